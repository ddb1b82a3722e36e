/*
 * Stand-in for the FGwan SDK's toast helper (com.fgwansdk.util, a sign-in service that can't be had
 * here).
 */
package com.fgwansdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
