package com.velsavio;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.velsavio.ontherun.OnTheRunActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Schedules local notifications through AlarmManager broadcasts to AlarmReceiver. onCreate must
 * run first, because every method uses mContext.
 */
public final class LNBindings
{
    private static Context mContext;
    private static List<PendingIntent> mNotifications;

    public static void onCreate(final Context context)
    {
        Log.d("LNBindings.onCreate", "LNBindings.onCreate");
        mContext = context;
        mNotifications = new ArrayList<PendingIntent>();
        // Alarms set before the app restarted keep their ids: new ids follow them and cancelAllLocalNotifications reaches them
        int notification_count = context.getSharedPreferences("LNBindings", Context.MODE_PRIVATE).getInt("notification_count", 0);
        for (int notification_id = 0; notification_id < notification_count; notification_id++)
            mNotifications.add(PendingIntent.getBroadcast(context, notification_id, new Intent(context, AlarmReceiver.class), 0));
    }

    /**
     * Ids are the list size. For example, after two calls the alarms use request codes 0 and 1 and
     * the stored count is 2. A delay of 0 or less gives a past time, which fires at once.
     */
    public static void scheduleLocalNotification(String notificationTitle, String notificationMessage, int secondsFromNow)
    {
        // Retrieve the notification id. This must be assigned by us, so we just use an incremental int to
        // identify our notifications. Thus, the numbers must start at 0 and go up
        int notification_id = mNotifications.size();

        // Get the AlarmManager service:
        AlarmManager alarm_manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Create the intent delivered to AlarmReceiver when the alarm fires
        Intent intent_to_alarm_receiver = new Intent(mContext, AlarmReceiver.class);

        // Create the extras for the notification.
        intent_to_alarm_receiver.putExtra("notification_id", mNotifications.size());
        intent_to_alarm_receiver.putExtra("notification_title", notificationTitle);
        intent_to_alarm_receiver.putExtra("notification_text", notificationMessage);

        // Create a pending intent to wrap up this data we are saving to the Intent:
        // ID intent (pending) - identifies the 'trigger' for the item, so it can also be cancelled later.
        PendingIntent pending_id_intent = PendingIntent.getBroadcast(mContext, notification_id, intent_to_alarm_receiver, PendingIntent.FLAG_UPDATE_CURRENT);

        // Change the firing of the alarm to a date secondsFromNow seconds from now:
        Calendar calendar_firing_time_in_ms = Calendar.getInstance();
        calendar_firing_time_in_ms.setTimeInMillis(System.currentTimeMillis());

        // Add the delay to the calendar (otherwise the notification will instantly be called):
        calendar_firing_time_in_ms.add(Calendar.SECOND, secondsFromNow);

        // Schedule the new alarm with the specified id.
        alarm_manager.set(AlarmManager.RTC_WAKEUP, calendar_firing_time_in_ms.getTimeInMillis(), pending_id_intent);

        // add this item to my mNotifications list (of pending intents)
        // so it can be cancelled in cancelAllLocalNotifications.
        mNotifications.add(pending_id_intent);
        // Stored after adding, so the count always equals the list size that onCreate rebuilds
        // from.
        mContext.getSharedPreferences("LNBindings", Context.MODE_PRIVATE).edit().putInt("notification_count", mNotifications.size()).apply();
    }

    /**
     * Cancels every alarm tracked since the count was last reset, including those rebuilt by
     * onCreate after a restart. Ids then start from 0 again.
     */
    public static void cancelAllLocalNotifications()
    {
        // Get an AlarmManager instance
        AlarmManager alarm_manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        for(PendingIntent item : mNotifications)
        {
            // Cancel the current scheduled notification alarm:
            alarm_manager.cancel(item);
        }

        mNotifications.clear();
        mContext.getSharedPreferences("LNBindings", Context.MODE_PRIVATE).edit().putInt("notification_count", 0).apply();
    }

    static void NotifyImmediately()
    {
        if(mContext == null) Log.d("NotifyImmediately", "mContext is null");
        else Log.d("NotifyImmediately", "mContext is not null");

        Log.d("NotifyImmediately", "NotifyImmediately 1");

        // getIdentifier returns 0 when the drawable is not found.
        int app_icon = mContext.getResources().getIdentifier("app_icon_test_notification", "drawable", mContext.getPackageName());
        Log.d("NotifyImmediately", "NotifyImmediately 2");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        Log.d("NotifyImmediately", "NotifyImmediately 2.1");
        mBuilder.setSmallIcon(app_icon);
        Log.d("NotifyImmediately", "NotifyImmediately 2.2");
        mBuilder.setContentTitle("Hot Rod Notification");
        Log.d("NotifyImmediately", "NotifyImmediately 2.3");
        mBuilder.setContentText("This is a Hot Rod test notification");
        Log.d("NotifyImmediately", "NotifyImmediately 3");


        //創建一個啟動其他Activity的Intent
        Intent appIntent = new Intent(mContext, OnTheRunActivity.class);

        Log.d("NotifyImmediately", "NotifyImmediately 4");

        PendingIntent appPendingIntent = PendingIntent.getActivity(mContext, 0, appIntent, 0);

        Log.d("NotifyImmediately", "NotifyImmediately 6");
        mBuilder.setContentIntent(appPendingIntent);
        Log.d("NotifyImmediately", "NotifyImmediately 7");

        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        Log.d("NotifyImmediately", "NotifyImmediately 8");
        NotificationManager notifyMgr = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("NotifyImmediately", "NotifyImmediately 9");
        // The fixed id 1234 means each call replaces the previous test notification instead of
        // adding another.
        notifyMgr.notify(1234, mBuilder.build());
        Log.d("NotifyImmediately", "NotifyImmediately 10");
    }
}
