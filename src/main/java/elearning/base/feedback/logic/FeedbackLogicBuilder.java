/*
 * Lazily creates a single builder and, in its init override, registers a MineLogic instance under
 * the IMineLogic interface.
 */
package elearning.base.feedback.logic;

import android.content.Context;

import base.common.framwork.logic.BaseLogicBuilder;

public class FeedbackLogicBuilder extends BaseLogicBuilder {

    private  static BaseLogicBuilder instance;

    protected FeedbackLogicBuilder(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one builder; once it exists, the
     * Context argument of later calls is ignored.
     */
    public static synchronized BaseLogicBuilder getInstance(Context context) {
        if(instance == null) {
            instance = new FeedbackLogicBuilder(context);
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
        registerAllLogics(context);
    }

    protected void registerAllLogics(Context context) {
        registerLogic(IMineLogic.class, new MineLogic(context));
    }
}
