/*
 * Polling step that checks the shared WebView in WebViewMonitor every 5 seconds and swaps the
 * WebView's built-in error page for the bundled network failure page. The loop continues only
 * while the WebView is set and the check does not throw. Otherwise it stops, and on Android 9 and
 * later it also clears every pending callback on the shared handler and the WebView reference.
 */
package app.viewer;

import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkFailureRetry implements Runnable {
    @Override
    public final void run() {
        WebView webView = WebViewMonitor.webView;
        if (webView == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler handler = WebViewMonitor.handler;
                if (handler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("handler");
                    throw null;
                } else {
                    // Passing null removes every queued callback and message, including a retry
                    // that is already posted.
                    handler.removeCallbacksAndMessages(null);
                    WebViewMonitor.webView = null;
                }
            }
        } else {
            try {
                if (Intrinsics.areEqual(webView.getTitle(), "Webpage not available")) {
                    webView.loadUrl("file:///android_asset/network-failure.html?");
                }
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Handler handler = WebViewMonitor.handler;
                    if (handler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("handler");
                        throw null;
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        WebViewMonitor.webView = null;
                        return;
                    }
                }
                return;
            }
            Handler handler = WebViewMonitor.handler;
            if (handler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("handler");
                throw null;
            } else {
                // Each run posts a new instance, so one pending retry keeps the cycle going.
                handler.postDelayed(new NetworkFailureRetry(), 5000L);
            }
        }
    }
}
