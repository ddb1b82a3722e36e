/*
 * Click handler that asks its AccountPage to recover a password by account name and mobile number,
 * after checking that both fields are filled.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.util.ToastUtil;

class PhoneLoginSubmitListener implements View.OnClickListener {

	
	final AccountPage owner;
	
	PhoneLoginSubmitListener(AccountPage owner){
		this.owner = owner; 
	}
	
	@Override
	public void onClick(View v) {
		String account = owner.phoneAccountInput.getEditableText().toString();
		String mobile = owner.phoneNumberInput.getEditableText().toString();
		
		if(account.length() == 0 || mobile.length() == 0){
			ToastUtil.show(
					owner.getActivity(),
					"请输入账号及手机号");
		}else{
			// Mode 0 selects the phone path, in contrast to the 1 that EmailLoginSubmitListener
			// passes.
			owner.findPassword(owner.findPasswordTarget,account,mobile,0);
		}
	}
}
