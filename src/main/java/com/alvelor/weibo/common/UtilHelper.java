/*
 * Shows a short toast from any thread by posting it to the main looper, where the toast is made
 * and shown.
 */
package com.alvelor.weibo.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UtilHelper {

	public static void showToast(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
