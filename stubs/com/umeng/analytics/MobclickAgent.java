/*
 * Stand-in for UMeng analytics (com.umeng.analytics; the served jars lack updateOnlineConfig and
 * onError): it keeps the events and lifecycle calls it is given, in order.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();

	private static void record(String event) {
		synchronized (events) {
			events.add(event);
		}
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig");
	}

	public static void onError(Context context) {
		record("onError");
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onKillProcess(Context context) {
		record("onKillProcess");
	}

	public static void onEvent(Context context, String eventId) {
		record(eventId);
	}
}
