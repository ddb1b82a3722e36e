/*
 * Click listener whose onClick does nothing; it only holds its AccountPage.
 */
package com.talvodex.kefu;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final AccountPage owner;

    NoOpClickListener(AccountPage page) {
		owner = page;
	}

	@Override
	public void onClick(View v) {}

}
