/*
 * Click handler that closes the find-by-email panel of its AccountPage and shows the find-password
 * panel again.
 */
package com.talvodex.kefu;

import android.view.View;

class BackFromFindByEmailPanelListener implements View.OnClickListener {

	final AccountPage owner;
	
	BackFromFindByEmailPanelListener(AccountPage page){
		owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.findPasswordPanel.setVisibility(View.VISIBLE);
		owner.findByEmailPanel.setVisibility(View.GONE);
	}

}
