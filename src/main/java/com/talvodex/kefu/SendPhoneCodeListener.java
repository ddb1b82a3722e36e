/*
 * Click handler that has its AccountPage send a verification code to the entered mobile number.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.util.ToastUtil;

class SendPhoneCodeListener implements View.OnClickListener{
	
    final AccountPage owner;
	
	SendPhoneCodeListener(AccountPage owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String s = owner.mobileInput.getEditableText().toString();
		// Only an empty field is rejected; the number format is not checked here.
		if(s.length() == 0){
			ToastUtil.show(
					owner.getActivity(), 
					"请输入正确的手机号码");
		}else{
			owner.sendMobileCode(s);
		}
	}
}
