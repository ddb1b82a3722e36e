/*
 * Click handler that passes the entered verification code to its AccountPage for checking.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.util.ToastUtil;

class SubmitVerifyCodeListener  implements View.OnClickListener {
	
    final AccountPage owner;
    
	SubmitVerifyCodeListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String s = owner.verifyCodeInput.getEditableText().toString();
		// Only an empty code is rejected; its length and digits are not checked here.
		if(s.length() == 0) {
			ToastUtil.show(
					owner.getActivity(),
					"请输入验证码");
		}else{
			owner.submitVerifyCode(s);
		}
	}
}
