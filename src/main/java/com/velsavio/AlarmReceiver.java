package com.velsavio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.velsavio.ontherun.OnTheRunActivity;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            // Let's log that this method has been triggered:
            Log.d("Alarm Receiver", "onReceive");
            // Call our local notification trigger method:
            TriggerNotification(context, intent);
        }catch (Exception e) {
            // If even something breaks, let's log that:
            e.printStackTrace();
        }
    }

    private void TriggerNotification(Context context, Intent intent)
    {
        // take extras from each intent and pass it to the builder contructor:
        Bundle extras = intent.getExtras();

        // Retrieve the needed extras:
        int notification_id = extras.getInt("notification_id");
        String notification_title = extras.getString("notification_title");
        String notification_text = extras.getString("notification_text");

        // Get the notifications icon:
        int icon = context.getResources().getIdentifier("notifications_icon", "drawable", context.getPackageName());

        // Get the app icon:
        int app_icon = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
        Bitmap app_icon_bitmap = BitmapFactory.decodeResource(context.getResources(), app_icon);

        // Build our notification:
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(icon);
        builder.setLargeIcon(app_icon_bitmap);
        builder.setContentTitle(notification_title);
        builder.setContentText(notification_text);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        //创建一个启动其他Activity的Intent
        Intent appIntent = new Intent(context, OnTheRunActivity.class);
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
        builder.setContentIntent(appPendingIntent);

        // Get the Notification mnager:
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Get Notification object from builder:
        Notification notification = builder.build();
        // Trigger the local notification:
        notificationManager.notify(notification_id, notification);
    }
}
