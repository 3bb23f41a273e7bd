/*
 * WebView client for the player page. It records in loadFailed whether the current page is one of
 * the bundled network failure pages, and sends main-frame and SSL errors on the viewer URL to
 * those pages. It also runs the application's update check after the viewer page finishes, and
 * restarts MainActivity when the renderer process is gone.
 */
package app.viewer;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellelio.androidplayer.MainActivity;
import com.mellelio.androidplayer.PlayerApplication;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class PlayerWebViewClient extends WebViewClient {
    public final PlayerApplication app;
    public boolean loadFailed;

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (webView != null) {
            // Finishing any page that is not a failure page resets loadFailed to false.
            this.loadFailed = isNetworkFailurePage(webView);
        }
        // Once the viewer page finishes loading, the application's update check runs.
        if (url != null && url.startsWith("https://widgets.example/viewer/Viewer.html?type=webplayer")) {
            this.app.updateCheck.invoke();
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(error, "error");
        // Errors for subresources such as images and scripts are ignored; only a failed top-level
        // load counts.
        if (!request.isForMainFrame()) {
            return;
        }
        String url = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "request.url.toString()");
        if (!url.startsWith("https://widgets.example/viewer/Viewer.html?type=webplayer")) {
            return;
        }
        this.loadFailed = true;
        // Skipping the reload when already on a failure page stops an error there from loading
        // that page again.
        if (!isNetworkFailurePage(view)) {
            view.loadUrl("file:///android_asset/network-failure.html?");
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
        String url = (e != null) ? e.getUrl() : null;
        // e is non-null here, since url is null whenever e is.
        if (url != null && url.startsWith("https://widgets.example/viewer/Viewer.html?type=webplayer")) {
            if (handler != null) {
                // cancel refuses the connection instead of proceeding.
                handler.cancel();
            }
            if (view != null) {
                // errNo carries the primary SslError code.
                view.loadUrl("file:///android_asset/network-failure-ssl.html?errNo=" + e.getPrimaryError());
            }
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Any throwable, including the checked JSONException from put, is rethrown unchanged
        // through sneakyThrow.
        try {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(detail, "detail");
            String dbgMsg = "WebView renderer process crashed - didCrash: " + detail.didCrash() + ", priority: " + detail.rendererPriorityAtExit();
            Log.e(Reflection.getOrCreateKotlinClass(PlayerWebViewClient.class).getSimpleName(), dbgMsg);
            EventLogger eventLogger = this.app.errorReporter;
            JSONObject debugJson = new JSONObject();
            debugJson.put("crashed", detail.didCrash());
            debugJson.put("priority", detail.rendererPriorityAtExit());
            // The crash time is recorded in milliseconds since the epoch.
            debugJson.put("originalErrorTimestamp", System.currentTimeMillis());
            String debugInfo = debugJson.toString();
            Intrinsics.checkNotNullExpressionValue(debugInfo, "debugInfo.toString()");
            eventLogger.writeLogEntry("E999999999", "Android render process gone", debugInfo);

            try {
                Context context = view.getContext().getApplicationContext();
                Intent restartIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed to start an activity from the application context, and
                // CLEAR_TOP drops any activities above an existing MainActivity.
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(restartIntent);
                Handler handler = new Handler(Looper.getMainLooper());
                // A follow-up step runs on the main thread 1000 ms after the restart is requested.
                handler.postDelayed(new androidx.activity.DelayedStep(this, 14), 1000L);
                // Returning true tells the WebView that the app handled the crash, so the app
                // process is not killed for it.
                return true;
            } catch (Exception e) {
                Log.e(Reflection.getOrCreateKotlinClass(PlayerWebViewClient.class).getSimpleName(), "Failed to restart activity after WebView crash", e);
                System.exit(0);
                // This line is never reached; the throw lets the compiler treat the block as
                // ending.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isNetworkFailurePage(WebView webView) {
        String url = webView.getUrl();
        // A WebView with no URL yet counts as not showing a failure page.
        if (url == null) {
            url = "";
        }
        return url.startsWith("file:///android_asset/network-failure.html") ||
               url.startsWith("file:///android_asset/network-failure-giada.html") ||
               url.startsWith("file:///android_asset/network-failure-ssl.html");
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PlayerWebViewClient(PlayerApplication playerApplication) {
        this.app = playerApplication;
    }
}
