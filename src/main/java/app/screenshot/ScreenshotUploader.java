/*
 * Sends screenshot bytes to one fixed URL with an HTTP PUT through an asynchronous client. The
 * outcome reaches the caller's callback through UploadResponseHandler.
 */
package app.screenshot;

import com.loopj.android.http.AsyncHttpClient;
import com.mellelio.androidplayer.ViewerActivity;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import app.callback.BooleanCallback;
import app.viewer.PlayerLogger;

public final class ScreenshotUploader
{
	public final ViewerActivity activity;
	public final String url;
	public final PlayerLogger errorLogger;

	public ScreenshotUploader(final ViewerActivity viewerActivity, final String uploadUrl)
	{
		activity = viewerActivity;
		url = uploadUrl;
		errorLogger = viewerActivity.getLogger();
	}

	public final void upload(final byte[] data, final BooleanCallback onComplete)
	{
		// A new client is made for each upload, so no headers or settings carry over between
		// requests.
		final AsyncHttpClient client = new AsyncHttpClient();

		// These headers ask caches along the path not to keep the image.
		client.addHeader("Cache-Control", "public, max-age=0, no-cache, no-store");
		client.addHeader("Content-Type", "");

		client.put(activity, url, new ByteArrayEntity(data), "", new UploadResponseHandler(onComplete, ScreenshotUploader.this));
	}
}
