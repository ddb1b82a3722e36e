/*
 * Click handler that cancels mobile binding and returns from the bind-mobile panel to the bind
 * panel.
 */
package com.talvodex.kefu;

import android.view.View;

class CancelBindMobileListener implements View.OnClickListener {


    final AccountPage owner;
	
	CancelBindMobileListener(AccountPage page){
		owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.bindPanel.setVisibility(View.VISIBLE);
		owner.bindMobilePanel.setVisibility(View.GONE);
	}

}
