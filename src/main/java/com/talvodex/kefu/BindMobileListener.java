/*
 * Click handler that opens the bind-mobile panel, or shows a toast instead when the loaded user
 * already has a mobile number.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.util.ToastUtil;

class BindMobileListener implements View.OnClickListener {

	final AccountPage owner;

	BindMobileListener(AccountPage page) {
		owner = page;
	}

	@Override
	public void onClick(View v) {
		// When no userInfo is loaded yet, the user counts as unbound and the panel opens.
		if (owner.userInfo != null && owner.userInfo.getMobile() != null
				&& !"".equals(owner.userInfo.getMobile())) {
			
			ToastUtil.show(	
					owner.getActivity(),
				    "您已经绑定了手机，不需要重复绑定！");

		} else {
			
			owner.bindPanel.setVisibility(View.GONE);
			owner.bindMobilePanel.setVisibility(View.VISIBLE);
			
		}
	}
}
