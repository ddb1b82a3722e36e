/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib, an engine that is not served):
 * the paths and device facts that the game's Java side asks for. The assets live in the app's
 * external files folder, so external storage is in use.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.provider.Settings;

public class Cocos2dxHelper {
	private static Context sContext;
	private static String sAssetPath;
	private static String sOperatorPath;

	public static void initResPath(Context context) {
		sContext = context.getApplicationContext();
		sAssetPath = context.getExternalFilesDir(null).getAbsolutePath() + "/assets";
	}

	public static String getExternalAssetPath() {
		return sAssetPath;
	}

	public static void setExternalOperatorPath(String path) {
		sOperatorPath = path;
	}

	public static boolean isUseExternalStorage() {
		return true;
	}

	public static String getCocos2dxPackageName() {
		return sContext.getPackageName();
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
