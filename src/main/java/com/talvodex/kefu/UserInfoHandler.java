/*
 * Handler for the reply to a user-info request, reaching the AccountPage through owner.owner. Code
 * -1 shows a network-error toast. Code 1 stores the UserInfo, swaps the security panel for the
 * bind panel and adds the bound mobile number and email to the bind labels. Any other code is
 * ignored.
 */
package com.talvodex.kefu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvodex.kefu.entity.UserInfo;
import com.fgwansdk.util.ToastUtil;

class UserInfoHandler extends Handler {
    final LoadUserInfoListener owner;

    UserInfoHandler(LoadUserInfoListener loadUserInfoListener){
    	owner = loadUserInfoListener;
    }
    
	@Override
	public void handleMessage(Message message)
    {		
		switch (message.what)
	    {
		   case -1:
			   ToastUtil.show(
					   owner.owner.getActivity(), 
		               "网络异常，请稍候再试。");
			   break;
	
		   case 1:
			   // A failed cast throws before any panel changes, and the catch shows the same toast
			   // as code -1.
			   try {
			      owner.owner.userInfo = (UserInfo)message.obj;
			      owner.owner.bindPanel.setVisibility(View.VISIBLE);
                  owner.owner.securityPanel.setVisibility(View.GONE);
                  
                  // A label is updated only for a non-empty value, so an unbound field keeps its
                  // old text. A mobile of "123" gives the label "手机绑定(123)".
                  if (owner.owner.userInfo != null && owner.owner.userInfo.getMobile() != null
			  	          && !"".equals(owner.owner.userInfo.getMobile())) {
				      owner.owner.bindMobileLabel
						       .setText("手机绑定(" + owner.owner.userInfo.getMobile()
								       + ")");
		          }
			      if (owner.owner.userInfo != null && owner.owner.userInfo.getEmail() != null
					      && !"".equals(owner.owner.userInfo.getEmail())) {
				      owner.owner.bindEmailLabel.setText("邮箱绑定(" + owner.owner.userInfo.getEmail()
						   + ")");
			      }
			   } catch (Exception e) {
					ToastUtil.show(
						   owner.owner.getActivity(), 
						   "网络异常，请稍候再试。");
			    }
		        break;
		}
    }
}
