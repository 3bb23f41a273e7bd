/*
 * Forwards JavaScript console messages from the WebView to the page's player logger as DEBUG
 * events, and supplies a blank video poster.
 */
package app.viewer;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.mellelio.androidplayer.ViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConsoleLogChromeClient extends WebChromeClient {
    public final ViewerActivity activity;

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // The bitmap is one pixel of value 0, which is fully transparent in ARGB_8888.
        Bitmap defBmp = Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(defBmp, "createBitmap(intArrayOf(\u2026 Bitmap.Config.ARGB_8888)");
        return defBmp;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Intrinsics.checkNotNullParameter(consoleMessage, "consoleMessage");
        // Messages are dropped until the activity reports started. Both paths return false, so the
        // WebView still handles the message itself.
        if (!activity.started) {
            return false;
        } else {
            // The debug text is source, line and message joined by spaces, for example "app.js 12
            // ready".
            String sb = consoleMessage.sourceId() + " " + consoleMessage.lineNumber() + " " + consoleMessage.message();
            PlayerLogger logger = activity.getLogger();
            Intrinsics.checkNotNullParameter(sb, "debugInfo");
            String escapeJs = PlayerLogger.formatLog("DEBUG", "", "console message", sb);
            BrowserIntegration integration = logger.integration;
            integration.evaluateScriptOnUiThread(escapeJs);
            return false;
        }
    }

    public ConsoleLogChromeClient(ViewerActivity viewerActivity) {
        super();
        this.activity = viewerActivity;
    }
}
