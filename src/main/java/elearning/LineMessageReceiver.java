/*
 * Turns an "elearning.PUSH_MESSAGE_RECEIVER" broadcast into a system notification. It loads the
 * stored LineMessage by the "id" extra and skips messages whose type is 0. Otherwise it posts a
 * notification whose tap opens elearning.base.MainActivity with the broadcast's extras copied
 * over. Target, look and posting sit in protected methods that a subclass can replace.
 */
package elearning;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.feifanuniv.elearningmain.R;

import elearning.common.db.push.LineMessageDBUtil;
import elearning.common.entity.LineMessage;

import java.util.Random;

public class LineMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, a missing action or any other action is ignored.
        if (intent == null || intent.getAction() == null || !intent.getAction().equals("elearning.PUSH_MESSAGE_RECEIVER"))
            return;
        // A missing id defaults to 0 and is still looked up.
        int lineMessageID = intent.getIntExtra("id",0);
        LineMessage lineMessage = new LineMessageDBUtil(context).getLineMessagesById(lineMessageID);
        if (lineMessage.type == 0)
            return;
        // A random number from 0 to 999 is the notification id, and added to the app_name resource
        // id it is the PendingIntent request code. With FLAG_UPDATE_CURRENT, a matching existing
        // PendingIntent gets the new extras.
        int requestCode = new Random().nextInt(1000);
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, R.string.app_name + requestCode,
                getOpenIntent(context,intent),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = getNotify(context, lineMessage.title, lineMessage.content, contentIntent);
        notifyAction(context, notification, requestCode);
    }

    protected Intent getOpenIntent(Context context,Intent propsIntent){
        Intent intent = new Intent();
        intent.setClassName(context, elearning.base.MainActivity.class.getName());
        // Copies id, content, title, hasRead and publish_time, using 0, null, false and 0L when an
        // extra is absent.
        intent.putExtra("id", propsIntent.getIntExtra("id",0));
        intent.putExtra("content", propsIntent.getStringExtra("content"));
        intent.putExtra("title", propsIntent.getStringExtra("title"));
        intent.putExtra("hasRead",propsIntent.getBooleanExtra("hasRead",false));
        intent.putExtra("publish_time", propsIntent.getLongExtra("publish_time",0L));
        // The class name picks the target activity, and the detail action and default category
        // travel with the intent.
        intent.setAction("elearning.PUSH_MESSAGE_DETAIL_RECEIVER");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    protected Notification getNotify(Context context, String title, String content, PendingIntent pendingIntent){
        Notification notification;
        // Below API 16 the support NotificationCompat builder is used, and from 16 the platform
        // builder is used. Both set the same icon, ticker, title, text and tap intent.
        if (Build.VERSION.SDK_INT < 16) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker(title);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker(title);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        }
        return notification;
    }

    protected void notifyAction(Context context, Notification notification, int requestCode) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The assignment replaces all flags with FLAG_AUTO_CANCEL, so tapping removes the
        // notification. Cancelling the same id first removes an older notification with that id.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.cancel(requestCode);
        notificationManager.notify(requestCode, notification);
    }
}
