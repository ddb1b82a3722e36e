/*
 * Click handler that closes the change-password panel of its AccountPage and shows the main panel
 * again.
 */
package com.talvodex.kefu;

import android.view.View;

class HideChangePasswordPanelListener implements View.OnClickListener {
	
     final AccountPage owner;
	
	HideChangePasswordPanelListener(AccountPage page){
		owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.mainPanel.setVisibility(View.VISIBLE);
		owner.changePasswordPanel.setVisibility(View.GONE);
	}

}
