/*
 * Turns a push-message broadcast into a status-bar notification whose tap opens MainTabActivity
 * with the message's fields. onReceive acts on the PUSH_MESSAGE_RECEIVER action, builds the
 * notification and gets its PendingIntent from getOpenIntent. getOpenIntent copies id, content,
 * title, hasRead and publish_time from the incoming intent and tags the result with LineService's
 * detail action.
 */
package elearning.qsxt.train.ui.mine.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import edu.www.qsxt.train.R;

import elearning.LineMessageReceiver;
import elearning.qsxt.train.ui.MainTabActivity;

import java.util.Random;

public class LineBroadcastReceiver extends LineMessageReceiver {
    public static final String PUSH_MESSAGE_RECEIVER = "elearning.train.push_message_receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a null intent or action, is ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(PUSH_MESSAGE_RECEIVER)) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService("notification");
            Notification notification = new Notification(R.drawable.ic_launcher, "青书-消息", System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Random random = new Random();
            // The random value is the notification id and, added to the app_name resource id, the
            // PendingIntent request code, so separate messages are less likely to share one
            // PendingIntent under FLAG_UPDATE_CURRENT.
            int i = random.nextInt(1000);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name + i, getOpenIntent(context, intent), PendingIntent.FLAG_UPDATE_CURRENT);
            // Defaults to one message when the extra is absent.
            int newLine = intent.getIntExtra("new_line_count", 1);
            notification.setLatestEventInfo(context, "青书-消息", newLine + "条新消息", pendingIntent);
            // Clearing this app's notifications first leaves only the newest one showing.
            notificationManager.cancelAll();
            notificationManager.notify(i, notification);
        }
    }

    @Override
    protected Intent getOpenIntent(Context context, Intent intent) {
        Intent openIntent = new Intent();
        openIntent.setClassName(context, MainTabActivity.class.getName());
        openIntent.putExtra("id", intent.getIntExtra("id", 0));
        openIntent.putExtra("content", intent.getStringExtra("content"));
        openIntent.putExtra("title", intent.getStringExtra("title"));
        openIntent.putExtra("hasRead", intent.getBooleanExtra("hasRead", false));
        openIntent.putExtra("publish_time", intent.getLongExtra("publish_time", 0));
        openIntent.setAction(LineService.ACTION_PUSH_MESSAGE_DETAIL_RECEIVER);
        openIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return openIntent;
    }
}
