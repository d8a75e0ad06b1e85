/*
 * Tests LNBindings' static local-notification calls against the alarm and notification manager
 * shadows of a freshly launched OnTheRunActivity. Each schedule call registers one alarm whose
 * PendingIntent targets AlarmReceiver with id, title and text extras; firing it has the receiver
 * post a notification that opens the game when tapped. Cancelling must clear every alarm, even one
 * scheduled before the game was launched again.
 */
package com.velsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velsavio.ontherun.OnTheRunActivity;
import com.velsavio.ontherun.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LNBindingsTest {
    /**
     * Captured in launch; cancelAllLeavesNoAlarm calls launch again and the alarm scheduled before
     * that is still found, so alarms outlive the activity that scheduled them.
     */
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        OnTheRunActivity activity = Robolectric.setupActivity(OnTheRunActivity.class);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void scheduledAlarmsCarryIdTitleAndText() {
        // Read before scheduling so trigger times can be checked within 2000 ms: a delay of 60
        // seconds should land near now + 60000.
        long now = System.currentTimeMillis();
        LNBindings.scheduleLocalNotification("Fuel", "Your tank is full", 60);
        LNBindings.scheduleLocalNotification("Race", "A new race is open", 3600);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        Intent first = shadowOf(scheduled.get(0).operation).getSavedIntent();
        Intent second = shadowOf(scheduled.get(1).operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), first.getComponent().getClassName());
        // Ids count up per call: the first alarm carries 0, the second 1.
        assertEquals(0, first.getIntExtra("notification_id", -1));
        assertEquals("Fuel", first.getStringExtra("notification_title"));
        assertEquals("Your tank is full", first.getStringExtra("notification_text"));
        assertEquals(1, second.getIntExtra("notification_id", -1));
        assertEquals("Race", second.getStringExtra("notification_title"));
        assertEquals(now + 60_000, scheduled.get(0).triggerAtTime, 2000);
        assertEquals(now + 3600_000, scheduled.get(1).triggerAtTime, 2000);
    }

    @Test
    public void firedAlarmPostsTheNotificationThatOpensTheGame() {
        LNBindings.scheduleLocalNotification("Fuel", "Your tank is full", 60);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling lets the receiver's work on the main looper finish before the notification is
        // read under id 0, the fired alarm's id.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = notifications.getNotification(0);
        assertEquals("Fuel", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your tank is full", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notifications_icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Auto-cancel removes the notification once the player taps it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OnTheRunActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void cancelAllLeavesNoAlarm() {
        LNBindings.scheduleLocalNotification("Fuel", "Your tank is full", 60);
        LNBindings.scheduleLocalNotification("Race", "A new race is open", 3600);
        LNBindings.cancelAllLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // the game starts again while an alarm is pending
        LNBindings.scheduleLocalNotification("Fuel", "Your tank is full", 60);
        // A relaunch between two schedule calls; the earlier alarm keeps its title, and one cancel
        // still clears both.
        launch();
        LNBindings.scheduleLocalNotification("Race", "A new race is open", 3600);
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals("Fuel", shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getStringExtra("notification_title"));
        LNBindings.cancelAllLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void notifyImmediatelyPostsTheTestNotification() {
        // Posts at once under id 1234, with no alarm involved and its own small icon.
        LNBindings.NotifyImmediately();
        Notification notification = notifications.getNotification(1234);
        assertEquals("Hot Rod Notification", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.app_icon_test_notification, notification.getSmallIcon().getResId());
    }
}
