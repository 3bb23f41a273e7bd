/*
 * Captures only the web view's area of the window using PixelCopy, which reads the rendered
 * surface instead of redrawing views. The bitmap is allocated once at construction to the web
 * view's size and filled asynchronously. PixelCopyListener then reads it back and uploads it on
 * success.
 */
package app.screenshot;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Window;
import android.webkit.WebView;

import com.mellelio.androidplayer.ViewerActivity;

import kotlin.jvm.internal.Intrinsics;
import app.util.ClassLog;
import app.viewer.ScreenshotCallback;

public final class WebViewCapture extends ScreenshotCapture
{
	public final WebView webView;
	public final Bitmap bitmap;

	public WebViewCapture(final ViewerActivity viewerActivity, final ScreenshotUploader uploader)
	{
		super(viewerActivity, uploader);

		this.webView = viewerActivity.webView;
		// Width and height are taken at construction, so the web view must already be laid out,
		// because createBitmap rejects a zero dimension.
		this.bitmap = webView != null ? Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888) : null;
	}

	@Override
	public final void capture(final ScreenshotCallback onComplete)
	{
		if (webView == null || bitmap == null)
		{
			ClassLog.forClass(WebViewCapture.class).warn();

			onComplete.onResult(false);
		}
		else
		{
			final Window window = activity.getWindow();

			Intrinsics.checkNotNull(window);

			// The copy listener is called back on the main thread.
			final Handler handler = new Handler(Looper.getMainLooper());

			// position of the web view inside the window, used as the copy area
			final int[] location = new int[2];

			webView.getLocationInWindow(location);

			// The rectangle spans from the view's offset in the window to that offset plus its
			// current size. For example, a view at (0, 120) sized 800 by 600 copies (0, 120, 800,
			// 720).
			PixelCopy.request(
					window,
					new Rect(
							location[0],
							location[1],
							location[0] + webView.getWidth(),
							location[1] + webView.getHeight()),
					bitmap,
					new PixelCopyListener(WebViewCapture.this, onComplete),
					handler);
		}
	}
}
