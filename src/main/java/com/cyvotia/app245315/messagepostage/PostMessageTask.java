/*
 * Sends a message as a multipart HTTP POST on a background thread and reports the outcome to a
 * PostCallback. The constructor checks the URI and the text. doInBackground runs postMessage,
 * which adds device and application fields from the app config, the message and an optional photo.
 * onPostExecute maps the boolean result to onPostSuccess or onPostFailure. Each task owns one HTTP
 * client that is shut down after its single request.
 */
package com.cyvotia.app245315.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.config.AppConfig;
import com.cyvotia.app245315.core.LoggingModule;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class PostMessageTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected final Boolean doInBackground(Void... params) {
		return postMessage();
	}

	@Override
	protected final void onPostExecute(Boolean receivedOutcome) {
		// With a null callback the outcome is only logged and nobody is notified.
		if (callback != null) {
			if (receivedOutcome) {
				callback.onPostSuccess();
			} else {
				callback.onPostFailure();
			}
		}
	}

	private final String message;
	private final File photo;
	private final PostCallback callback;

	public PostMessageTask(String targetUri, String messageText, File attachment,
			PostCallback postingCallback) {
		super();
		// Blank means empty after trim, so a message of only spaces is rejected with
		// InvalidParameterException; a null attachment is allowed.
		if (targetUri == null || targetUri.trim().length() == 0 || messageText == null
				|| messageText.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.targetUri = targetUri;
		this.message = messageText;
		this.photo = attachment;
		this.callback = postingCallback;
	}

	private final String targetUri;

	@SuppressWarnings("deprecation")
	private HttpClient httpClient = new DefaultHttpClient();

	private Boolean postMessage() {
		// Stays false when a protocol or IO exception is caught, so a failure to connect counts as
		// a failed post.
		boolean result = false;
		int statusCode;
		try {
			AppConfig config = SystemManager.getInstance().getConfigComponent()
					.getConfig();
			String deviceId = config.getDeviceId();
			String displayName = config.getDisplayName();
			// The config's numeric pk is sent as text, for example 42 becomes "42".
			String applicationId = Integer.toString(config.getPk());
			HttpPost httpRequest = new HttpPost(targetUri);
			MultipartEntity entity = new MultipartEntity();

			entity.addPart("device_id", new StringBody(deviceId));
			entity.addPart("application_id", new StringBody(applicationId));
			entity.addPart("application_name", new StringBody(displayName));
			entity.addPart("message", new StringBody(message));
			// The photo part is added only when a file was attached.
			if (photo != null) {
				entity.addPart("photo", new FileBody(photo));
			}

			httpRequest.setEntity(entity);

			LoggingModule.getLogger().info(
					String.format("started posting a message through HTTP POST (URI=%s)",
							targetUri));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			// Assigns and tests in one step: integer division maps 200 to 299 to 2, so 201
			// succeeds while 302 or 404 fail.
			if (result = (statusCode / 100 == 2)) {
				LoggingModule
						.getLogger()
						.info(String
								.format("a message was successfully posted through HTTP POST (URI=%s, ReturnedStatusCode=%s)",
										targetUri, statusCode));
			} else {
				LoggingModule
						.getLogger()
						.info(String
								.format("a message could not be posted through HTTP POST (URI=%s, ReturnedStatusCode=%s)",
										targetUri, statusCode));
			}

		} catch (ClientProtocolException e) {
			LoggingModule
					.getLogger()
					.info(String
							.format("a ClientProtocolException occurred while posting a message through HTTP POST: %s",
									e.getMessage()));
		} catch (IOException e) {
			LoggingModule.getLogger().info(
					String.format(
							"an IOException occurred while posting a message through HTTP POST: %s",
							e.getMessage()));
		} finally {
			// The client is this task's own, so its connections are closed once the post is done.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

}
