/*
 * Stand-in for the FGwan SDK's HTTP helper (com.fgwansdk.util, a sign-in service that can't be had
 * here): posts a form off the main thread and hands the answer, or the failure, to the callback on
 * the main thread.
 */
package com.fgwansdk.util;

import android.os.Handler;
import android.os.Looper;

import com.fgwansdk.net.RequestCallback;
import com.fgwansdk.net.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
	public static void request(final String url, final RequestParams params, final RequestCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(params.encode().getBytes(StandardCharsets.UTF_8));
				}
				String answer;
				try (InputStream in = connection.getInputStream()) {
					answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				main.post(() -> callback.onSuccess(answer));
			} catch (IOException e) {
				main.post(() -> callback.onFailure(e));
			}
		}).start();
	}
}
