/*
 * Shows an HTML string in a WebView that fills a themed dialog, and reports back through one
 * listener when the page finishes loading, when loading fails, and when the user cancels the
 * dialog. The listener must not be null, because each callback calls it directly.
 */
package com.velsavio.nativeJNI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// A dialog that shows a piece of HTML in a WebView
public class HtmlDialog extends Dialog {

    public interface HtmlDialogListener {
        void onComplete();

        void onError();

        void onCancel();
    }

    public HtmlDialog(Context context, String htmlContent, int theme, final HtmlDialogListener listener) {
        super(context, theme);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onComplete();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onError();
            }
        });
        // With a null base URL, relative links in the HTML have no address to resolve against.
        // Loading starts here, so the client set above must already be in place.
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        setContentView(webView);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }
}
