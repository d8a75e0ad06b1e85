/*
 * One launch of OnTheRunActivity checks its startup: the Unity player becomes the first child of
 * the content view with the activity as UnityPlayer.currentActivity, local notifications can be
 * scheduled at once, a permission request goes out with code 321, and SplashActivity is started
 * with placeCode "2006".
 */
package com.velsavio.ontherun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.prilevio.jiuyou.gamalib.SplashActivity;
import com.unity3d.player.UnityPlayer;
import com.velsavio.LNBindings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OnTheRunActivityTest {

    @Test
    public void launchStartsUnityNotificationsAndAds() {
        OnTheRunActivity activity = Robolectric.setupActivity(OnTheRunActivity.class);

        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);

        // Scheduling straight after launch needs no further setup for an alarm to appear.
        LNBindings.scheduleLocalNotification("title", "text", 60);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(321, shadow.getLastRequestedPermission().requestCode);
        // The splash intent is read from the activities this launch started and carries the
        // placeCode extra.
        Intent splash = shadow.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("2006", splash.getStringExtra("placeCode"));
    }
}
