/*
 * A BroadcastReceiver that keeps a service running in a loop. Each pass starts the service, then
 * arms a one-shot AlarmManager alarm that broadcasts back to this receiver after
 * SERVICE_GUARD_PERIOD; onReceive starts the service again and re-arms the alarm. connect clears
 * the stop flag and starts the loop, while disconnect sets the flag, cancels any pending alarm and
 * stops the service. Subclasses choose the service by overriding getClassName, which defaults to
 * DataService.
 */
package elearning;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * 对于想要维护的Service可以继承此类，<br />
 * 通过调用connect方法来保护启动此Service
 */
public class MaintainService extends BroadcastReceiver {

    private boolean isStop = false;//是否停止连接服务

    /**
     * 维护间隔
     */
    public static final long SERVICE_GUARD_PERIOD = 1 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        connectToService(context);
    }

    /**
     * 连接Service
     */
    public void connect(Context context) {
        isStop = false;
        connectToService(context);
    }

    /**
     * 断开连接
     */
    public void disconnect(Context context) {
        isStop = true;
        Intent alarm = new Intent();
        alarm.setClassName(context.getPackageName(), MaintainService.class.getName());
        // The intent matches the one built in guard (same class, request code 0). FLAG_NO_CREATE
        // returns null when no such PendingIntent exists, so the cancel runs only if an alarm was
        // armed.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, alarm, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            pi.cancel();
        }
        try {
            Intent i = new Intent();
            i.setClassName(context.getPackageName(), getClassName());
            context.stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectToService(Context context) {
        // When the stop flag is set, this instance neither starts the service nor re-arms the
        // alarm.
        if (!isStop) {
            try {
                Intent i = new Intent();
                i.setClassName(context.getPackageName(), getClassName());
                context.startService(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // guard runs even when startService throws, so the next attempt is still scheduled.
            guard(context);
        }
    }

    protected String getClassName() {
        return DataService.class.getName();
    }

    /**
     * 每个一定的时间调用广播再次激活服务<br />
     * 如果不想维护服务了,断开连接即可
     */
    public void guard(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), MaintainService.class.getName());
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so only the newest alarm
        // can fire.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //RTC_WAKEUP(闹钟到时间，唤醒系统) RTC（闹钟到时间，不唤醒系统）
        am.set(AlarmManager.RTC, System.currentTimeMillis() + SERVICE_GUARD_PERIOD, pi);
    }

}
