/*
 * Stand-in for the FGwan SDK's account store (com.fgwansdk, a sign-in service that can't be had
 * here): the signed-in account, kept in SharedPreferences "fgwansdk" under "username" and "userid".
 */
package com.fgwansdk;

import android.content.Context;
import android.content.SharedPreferences;

public class UserStore {
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("fgwansdk", Context.MODE_PRIVATE);
	}

	public static String getUserName(Context context) {
		return prefs(context).getString("username", null);
	}

	public static String getUserId(Context context) {
		return prefs(context).getString("userid", null);
	}
}
