/*
 * Captures the whole window by drawing its root view into a new bitmap on the calling thread, then
 * passes that bitmap on to be compressed and uploaded.
 */
package app.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mellelio.androidplayer.ViewerActivity;

import app.viewer.ScreenshotCallback;

public final class RootViewCapture extends ScreenshotCapture
{

	public RootViewCapture(final ViewerActivity viewerActivity, final ScreenshotUploader uploader)
	{
		super(viewerActivity, uploader);
	}

	@Override
	public final void capture(final ScreenshotCallback onComplete)
	{
		final View root = activity.getWindow().getDecorView().getRootView();

		// The bitmap is sized to the root view's current layout. createBitmap rejects a zero width
		// or height, so the view must already be laid out.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);

		root.draw(new Canvas(bitmap));

		compressAndUpload(bitmap, onComplete);
	}
}
