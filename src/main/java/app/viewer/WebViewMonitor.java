package app.viewer;

import android.os.Handler;
import android.webkit.WebView;

/**
 * Holds the viewer's WebView, a handler on the WebView's thread and the logger, for the checks that
 * run on that thread.
 */
public final class WebViewMonitor {
    public static WebView webView;
    public static Handler handler;
    public static EventLogger logger;

    public static void init(EventLogger eventLogger) {
        logger = eventLogger;
    }
}
