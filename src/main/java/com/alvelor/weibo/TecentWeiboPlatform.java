/*
 * Posts share text to a microblog after an OAuth2 login. initWeiboSdk stores the app credentials
 * and activity in static fields, so it must run before enter, which dereferences sContext. enter
 * configures the shared Weibo singleton on the UI thread and opens its authorize dialog.
 * AuthDialogListener then saves the token and openid and calls asyncUpdate, which POSTs the text;
 * WeiboRunnerListener reports the result as a toast. State passes between these steps only through
 * the static fields, so a second enter before the first finishes overwrites mShareContent.
 */
package com.alvelor.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvelor.base.IWeiboPlatform;
import com.alvelor.game.MResource;
import com.alvelor.weibo.common.UtilHelper;
import com.alvelor.weibo.common.Weibo;
import com.alvelor.weibo.common.WeiboAsyncRunner;
import com.alvelor.weibo.common.WeiboDialogError;
import com.alvelor.weibo.common.WeiboDialogListener;
import com.alvelor.weibo.common.WeiboException;
import com.alvelor.weibo.common.WeiboParameters;
import com.alvelor.weibo.common.WeiboToken;

import java.io.IOException;

public class TecentWeiboPlatform implements IWeiboPlatform {

	private static Activity sContext = null;

	/**
	 * These stay empty until initWeiboSdk. They are static, so the inner listener classes and
	 * every instance read the same values.
	 */
	private static String APP_KEY = "";
	private static String APP_SECRET = "";
	private static String REDIRECT_URL = "";
	private static String mShareContent = "";
	private static String mOpenid = "";

	public TecentWeiboPlatform() {
	}

	@Override
	public void initWeiboSdk(Activity aActivity, String strAppKey, String strAppSecret,
			String strRedirectUrl) {
		sContext = aActivity;
		APP_KEY = strAppKey;
		APP_SECRET = strAppSecret;
		REDIRECT_URL = strRedirectUrl;
	}

	/**
	 * Returns 0 at once, before authorization happens; the user learns the outcome only from the
	 * toasts.
	 */
	@Override
	public int enter(int nCode, final String strShareContent) {
		// authorize opens a dialog on the activity, so the setup runs on the UI thread.
		sContext.runOnUiThread(new Runnable() {
	        public void run() {  
	        	
	    		// Saved here because onComplete reads the text later, once login finishes.
	    		mShareContent = strShareContent;
	    		
	    		Weibo weibo = Weibo.getInstance();
	    		weibo.setupConsumerConfig(APP_KEY, APP_SECRET);
	    		weibo.setRedirectUrl(REDIRECT_URL);
	    		// Only the API base and the authorize address are set; the other slots are passed
	    		// as empty strings.
	    		weibo.setOperateUrl("https://open.t.qq.com/api/t/", "", "", "", "", "", "https://open.t.qq.com/cgi-bin/oauth2/authorize");
	    		weibo.authorize(sContext, new AuthDialogListener());
	        }  
	    });  
		
		
		return 0;
	}


	class AuthDialogListener implements WeiboDialogListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// openid is kept statically because asyncUpdate sends it with the post.
			mOpenid = values.getString("openid");

			// Without a token nothing is posted and no message is shown.
			if (null != token) {
				Weibo weibo = Weibo.getInstance();
				WeiboToken accessToken = new WeiboToken(token, APP_SECRET);
				accessToken.setExpiresIn(expires_in);
				weibo.setAccessToken(accessToken);
				
				try {
					asyncUpdate(weibo, APP_KEY, mShareContent, "", "");
				} catch (WeiboException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * These three callbacks do nothing, so a failed or cancelled login produces no feedback.
		 */
		@Override
		public void onError(WeiboDialogError e) {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}
	
	 /**
	  * weibo must already hold an access token, which onComplete sets just before calling this.
	  * lon and lat are added only when non-empty, and the single caller passes "" for both.
	  */
	 private void asyncUpdate(Weibo weibo, String strAppKey, String strContent,String lon, String lat) throws WeiboException{
		 
	        WeiboParameters bundle = new WeiboParameters();
	        
	        bundle.add("format", "json");
	        bundle.add("content", strContent);
	        // The same fixed client IP string goes out with every request.
	        bundle.add("clientip", "203.0.113.26");
	        bundle.add("oauth_consumer_key", strAppKey);
	        bundle.add("access_token", weibo.getAccessToken().getToken());
	        bundle.add("openid", mOpenid);
	        bundle.add("oauth_version", "2.a");
	        bundle.add("scope", "all");
	        
	        if (!TextUtils.isEmpty(lon)) {
	            bundle.add("lon", lon);
	        }
	        if (!TextUtils.isEmpty(lat)) {
	            bundle.add("lat", lat);
	        }
	        
	        String url = Weibo.SERVER + "add";
	        WeiboAsyncRunner weiboRunner = new WeiboAsyncRunner(weibo);
	        // The request runs asynchronously, and its result arrives in WeiboRunnerListener.
	        weiboRunner.request(sContext, url, bundle, "POST", new WeiboRunnerListener());
	    }
	 
	 class WeiboRunnerListener implements WeiboAsyncRunner.RequestListener {
	        @Override
	        public void onComplete(String response) {
				// The response body is not read, so any completed request shows the share_success
				// string, looked up by resource name.
				UtilHelper.showToast(sContext,sContext.getResources().getString(MResource.getIdByName(sContext, "string", "share_success")));
	        }

	        @Override
	        public void onIOException(IOException e) {
	        	UtilHelper.showToast(sContext,String.format("Process error:%s", e.getMessage()));
	        }

	        @Override
	        public void onError(WeiboException e) {
	        	UtilHelper.showToast(sContext,String.format("Process error:%s", e.getMessage()));
	        }
	    }

}
