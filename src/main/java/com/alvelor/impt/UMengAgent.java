package com.alvelor.impt;

import com.alvelor.game.ActivityMain;
import com.umeng.analytics.MobclickAgent;

/**
 * Hands the game's analytics events to UMeng with the main activity.
 */
public class UMengAgent {
	private static ActivityMain sActivityMain = null;

	public static void setActivityMain(ActivityMain activity) {
		sActivityMain = activity;
	}

	public static void onEvent(String strEvent) {
		MobclickAgent.onEvent(sActivityMain, strEvent);
	}
}
