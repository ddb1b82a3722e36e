/*
 * Stand-in for the JPush push service (cn.jpush.android.api, not served): it keeps the alias,
 * tags and notification builder it is given.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static boolean debugMode;
	public static Context context;
	public static String alias;
	public static Set<String> tags;
	public static BasicPushNotificationBuilder builder;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	/** A null alias or tag set leaves the one kept before, as the push service does. */
	public static void setAliasAndTags(Context ctx, String newAlias, Set<String> newTags) {
		if (newAlias != null) {
			alias = newAlias;
		}
		if (newTags != null) {
			tags = newTags;
		}
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder newBuilder) {
		builder = newBuilder;
	}
}
