/*
 * Click handler that leaves the security panel of its AccountPage and restores the main panel and
 * its top view.
 */
package com.talvodex.kefu;

import android.view.View;

class BackToMainPanelListener implements View.OnClickListener {

	final AccountPage owner;
	
	BackToMainPanelListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.mainPanel.setVisibility(View.VISIBLE);
		owner.securityPanel.setVisibility(View.GONE);

		owner.mainTopView.setVisibility(View.VISIBLE);
		// The optional top view is shown only when optionalTopContent is non-null and non-empty;
		// otherwise its visibility is left unchanged.
		if (owner.optionalTopContent != null && !"".equals(owner.optionalTopContent)) {
			owner.optionalTopView.setVisibility(View.VISIBLE);
		}
	}
}
