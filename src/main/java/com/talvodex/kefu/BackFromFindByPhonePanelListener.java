/*
 * Click handler that closes the find-by-phone panel of its AccountPage and shows the find-password
 * panel again.
 */
package com.talvodex.kefu;

import android.view.View;

class BackFromFindByPhonePanelListener implements View.OnClickListener  {
	
     final AccountPage owner;
	
	BackFromFindByPhonePanelListener(AccountPage page){
		owner = page;
	}


	@Override
	public void onClick(View v) {
		owner.findPasswordPanel.setVisibility(View.VISIBLE);
		owner.findByPhonePanel.setVisibility(View.GONE);
	}

}
