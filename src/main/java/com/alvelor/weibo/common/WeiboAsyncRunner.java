/*
 * Sends one form-encoded request per call on a new thread and calls the listener on that same
 * thread, not on the UI thread. A 2xx status gives onComplete with the body. Any other status
 * gives onError with the status and the error body. An I/O failure gives onIOException.
 */
package com.alvelor.weibo.common;

import android.content.Context;

import com.alvelor.base.LocationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeiboAsyncRunner {

	// The access token travels in the parameters, so the runner keeps nothing of the weibo.
	public WeiboAsyncRunner(Weibo weibo) {
	}

	public void request(final Context context, final String url, final WeiboParameters params,
			final String httpMethod, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					String query = params.encodeUrl();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(httpMethod);
					// The encoded parameters are always written as the request body, whatever
					// method is given.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream os = conn.getOutputStream();
					os.write(query.getBytes("UTF-8"));
					os.close();

					int code = conn.getResponseCode();
					boolean ok = code >= 200 && code < 300;
					// getErrorStream can be null when there is no body, and read gives "" for it,
					// so a bare 404 reports as "404 ".
					String response = read(ok ? conn.getInputStream() : conn.getErrorStream());
					conn.disconnect();
					if (ok) {
						listener.onComplete(response);
					} else {
						listener.onError(new WeiboException(code + " " + response));
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}

	private static String read(InputStream is) throws IOException {
		return is == null ? "" : new String(LocationUtils.readAll(is), "UTF-8");
	}

	public static interface RequestListener {

		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onError(WeiboException e);
	}
}
