/*
 * Handler that applies AccountView UI changes by message code. Codes 1 and 2 choose which of two
 * page indicators is visible, 3 rebuilds the pager's page list, and 4 hides the loading view. Any
 * other code is ignored.
 */
package com.talvodex.kefu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AccountViewHandler extends Handler {
	
	final AccountView accountView;
	
	AccountViewHandler(AccountView accountView){
		this.accountView = accountView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 1:
			accountView.firstIndicator.setVisibility(View.VISIBLE);
			accountView.secondIndicator.setVisibility(View.INVISIBLE);
			break;
		case 2:
			accountView.firstIndicator.setVisibility(View.INVISIBLE);
			accountView.secondIndicator.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Rebuild the page list; in single-page mode only the second page is shown
			accountView.pageViews.clear();
			if(com.fgwansdk.SdkConfig.singlePage){
				accountView.pageViews.add(0, accountView.secondPage.getContentView());
			}else{
				accountView.pageViews.add(0, accountView.firstPage.getContentView());		
				accountView.pageViews.add(1, accountView.secondPage.getContentView());		
			} 
			// The list was cleared and refilled, so the adapter must be told or the pager would
			// show stale pages.
			accountView.pageAdapter.notifyDataSetChanged();
			break;
		case 4:
			// GONE also removes the view from layout, so the freed space goes to the content.
			accountView.loadingView.setVisibility(View.GONE);
			break;
		}
	}
	
}
