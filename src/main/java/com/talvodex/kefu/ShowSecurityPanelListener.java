/*
 * Click handler that switches its AccountPage from the main panel to the security panel.
 */
package com.talvodex.kefu;

import android.view.View;

class ShowSecurityPanelListener implements View.OnClickListener {

	final AccountPage owner;
	
	ShowSecurityPanelListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mainPanel.setVisibility(View.GONE);
		owner.securityPanel.setVisibility(View.VISIBLE);

		// Both top views are hidden as well; BackToMainPanelListener shows them again.
		owner.mainTopView.setVisibility(View.GONE);
		owner.optionalTopView.setVisibility(View.GONE);
	}
}
