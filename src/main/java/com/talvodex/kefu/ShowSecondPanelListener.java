/*
 * Click handler that hides the main panel of its AccountPage and shows the change-password panel.
 */
package com.talvodex.kefu;

import android.view.View;

class ShowSecondPanelListener implements View.OnClickListener {
	
    final AccountPage owner;
	
	ShowSecondPanelListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mainPanel.setVisibility(View.GONE);
		owner.changePasswordPanel.setVisibility(View.VISIBLE);
	}
	
}
