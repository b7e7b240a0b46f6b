package base.common.framwork.logic;

import android.os.Handler;

/********************************
 * 功能：Logic Builder接口
 ********************************/
public interface ILogicBuilder {
    /**
     * 根据接口返回Logic对象
     * @param interfaceClass
     *
     * !注意：这个方法用于跨页面分发Logic的时候
     *       如果接口与ILogicBuilder没有创建关系，请不要用该方法
     *
     * @return
     */
    ILogic getLogicByInterfaceClass(Class<?> interfaceClass);

    /**
     * 给所有的Logic添加Handler
     * @param handler
     */
    void addHandlerToAllLogics(Handler handler);

    /**
     * 给所有的Logic移除Handler
     * @param handler
     */
    void removeHandlerToAllLogics(Handler handler);
}
