/*
 * Registry that maps an interface class to its logic instance. The subclass's init fills it during
 * construction, and Handler registration is fanned out to every registered logic.
 */
package base.common.framwork.logic;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/********************************
 * 功能：Logic Builder基类，按接口注册Logic
 ********************************/
public abstract class BaseLogicBuilder implements ILogicBuilder {
    /**
     * One logic per interface class: registering the same class again replaces the earlier logic,
     * and a lookup for an unregistered class returns null.
     */
    private final Map<Class<?>, ILogic> logics = new HashMap<Class<?>, ILogic>();

    protected BaseLogicBuilder(Context context) {
        // init runs from the base constructor, before any subclass field initialisers, so an init
        // override cannot rely on the subclass's own fields.
        init(context);
    }

    /**
     * 注册所有Logic
     */
    protected abstract void init(Context context);

    protected void registerLogic(Class<?> interfaceClass, ILogic logic) {
        logics.put(interfaceClass, logic);
    }

    @Override
    public ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        return logics.get(interfaceClass);
    }

    @Override
    public void addHandlerToAllLogics(Handler handler) {
        for (ILogic logic : logics.values()) {
            logic.addHandler(handler);
        }
    }

    @Override
    public void removeHandlerToAllLogics(Handler handler) {
        for (ILogic logic : logics.values()) {
            logic.removeHandler(handler);
        }
    }
}
