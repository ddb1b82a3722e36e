/*
 * Click handler that switches its AccountPage from the security panel to the find-password panel.
 */
package com.talvodex.kefu;

import android.view.View;

class ShowPasswordPanelListener implements View.OnClickListener {
	
    final AccountPage owner;
	
	ShowPasswordPanelListener(AccountPage page){
		owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.findPasswordPanel.setVisibility(View.VISIBLE);
		owner.securityPanel.setVisibility(View.GONE);
	}

}
