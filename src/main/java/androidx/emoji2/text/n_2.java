package androidx.emoji2.text;

import android.os.Build;

import app.screenshot.RootViewCapture;
import app.screenshot.ScreenshotCapture;
import app.screenshot.ScreenshotUploader;
import app.screenshot.WebViewCapture;
import app.viewer.BrowserIntegration;
import app.viewer.ScreenshotCallback;

/**
 * Runs the job picked by a on b, c and d. Kind 1 takes a screenshot: b is the BrowserIntegration,
 * c the upload URL and d the page's client id.
 */
public final class n_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final Object d;
    public final int a;

    public n_2(Object b, Object c, Object d, int a) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.a = a;
    }

    @Override
    public final void run() {
        switch (a) {
            case 1: {
                BrowserIntegration integration = (BrowserIntegration) b;
                ScreenshotUploader uploader = new ScreenshotUploader(integration.viewerActivity, (String) c);
                // Copying the web view's window area needs PixelCopy (API 26); before that the root
                // view is drawn.
                ScreenshotCapture capture = Build.VERSION.SDK_INT >= 26
                        ? new WebViewCapture(integration.viewerActivity, uploader)
                        : new RootViewCapture(integration.viewerActivity, uploader);
                capture.capture(new ScreenshotCallback(integration, (String) d));
                break;
            }
        }
    }
}
