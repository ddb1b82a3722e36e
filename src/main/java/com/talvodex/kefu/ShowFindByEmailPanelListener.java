/*
 * Click handler that switches its AccountPage from the find-password panel to the find-by-email
 * panel.
 */
package com.talvodex.kefu;

import android.view.View;

class ShowFindByEmailPanelListener implements View.OnClickListener {
	
     final AccountPage owner;
	
	ShowFindByEmailPanelListener(AccountPage page){
		owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.findPasswordPanel.setVisibility(View.GONE);
		owner.findByEmailPanel.setVisibility(View.VISIBLE);
	}

}
