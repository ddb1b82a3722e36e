/*
 * Click handler that goes back from the bind panel of its AccountPage to the security panel.
 */
package com.talvodex.kefu;

import android.view.View;

class BackFromBindPanelListener implements View.OnClickListener {

	final AccountPage owner;
	
	BackFromBindPanelListener(AccountPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
			owner.bindPanel.setVisibility(View.GONE);
			owner.securityPanel.setVisibility(View.VISIBLE);
	}
}
