/*
 * Base for the screenshot strategies. Subclasses produce a bitmap in capture and then call
 * compressAndUpload, which turns it into JPEG bytes and passes them to the shared uploader. The
 * logger is taken from the activity once, at construction.
 */
package app.screenshot;

import android.graphics.Bitmap;

import com.mellelio.androidplayer.ViewerActivity;

import app.callback.BooleanCallback;
import app.system.SystemUtils;
import app.viewer.PlayerLogger;
import app.viewer.ScreenshotCallback;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public abstract class ScreenshotCapture
{
	public final ViewerActivity activity;
	public final ScreenshotUploader uploader;
	public final PlayerLogger errorLogger;

	public ScreenshotCapture(final ViewerActivity viewerActivity, final ScreenshotUploader uploader)
	{
		this.activity = viewerActivity;
		this.uploader = uploader;
		this.errorLogger = viewerActivity.getLogger();
	}

	public abstract void capture(ScreenshotCallback onComplete);

	public final void compressAndUpload(final Bitmap bitmap, final BooleanCallback onComplete)
	{
		try
		{
			final ByteArrayOutputStream ostream = new ByteArrayOutputStream();

			// Quality 10 on the 0 to 100 scale keeps the upload small at the cost of image detail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 10, ostream);

			uploader.upload(ostream.toByteArray(), onComplete);
		}
		catch (final Exception e)
		{
			final JSONObject debugInfo = SystemUtils.toJsonError(e);

			errorLogger.logError("E999999999", "Screenshot upload attempt failed", debugInfo.toString());

			e.printStackTrace();

			onComplete.onResult(false);
		}
	}
}
