package com.talvodex.kefu;

import android.view.View;

class BackToMainPanelListener implements android.view.View.OnClickListener {

	final AccountPage owner;
	
	BackToMainPanelListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mainPanel.setVisibility(0);
		owner.securityPanel.setVisibility(8);

		owner.mainTopView.setVisibility(0);
		if (owner.optionalTopContent != null && !"".equals(owner.optionalTopContent)) {
			owner.optionalTopView.setVisibility(0);
		}
	}
}
