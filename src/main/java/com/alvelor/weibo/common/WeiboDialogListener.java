/*
 * Receives the outcome of an authorize dialog: the redirect's parameters, an error, a cancel or an
 * exception.
 */
package com.alvelor.weibo.common;

import android.os.Bundle;

public interface WeiboDialogListener {

	public void onComplete(Bundle values);

	public void onError(WeiboDialogError e);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
