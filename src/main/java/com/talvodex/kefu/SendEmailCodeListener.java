/*
 * Click handler that has its AccountPage send a verification code to the entered email address.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.util.ToastUtil;

class SendEmailCodeListener implements View.OnClickListener {
	
    final AccountPage owner;
	
	SendEmailCodeListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String s = owner.emailInput.getEditableText().toString();
		// Only an empty field is rejected; the address format is not checked here.
		if (s.length() == 0) {
			ToastUtil.show(
					owner.getActivity(),
					"请输入邮箱地址");
		} else {
			owner.sendEmailCode(s);
		}
	}
	
}
