/*
 * Keeps one builder for the whole process. The first call to getInstance stores what
 * XNDXLogicBuilder.getInstance returns, and later calls hand back that same object; this class's
 * own init sets nothing up.
 */
package base.common.framwork.logic;

import android.content.Context;

import elearning.common.XNDXLogicBuilder;

/********************************
 * 功能：默认Logic Builder；返回程序注册了各个 logic 的 XNDXLogicBuilder
 ********************************/
public class LogicBuilder extends BaseLogicBuilder {

    private static BaseLogicBuilder instance = null;

    protected LogicBuilder(Context context) {
        super(context);
    }

    /**
     * Synchronized on the class, so two threads calling at once still reach
     * XNDXLogicBuilder.getInstance only once. The context matters only while instance is still
     * null; after that it is ignored.
     */
    public synchronized static BaseLogicBuilder getInstance(Context context) {
        if (null == instance) {
            instance = XNDXLogicBuilder.getInstance(context);
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
    }
}
