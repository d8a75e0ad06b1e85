/*
 * Tests the static calls the Unity game makes into GameActivity, AlertDialogBindings and
 * HtmlDialogBindings, against a launched OnTheRunActivity that has window focus. The UnityPlayer
 * class logs pause, resume, quit and each UnitySendMessage under the tag "Unity", so unityMessages
 * reads back, in order, what reached the game; launch clears the log so only a test's own messages
 * count. Buttons are clicked through click, which idles the main looper so queued dismiss work has
 * run before the log is read.
 */
package com.velsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsavio.nativeJNI.HtmlDialog;
import com.velsavio.ontherun.OnTheRunActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityBindingsTest {
    /**
     * The six flags SetImmersiveModeFlag must leave on the decor view; compared for equality, so
     * any extra or missing flag fails.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private OnTheRunActivity activity;

    @Before
    public void launch() {
        // Window focus is given here; unityHasFocus is asserted true relying on it.
        activity = Robolectric.buildActivity(OnTheRunActivity.class).setup().windowFocusChanged(true).get();
        ShadowLog.clear();
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerControlReachesTheCurrentPlayer() {
        assertTrue(GameActivity.unityHasFocus());
        GameActivity.unityPause();
        GameActivity.unityResume();
        GameActivity.unityQuit();
        // Each control call reaches the current player, logged in call order.
        assertEquals(List.of("pause", "resume", "quit"), unityMessages());
    }

    @Test
    public void versionNameAndImmersiveMode() throws Exception {
        // Read from the package info of the build under test.
        assertEquals("1.0", GameActivity.getVersionName());
        GameActivity.SetImmersiveModeFlag();
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void alertButtonsReportTheirTextUnlessSendMessageIsOff() {
        AlertDialogBindings.open("Quit?", "Leave the race", "Yes", new String[] {"No", "Later"}, 2, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Leave the race", shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The negative button carries "No"; clicking it sends its text, then the dismissal
        // message, in that order.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("__dispatcher.dispatch(alertButtonClicked|No)", "__dispatcher.dispatch(alertPopupDismissed)"),
                unityMessages());

        ShadowLog.clear();
        AlertDialogBindings.open("Quit?", "Leave the race", "Yes", new String[0], 0, 0);
        // Switched off after opening but before the click, so only the dismissal is sent, and the
        // flag is back to true afterwards, muting a single click.
        AlertDialogBindings.sendMessage = false;
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("__dispatcher.dispatch(alertPopupDismissed)"), unityMessages());
        assertTrue(AlertDialogBindings.sendMessage);
    }

    @Test
    public void singleButtonAlertClosesAndSetsImmersiveModeAgain() {
        // Flags cleared first, so the later equality shows the button's close sets immersive mode
        // again.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        AlertDialogBindings.OpenSingleButtonAlertDialogMessage("Saved", "Your run is saved", "OK");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * The WebView is expected as the first child of the dialog's content view; the cast fails
     * otherwise.
     */
    private static WebView webViewOf(Dialog dialog) {
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void htmlDialogShowsTheHtmlAndReportsToItsListener() {
        HtmlDialogBindings.showHtmlDialog("<p>New track!</p>");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HtmlDialog && dialog.isShowing());
        assertEquals("<p>New track!</p>", shadowOf(webViewOf(dialog)).getLastLoadDataWithBaseURL().data);

        final List<String> calls = new ArrayList<>();
        HtmlDialog own = new HtmlDialog(activity, "<p/>", 0, new HtmlDialog.HtmlDialogListener() {
            public void onComplete() { calls.add("complete"); }
            public void onError() { calls.add("error"); }
            public void onCancel() { calls.add("cancel"); }
        });
        WebView webView = webViewOf(own);
        // The client's callbacks are invoked directly: page finished gives complete, an error
        // gives error, and cancel, after idling, gives cancel.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "offline", null);
        own.show();
        own.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("complete", "error", "cancel"), calls);
    }
}
