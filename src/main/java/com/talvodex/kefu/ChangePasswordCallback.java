/*
 * Handles the answer to a password change for a ChangePasswordListener and reaches the page
 * through owner.owner. Both callbacks dismiss the page's loading dialog. A code of 1 returns from
 * the change-password panel to the main panel.
 */
package com.talvodex.kefu;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.fgwansdk.net.RequestCallback;
import com.fgwansdk.util.ToastUtil;

class ChangePasswordCallback implements RequestCallback {

	final ChangePasswordListener owner;

	ChangePasswordCallback(ChangePasswordListener listener) {
		owner = listener;
	}

	@Override
	public void onSuccess(String answer) {
		owner.owner.loadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(answer);
			// msg is shown before code is read, so the server's failure text shows too. An answer
			// with msg but no code shows msg and then the network message.
			ToastUtil.show(owner.owner.getActivity(), json.getString("msg"));
			if (json.getInt("code") == 1) {
				owner.owner.mainPanel.setVisibility(View.VISIBLE);
				owner.owner.changePasswordPanel.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			ToastUtil.show(owner.owner.getActivity(), "网络异常，请稍候再试。");
		}
	}

	@Override
	public void onFailure(Exception error) {
		owner.owner.loadingDialog.dismiss();
		ToastUtil.show(owner.owner.getActivity(), "网络异常，请稍候再试。");
	}
}
