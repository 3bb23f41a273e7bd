/*
 * Receives the result of an asynchronous pixel copy started by WebViewCapture. It either reports
 * failure or hands that capture's filled bitmap to the shared compress-and-upload step.
 */
package app.screenshot;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import app.callback.BooleanCallback;
import kotlin.jvm.internal.Intrinsics;
import app.viewer.ScreenshotCallback;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener
{
	public final WebViewCapture owner;
	public final BooleanCallback onComplete;

	public PixelCopyListener(WebViewCapture owner, final ScreenshotCallback onComplete)
	{
		this.owner = owner;
		this.onComplete = onComplete;
	}

	@Override
	public final void onPixelCopyFinished(final int copyResult)
	{
		// For any status other than success the bitmap content is not used. The status code is
		// logged as text and the callback gets false.
		if (copyResult != PixelCopy.SUCCESS)
		{
			final String body = String.valueOf(copyResult);

			owner.errorLogger.logError("E999999999", "Screenshot copy failed", body);

			System.err.println("Screenshot copy failed with status " + copyResult);

			onComplete.onResult(false);
		}
		else
		{
			// PixelCopy has written into this same bitmap, which the capture allocated before
			// making the request.
			final Bitmap bitmap = owner.bitmap;

			Intrinsics.checkNotNull(bitmap);

			owner.compressAndUpload(bitmap, onComplete);
		}
	}
}
