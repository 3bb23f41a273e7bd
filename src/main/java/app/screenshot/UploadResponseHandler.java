/*
 * Turns the asynchronous HTTP client's success or failure for one upload into a single boolean
 * result for the caller, and logs details on failure. The uploader reference supplies the target
 * URL and the logger.
 */
package app.screenshot;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.callback.BooleanCallback;
import app.system.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadResponseHandler extends AsyncHttpResponseHandler
{
	public final BooleanCallback callback;
	public final ScreenshotUploader uploader;

	public UploadResponseHandler(final BooleanCallback callback, final ScreenshotUploader screenshotUploader)
	{
		this.callback = callback;
		this.uploader = screenshotUploader;
	}

	@Override
	public final void onSuccess(final int statusCode, final Header[] headers, final byte[] response)
	{
		System.out.println("Screenshot upload complete with status " + statusCode);
		callback.onResult(true);
	}

	@Override
	public final void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e)
	{
		// The error details built from the throwable get the target URL and HTTP status added, so
		// the log entry identifies the request.
		final JSONObject debugInfo = SystemUtils.toJsonError(e);

		try
		{
			debugInfo.put("url", uploader.url);
			debugInfo.put("status", statusCode);
		}
		catch (final JSONException jsonException)
		{
			// A JSON failure here is rethrown unchecked, so the callback below would not run.
			throw new RuntimeException(jsonException);
		}

		uploader.errorLogger.logError("E999999999", "Screenshot upload error", debugInfo.toString());

		e.printStackTrace();

		callback.onResult(false);
	}
}
