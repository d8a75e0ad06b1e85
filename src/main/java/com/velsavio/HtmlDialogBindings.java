package com.velsavio;

import android.os.Build;
import android.view.View;

import com.velsavio.nativeJNI.HtmlDialog;
import com.unity3d.player.UnityPlayer;

/**
 * Shows HTML content in an HtmlDialog on top of the immersive Unity activity.
 */
public class HtmlDialogBindings
{
    public static class DialogListener implements HtmlDialog.HtmlDialogListener
    {
        static DialogListener instance = null;

        private DialogListener()
        {
        }

        /**
         * Lazily created single listener. It is only reached from the UI-thread runnable in
         * showHtmlDialog.
         */
        public static DialogListener getInstance()
        {
            if( instance == null ) {
                instance = new DialogListener();
            }
            return instance;
        }


        /**
         * Called when the dialog has completed successfully
         */
        @Override
        public void onComplete()
        {

        }

        /**
         * Called when the dialog has errored
         */
        @Override
        public void onError()
        {

        }

        /**
         * Called when the user has cancelled the dialog
         */
        @Override
        public void onCancel()
        {

        }
    }


    public static void showHtmlDialog( final String htmlContent)
    {
        // Dialogs must be created and shown on the UI thread, and Unity calls this from its own
        // thread.
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
            @Override
            public void run()
            {
                HtmlDialog htmlDialog = new HtmlDialog( UnityPlayer.currentActivity, htmlContent, 0, DialogListener.getInstance() );
                htmlDialog.show();
                // The dialog will show up on top of the Immersive UI Mode context view,
                // therefore, it must use the same SystemUIVisibility (Hide NavBar + Hide Status Bar + Immersive UI Mode)
                CopySystemUIVisibility(htmlDialog);
            }
        }) ;
    }

    /**
     * Must run after show() so the dialog window exists. This matches the alert dialog version.
     */
    private static void CopySystemUIVisibility(final HtmlDialog dialog)
    {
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
}
