/*
 * Click handler that checks the old and new password fields of its AccountPage. It then sends
 * repassword.php a request with the stored user name and both passwords, and the reply is handled
 * by a ChangePasswordCallback built around this listener.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.UserStore;
import com.fgwansdk.net.RequestParams;
import com.fgwansdk.util.HttpUtil;
import com.fgwansdk.util.ToastUtil;

class ChangePasswordListener implements View.OnClickListener {
	
     final AccountPage owner;
	
	ChangePasswordListener(AccountPage page){
		 owner = page;
	}


	@Override
	public void onClick(View v) {
		String oldPassword = owner.oldPasswordInput.getText().toString();
		String newPassword = owner.newPasswordInput.getText().toString();
		// Only empty fields are rejected; the text is not trimmed or compared.
		if (oldPassword.equals("") || newPassword.equals("")) {
			ToastUtil.show(
				owner.getActivity(), 
				"请输入正确的密码。");
		} else {
			owner.loadingDialog.show();
			RequestParams params = new RequestParams();
			// The user name comes from UserStore, not from an input field.
			params.put("username", UserStore.getUserName(owner.getActivity()));
			params.put("password", oldPassword);
			params.put("password_new", newPassword);
			HttpUtil.request(
					AccountPage.SERVER + "repassword.php",
					params, 
					new ChangePasswordCallback(this));
		}
	}

}
