/*
 * Click handler that opens the bind-email panel, or shows a toast instead when the loaded user
 * already has an email.
 */
package com.talvodex.kefu;

import android.view.View;

import com.fgwansdk.util.ToastUtil;

class BindEmailListener implements View.OnClickListener {
	
     final AccountPage owner;
	
	BindEmailListener(AccountPage page) {
		owner = page;
	}

	@Override
	public void onClick(View v) {
		// When no userInfo is loaded yet, the user counts as unbound and the panel opens.
		if (owner.userInfo != null && owner.userInfo.getEmail() != null
				&& !"".equals(owner.userInfo.getEmail())) {
			
			ToastUtil.show(
					owner.getActivity(),
					"您已经绑定了邮箱，不需要重复绑定！");
			
		} else {
			
			owner.bindPanel.setVisibility(View.GONE);
			owner.bindEmailPanel.setVisibility(View.VISIBLE);
			
		}
	}
}
