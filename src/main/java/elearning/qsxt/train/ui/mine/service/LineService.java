package elearning.qsxt.train.ui.mine.service;

import android.content.Context;
import android.content.Intent;

import elearning.DataService;
import elearning.common.App;
import elearning.common.entity.LineMessage;
import elearning.common.entity.LineMessageManager;
import utils.main.util.cache.UserCache;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import elearning.qsxt.train.ui.mine.manager.line.QSXTLineMessageManager;

import java.util.List;

/**
 * 定时从服务器拉取新消息，并广播未读消息数。
 */
public class LineService extends DataService {
    public static final String ACTION_PUSH_MESSAGE_RECEIVER = "elearning.PUSH_MESSAGE_RECEIVER";
    public static final String ACTION_PUSH_MESSAGE_DETAIL_RECEIVER = "elearning.PUSH_MESSAGE_DETAIL_RECEIVER";
    @Override
    public LineMessageManager getLineManager() {
        // Created lazily and dropped in onDestroy, so a restarted service builds a new manager.
        if (lineMessageManager == null) {
            lineMessageManager = new QSXTLineMessageManager(this);
        }
        return lineMessageManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lineMessageManager = null;
    }

    @Override
    protected void scheduleTask() {
        ThreadProvider.getInstance().scheduleTask(PollingTask.class.getSimpleName(),
                new PollingTask());
    }

    class PollingTask extends WorkerTask {
        @Override
        public void run() {
            // Skips polling while no user is logged in, but onFinished still schedules the next
            // run.
            if (!App.isLogout()) {
                try {
                    List<LineMessage> lineMessages = getLineManager().getDataFromServer(null);
                    if (lineMessages != null && lineMessages.size()!=0) {
                        // The unread count builds up across polls in UserCache; this code only
                        // adds to it, so it goes up by the number of messages each poll returns.
                        int unreadNum=UserCache.getInt("new_line_count",0);
                        unreadNum+=lineMessages.size();
                        UserCache.cacheInt("new_line_count",unreadNum);
                        send(LineService.this,unreadNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // Each run schedules the next one 30 seconds after it ends, so polls never overlap and
            // the loop stops only if the scheduler drops the task.
            ThreadProvider.getInstance().scheduleTask(PollingTask.class.getSimpleName(),
                    new PollingTask(), 1000 * 30);
        }

        private void send(Context context,int unreadNum) {
            try {
                Intent intent = new Intent();
                // Limits the broadcast to this app's package so only its own receiver gets the
                // count.
                intent.setPackage(context.getPackageName());
                intent.setAction(LineBroadcastReceiver.PUSH_MESSAGE_RECEIVER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("new_line_count",unreadNum);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
