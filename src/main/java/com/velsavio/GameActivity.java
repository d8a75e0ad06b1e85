/*
 * Static helpers that let Unity-side code pause, resume, quit and query the running game, read the
 * version name and set immersive mode. The player helpers cast UnityPlayer.currentActivity to
 * GameActivity, so they throw ClassCastException when another activity is current.
 */
package com.velsavio;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.prime31.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerNativeActivity {

    public GameActivity() {}

    static public boolean unityHasFocus()
    {
        GameActivity activity = (GameActivity) UnityPlayer.currentActivity;
        // True only when the player view and its window both have focus, so a dialog shown over
        // the game makes it false.
        return activity.mUnityPlayer.hasFocus() && activity.mUnityPlayer.hasWindowFocus();
    }

    static public void unityPause() { ((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.pause(); }

    static public void unityResume() {((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.resume(); }

    static public void unityQuit() {((GameActivity) UnityPlayer.currentActivity).mUnityPlayer.quit(); }

    static public String getVersionName() throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
        return pInfo.versionName;
    }

    /**
     * The LAYOUT_ flags keep content laid out full-screen, so it doesn't resize when the bars hide
     * or reappear after a swipe.
     */
    static public void SetImmersiveModeFlag()
    {
        // Hide the nav & status bar using sticky "Immersive Mode"
        UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
