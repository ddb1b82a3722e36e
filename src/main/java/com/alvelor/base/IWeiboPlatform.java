package com.alvelor.base;

import android.app.Activity;

/**
 * A weibo service that the game shares to.
 */
public interface IWeiboPlatform {
	void initWeiboSdk(Activity aActivity, String strAppKey, String strAppSecret, String strRedirectUrl);

	int enter(int nCode, String strShareContent);
}
