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
		String mobile = owner.phoneAccountInput.getEditableText().toString();
		String password = owner.phoneNumberInput.getEditableText().toString();
		
		if(mobile.length() == 0 || password.length() == 0){
			ToastUtil.show(
					owner.getActivity(),
					"请输入账号及手机号");
		}else{
			owner.findPassword(owner.findPasswordTarget,mobile,password,0);
		}
	}
}
