/*
 * Broadcasts one LineMessage inside the app to receivers registered for the push-message action.
 * Setting the package keeps the intent within this app. The intent carries id, content, title,
 * read flag and publish time as extras. Any exception raised while building or sending it is
 * printed and swallowed.
 */
package elearning.common.entity;

import android.content.Context;
import android.content.Intent;

public class LineMessageSender {

    public static final String ACTION_PUSH_MESSAGE_RECEIVER = "elearning.PUSH_MESSAGE_RECEIVER";
    public static final String ACTION_PUSH_MESSAGE_DETAIL_RECEIVER = "elearning.PUSH_MESSAGE_DETAIL_RECEIVER";

    public static void send(Context context, LineMessage lineMessage) {
        try {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction(ACTION_PUSH_MESSAGE_RECEIVER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", lineMessage.id);
            intent.putExtra("content", lineMessage.content);
            intent.putExtra("title", lineMessage.title);
            intent.putExtra("hasRead", lineMessage.hasRead);
            intent.putExtra("publish_time", lineMessage.publishedTime);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
