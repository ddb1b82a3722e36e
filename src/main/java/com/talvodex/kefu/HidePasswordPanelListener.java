/*
 * Click handler that closes the find-password panel of its AccountPage and returns to the security
 * panel.
 */
package com.talvodex.kefu;

import android.view.View;

class HidePasswordPanelListener implements View.OnClickListener  {

	final AccountPage owner;
	
	HidePasswordPanelListener(AccountPage page){
		owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.findPasswordPanel.setVisibility(View.GONE);
		owner.securityPanel.setVisibility(View.VISIBLE);
	}

}
