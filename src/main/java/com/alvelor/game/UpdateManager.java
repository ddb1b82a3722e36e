/*
 * Runs each network fetch on a thread of its own and returns to the UI thread only to show the
 * dialog. Three paths end in RelayNative.OnAutoPatch(1): no newer version, declining, and a caught
 * failure. Only a confirmed download goes on to the package installer.
 */
package com.alvelor.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alvelor.base.LocationUtils;
import com.alvelor.impt.RelayNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Checks for a newer package of the game. The body of the version URL is the newest versionCode;
 * when it is above the installed one the user is asked, and the package at the download URL is
 * handed to the package installer. Otherwise, and when either fetch fails, native is told to go
 * on with patch code 1.
 */
public class UpdateManager {
	private final Activity mContext;

	public UpdateManager(Activity context) {
		mContext = context;
	}

	public void checkUpdate(final String strVersionUrl, final String strPackageUrl, final int nTimeOut) {
		new Thread() {
			public void run() {
				try {
					// The body is trimmed, so "42\n" parses as 42. A body that is not an integer
					// throws NumberFormatException, which the catch below hands to failed.
					int nNewest = Integer.parseInt(new String(fetch(strVersionUrl, nTimeOut), "UTF-8").trim());
					// Example: newest 42 against installed 41 asks the user, while newest 41 or 42
					// goes straight on with patch code 1.
					int nInstalled = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					if (nNewest > nInstalled) {
						// The dialog is built and shown on the UI thread; this worker thread only
						// decides.
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								askUpdate(strPackageUrl, nTimeOut);
							}
						});
					} else {
						RelayNative.OnAutoPatch(1);
					}
				} catch (Exception e) {
					// Catches any Exception, so a bad body, a failed fetch or a missing package
					// all still let native go on.
					failed(strVersionUrl, e);
				}
			}
		}.start();
	}

	private void askUpdate(final String strPackageUrl, final int nTimeOut) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(MResource.getIdByName(mContext, "string", "tip"));
		builder.setMessage(MResource.getIdByName(mContext, "string", "update_message"));
		builder.setPositiveButton(MResource.getIdByName(mContext, "string", "confirm"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(strPackageUrl, nTimeOut);
					}
				});
		builder.setNegativeButton(MResource.getIdByName(mContext, "string", "cancel"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RelayNative.OnAutoPatch(1);
					}
				});
		AlertDialog dialog = builder.create();
		// Not cancelable, so back cannot close it without a button, and one of the two click paths
		// runs.
		dialog.setCancelable(false);
		dialog.show();
	}

	private void download(final String strPackageUrl, final int nTimeOut) {
		new Thread() {
			public void run() {
				try {
					// The package goes under Cocos2dxHelper's external asset path as update.apk,
					// over any earlier download.
					File apk = new File(Cocos2dxHelper.getExternalAssetPath(), "update.apk");
					apk.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(apk);
					try {
						// fetch holds the whole package in memory before it is written.
						out.write(fetch(strPackageUrl, nTimeOut));
					} finally {
						out.close();
					}
					// ACTION_VIEW with the package MIME type opens the system installer on the
					// downloaded file.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (IOException e) {
					failed(strPackageUrl, e);
				}
			}
		}.start();
	}

	/**
	 * Logs through native, then still lets the game go on with patch code 1.
	 */
	private static void failed(String strUrl, Exception e) {
		RelayNative.LogMsg("package update failed: " + strUrl + " " + e);
		RelayNative.OnAutoPatch(1);
	}

	private static byte[] fetch(String strUrl, int nTimeOut) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
		// nTimeOut is in seconds: 10 gives 10000 ms, both for connecting and for each read.
		connection.setConnectTimeout(nTimeOut * 1000);
		connection.setReadTimeout(nTimeOut * 1000);
		try {
			// readAll closes the stream, and disconnect runs whether or not the read threw.
			return LocationUtils.readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}
}
