/*
 * Click handler that cancels email binding and returns from the bind-email panel to the bind
 * panel.
 */
package com.talvodex.kefu;

import android.view.View;

class CancelBindEmailListener implements View.OnClickListener {
	

    final AccountPage owner;
	
	CancelBindEmailListener(AccountPage page){
		owner = page;
	}

	@Override
	public void onClick(View v) {
		owner.bindPanel.setVisibility(View.VISIBLE);
		owner.bindEmailPanel.setVisibility(View.GONE);
	}

}
