/*
 * Click handler that requests user info, handing the reply to a UserInfoHandler that reaches the
 * page through this listener.
 */
package com.talvodex.kefu;

import android.view.View;

class LoadUserInfoListener implements View.OnClickListener {
	
    final AccountPage owner;
    
	LoadUserInfoListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AccountView.requestUserInfo(
				owner.getActivity(), 
				new UserInfoHandler(this));
	}
}
