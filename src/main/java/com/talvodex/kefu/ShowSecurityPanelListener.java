package com.talvodex.kefu;

import android.view.View;

class ShowSecurityPanelListener implements android.view.View.OnClickListener {

	final AccountPage owner;
	
	ShowSecurityPanelListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mainPanel.setVisibility(8);
		owner.securityPanel.setVisibility(0);

		owner.mainTopView.setVisibility(8);
		owner.optionalTopView.setVisibility(8);
	}
}
