package com.velsavio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.unity3d.player.UnityPlayer;

/**
 * Native alert dialogs for Unity. Results go back as messages to the "__dispatcher" object's
 * "dispatch" method.
 */
public class AlertDialogBindings {

    /**
     * The dialog currently open from open(). onButtonClick reads the pressed button's text from it
     * and then clears it.
     */
    protected static AlertDialog mAlertDialog;

    // when false, the next button click is not reported to Unity
    public static boolean sendMessage = true;

    /**
     * Sends "alertButtonClicked|<button text>". When sendMessage is false, one click is swallowed
     * and the flag goes back to true.
     */
    protected static void onButtonClick( int buttonIndex, int pauseUnity ) {
        if (sendMessage) {
            UnityPlayer.UnitySendMessage( "__dispatcher", "dispatch", "alertButtonClicked|" + AlertDialogBindings.mAlertDialog.getButton( buttonIndex ).getText() );
        } else {
            sendMessage = true;
        }

        AlertDialogBindings.mAlertDialog = null;
    }

    /**
     * otherButtonsAmount must be 0 to 2 and no larger than otherButtonsTexts.length. AlertDialog
     * has only the positive, negative and neutral buttons.
     */
    public static void open( final String title, final String message, final String positiveButtonText, final String[] otherButtonsTexts, final int otherButtonsAmount, final int pauseUnity ) {
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
            public void run() {
                final DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
                        onButtonClick( which, pauseUnity );
                    }
                };

                // This also fires after a button press, so Unity gets the click message first and
                // "alertPopupDismissed" after it.
                final DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
                    // send a message after the popup has been dismissed
                    public void onDismiss( DialogInterface dialog ) {
                        UnityPlayer.UnitySendMessage( "__dispatcher", "dispatch", "alertPopupDismissed" );
                    }
                };

                final AlertDialog dialog = new AlertDialog.Builder( UnityPlayer.currentActivity ).create();
                mAlertDialog = dialog;
                dialog.setTitle( title );
                dialog.setMessage( message );
                dialog.setOnDismissListener( dialogDismissListener );
                dialog.setButton( DialogInterface.BUTTON_POSITIVE, positiveButtonText, buttonClickListener );

                // BUTTON_POSITIVE is -1, so i = 0 gives -2 (BUTTON_NEGATIVE) and i = 1 gives -3
                // (BUTTON_NEUTRAL).
                for (int i = 0; i < otherButtonsAmount; ++i)
                    dialog.setButton( DialogInterface.BUTTON_POSITIVE - i - 1, otherButtonsTexts[i], buttonClickListener );

                dialog.show();
                // The alert dialog will show up on top of the Immersive UI Mode context view,
                // therefore, it must use the same SystemUIVisibility (Hide NavBar + Hide Status Bar + Immersive UI Mode)
                CopySystemUIVisibility(dialog);
            }
        } );
    }

    /**
     * Called after show(), so the dialog's window has its decor view.
     */
    private static void CopySystemUIVisibility(final AlertDialog dialog)
    {
       // The immersive sticky flags exist only from KitKat (API 19) on.
       if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        // Copy the current systemUIVisibility of the current activity to the alert dialog
        dialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());

        // Update the systemUIVisibility property of the alert dialog whenever it changes
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility());
            }
        });
    }

    /**
     * Sends nothing to Unity. It only reapplies immersive mode when the dialog goes away.
     */
    public static void OpenSingleButtonAlertDialogMessage( final String title, final String message, final String buttonPositiveText ) {
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
            public void run() {
                final DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                    }
                };

                final DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {

                    // Closing the dialog can leave the system bars showing over the game, so the
                    // activity's immersive flags are set again.
                    public void onDismiss( DialogInterface dialog ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            GameActivity.SetImmersiveModeFlag();
                        }
                    }
                };

                final AlertDialog dialog = new AlertDialog.Builder( UnityPlayer.currentActivity ).create();
                dialog.setTitle( title );
                dialog.setMessage( message );
                dialog.setOnDismissListener( dialogDismissListener );
                dialog.setButton( DialogInterface.BUTTON_POSITIVE, buttonPositiveText, buttonClickListener );
                dialog.show();
                // The alert dialog will show up on top of the Immersive UI Mode context view,
                // therefore, it must use the same SystemUIVisibility (Hide NavBar + Hide Status Bar + Immersive UI Mode)
                CopySystemUIVisibility(dialog);
            }
        } );
    }
}
