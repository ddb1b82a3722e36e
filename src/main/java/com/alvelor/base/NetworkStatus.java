/*
 * Maps the device's active connection, as ConnectivityManager reports it, onto three codes the
 * game can pass on as ints.
 */
package com.alvelor.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is connected through now.
 */
public class NetworkStatus {
	public enum EYNetType {
		/**
		 * value() gives these numbers: 0 for none, 1 for Wi-Fi, 2 for mobile.
		 */
		EY_NONE(0), EY_WIFI(1), EY_MOBILE(2);

		private final int mValue;

		EYNetType(int nValue) {
			mValue = nValue;
		}

		public int value() {
			return mValue;
		}
	}

	private final Context mContext;

	public NetworkStatus(Context context) {
		mContext = context;
	}

	public EYNetType getNetworkStatus() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives EY_NONE.
		if (info == null || !info.isConnected()) {
			return EYNetType.EY_NONE;
		}
		// Any connected type other than Wi-Fi counts as EY_MOBILE, Ethernet included.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? EYNetType.EY_WIFI : EYNetType.EY_MOBILE;
	}
}
