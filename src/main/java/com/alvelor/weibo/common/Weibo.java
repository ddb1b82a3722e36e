/*
 * Holds one weibo service's settings in a process-wide singleton and signs the user in through the
 * service's authorize page, shown in a WebView dialog. The app key, redirect URL and authorize URL
 * must be set before authorize, which reads them to build the request. The parameters of the
 * redirect reach the listener.
 */
package com.alvelor.weibo.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Weibo {

	/**
	 * Public and static, so the API base set by setOperateUrl can be read without the instance.
	 */
	public static String SERVER = "";

	private static Weibo mWeiboInstance = null;

	private String mAppKey = "";
	private String mRedirectUrl = "";
	private String mAuthorizeUrl = "";
	private WeiboToken mAccessToken = null;

	/**
	 * Synchronized, so two first callers still share one instance.
	 */
	public synchronized static Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	// The token is asked for straight from the authorize page, so the secret is not needed.
	public void setupConsumerConfig(String appKey, String appSecret) {
		mAppKey = appKey;
	}

	public void setRedirectUrl(String url) {
		mRedirectUrl = url;
	}

	// Only the API base (the first) and the authorize URL (the last) are used.
	public void setOperateUrl(String server, String url2, String url3, String url4, String url5,
			String url6, String authorizeUrl) {
		SERVER = server;
		mAuthorizeUrl = authorizeUrl;
	}

	public void setAccessToken(WeiboToken token) {
		mAccessToken = token;
	}

	public WeiboToken getAccessToken() {
		return mAccessToken;
	}

	public void authorize(Activity activity, final WeiboDialogListener listener) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});

		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages other than the redirect load in the WebView as usual. Returning true for
				// the redirect keeps it from loading.
				if (!url.startsWith(mRedirectUrl)) {
					return false;
				}
				dialog.dismiss();

				Uri uri = Uri.parse(url);
				Bundle values = new Bundle();
				// The result may come in the query or after the #, so both are read. The fragment
				// is read second, so it wins on a repeated name: "?a=1#a=2" gives a=2.
				for (String part : new String[] { uri.getEncodedQuery(), uri.getEncodedFragment() }) {
					if (part != null) {
						// A leading "?" lets Uri parse the part as a query; getQueryParameter
						// decodes each value.
						Uri params = Uri.parse("?" + part);
						for (String name : params.getQueryParameterNames()) {
							values.putString(name, params.getQueryParameter(name));
						}
					}
				}

				// An error parameter goes to onError. Any other redirect goes to onComplete, even
				// one with no token in it.
				String error = values.getString("error");
				if (error != null) {
					listener.onError(new WeiboDialogError(error));
				} else {
					listener.onComplete(values);
				}
				return true;
			}
		});

		// appendQueryParameter encodes each value, so a redirect URL holding its own ? or & stays
		// one parameter.
		String url = Uri.parse(mAuthorizeUrl).buildUpon()
				.appendQueryParameter("client_id", mAppKey)
				.appendQueryParameter("response_type", "token")
				.appendQueryParameter("redirect_uri", mRedirectUrl)
				.build().toString();
		webView.loadUrl(url);

		dialog.setContentView(webView);
		dialog.show();
	}
}
