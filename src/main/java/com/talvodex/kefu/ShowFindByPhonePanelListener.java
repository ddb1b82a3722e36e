/*
 * Click handler that switches its AccountPage from the find-password panel to the find-by-phone
 * panel.
 */
package com.talvodex.kefu;

import android.view.View;

class ShowFindByPhonePanelListener implements View.OnClickListener  {
	
     final AccountPage owner;
	
	ShowFindByPhonePanelListener(AccountPage page){
	    owner = page;	
	}

	@Override
	public void onClick(View v) {
		owner.findPasswordPanel.setVisibility(View.GONE);
		owner.findByPhonePanel.setVisibility(View.VISIBLE);
	}

}
