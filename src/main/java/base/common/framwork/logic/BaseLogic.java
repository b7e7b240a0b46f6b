/*
 * Base for logic objects that do work in the background and report results as Android Messages to
 * every registered Handler. Handlers are added once each and can be removed at any time. asynReq
 * hands a named task to the shared ThreadProvider, and sendMessage or sendEmptyMessage broadcast
 * to the handlers registered at that moment.
 */
package base.common.framwork.logic;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/********************************
 * 功能：Logic基类，消息发给所有已添加的Handler
 ********************************/
public abstract class BaseLogic implements ILogic {
    /**
     * A copy-on-write list, so handlers can be added or removed from another thread while a send
     * loop runs; each loop walks a snapshot.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    @Override
    public void addHandler(Handler handler) {
        // Null and duplicate handlers are ignored, so each handler gets every message exactly
        // once.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * 异步请求，同名任务由ThreadProvider调度
     */
    protected void asynReq(String name, WorkerTask task) {
        ThreadProvider.getInstance().scheduleTask(name, task);
    }

    protected void sendMessage(int what, Object obj) {
        for (Handler handler : handlers) {
            // A fresh Message is obtained for each handler because one Message cannot be queued on
            // two handlers.
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    protected void sendEmptyMessage(int what) {
        for (Handler handler : handlers) {
            handler.sendEmptyMessage(what);
        }
    }
}
