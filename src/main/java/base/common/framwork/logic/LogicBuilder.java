/*
 * Lazily created, process-wide builder whose init registers nothing, so every lookup through it
 * returns null.
 */
package base.common.framwork.logic;

import android.content.Context;

/********************************
 * 功能：默认Logic Builder；程序启动时由 elearning.Initializer 装入 XNDXLogicBuilder，
 * 只有未装入时才用到这个空的注册表
 ********************************/
public class LogicBuilder extends BaseLogicBuilder {

    private static BaseLogicBuilder instance = null;

    protected LogicBuilder(Context context) {
        super(context);
    }

    public synchronized static BaseLogicBuilder getInstance(Context context) {
        // Only the context passed on the first call is used; later calls return the existing
        // instance and ignore their context.
        if (null == instance) {
            instance = new LogicBuilder(context);
        }
        return instance;
    }

    @Override
    protected void init(Context context) {
    }
}
