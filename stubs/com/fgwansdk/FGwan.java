/*
 * Stand-in for the FGwan SDK (com.fgwansdk, a sign-in and billing service that can't be had
 * here). Login answers the account that UserStore holds. Pay answers unpaid unless a test's own
 * call of setPays(true) says otherwise. The rest keeps what it is told.
 */
package com.fgwansdk;

import android.app.Activity;
import android.os.Bundle;

public class FGwan {
	private static boolean sPays = false;

	public static FGwan last;

	public final Activity activity;
	public final String appId;
	public final String appKey;
	public String server;
	public String payment;
	public boolean loggedOut;

	public FGwan(Activity activity, String appId, String appKey) {
		this.activity = activity;
		this.appId = appId;
		this.appKey = appKey;
		last = this;
	}

	public static void setPays(boolean pays) {
		sPays = pays;
	}

	public void login(ResultListener listener) {
		String name = UserStore.getUserName(activity);
		if (name == null) {
			listener.onFailture(-1, "no account signed in");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("username", name);
		bundle.putString("userid", UserStore.getUserId(activity));
		listener.onFinish(bundle);
	}

	public void pay(int money, String ext, String serverId, ResultListener listener) {
		payment = money + "|" + ext + "|" + serverId;
		if (sPays) {
			listener.onFinish(new Bundle());
		} else {
			listener.onFailture(-2, "unpaid");
		}
	}

	public void inServer(String serverId) {
		server = serverId;
	}

	public void logout() {
		loggedOut = true;
	}
}
