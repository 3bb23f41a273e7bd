package androidx.emoji2.text;

import android.os.Build;

import app.screenshot.RootViewCapture;
import app.screenshot.ScreenshotCapture;
import app.screenshot.ScreenshotUploader;
import app.screenshot.WebViewCapture;
import app.viewer.BrowserIntegration;
import app.viewer.ScreenshotCallback;

/**
 * Runs the job picked by kind. Kind 1 takes a screenshot: target is the BrowserIntegration, url
 * the upload URL and clientId the page's client id.
 */
public final class ScreenshotJob implements Runnable {
    public final Object target;
    public final Object url;
    public final Object clientId;
    public final int kind;

    public ScreenshotJob(Object target, Object url, Object clientId, int kind) {
        this.target = target;
        this.url = url;
        this.clientId = clientId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                BrowserIntegration integration = (BrowserIntegration) target;
                ScreenshotUploader uploader = new ScreenshotUploader(integration.viewerActivity, (String) url);
                // Copying the web view's window area needs PixelCopy (API 26); before that the root
                // view is drawn.
                ScreenshotCapture capture = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new WebViewCapture(integration.viewerActivity, uploader)
                        : new RootViewCapture(integration.viewerActivity, uploader);
                capture.capture(new ScreenshotCallback(integration, (String) clientId));
                break;
            }
        }
    }
}
