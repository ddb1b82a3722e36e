/*
 * Click handler that asks its AccountPage to recover a password by account name and email, after
 * checking that both fields are filled.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.util.ToastUtil;

class EmailLoginSubmitListener implements View.OnClickListener {

	final AccountPage owner;
	
	EmailLoginSubmitListener(AccountPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String account = owner.emailAccountInput.getEditableText().toString();
		String email = owner.emailAddressInput.getEditableText().toString();
		
		if(account.length() == 0 || email.length() == 0){
			ToastUtil.show(
					owner.getActivity(),
					"请输入账号及邮箱");
		}else{
			// Mode 1 selects email. PhoneLoginSubmitListener makes the same call with mode 0 and a
			// phone number.
			owner.findPassword(owner.findPasswordTarget,account,email,1);
		}
	}
}
