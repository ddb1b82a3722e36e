/*
 * Declares the calls the game makes on an operator SDK. Some follow the activity's lifecycle:
 * initSDK, onResume, onPause, onStop, onDestroy, onSaveInstanceState, onActivityResult and
 * onBackPressed. The rest are account, payment and sharing requests, each with its arguments
 * packed into one string whose format the interface leaves open.
 */
package com.alvelor.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An operator SDK as the game sees it: the calls that RelayNative and ActivityMain hand on.
 */
public interface ISdkPlatform {
	void initSDK(Activity aActivity, String strInfo, Bundle savedInstanceState);

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	boolean checkSdkFunc(String strInfo);

	int login(String strInfo);

	boolean isLogined();

	void loginComplete(String strData);

	int logout();

	boolean doExit();

	int pay(String strDescript);

	int enter(String strCode);

	boolean update(String strInfo);

	void sendPlayerInfo(String strInfo);

	void bindAccount(String strInfo);

	void delAccount(String strInfo);

	void queryServerLst(String strInfo);

	void popAdvert(String strInfo);

	void onResume();

	void onPause();

	void onStop();

	boolean onBackPressed();

	void onSaveInstanceState(Bundle outState);

	void shareFaceBook(String strConfig);
}
