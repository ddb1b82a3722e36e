/*
 * Stand-in for the FGwan SDK's result callback (com.fgwansdk, a sign-in and billing service that
 * can't be had here).
 */
package com.fgwansdk;

import android.os.Bundle;

public interface ResultListener {
	void onFinish(Bundle bundle);

	void onFailture(int code, String msg);
}
