/*
 * Holds an access token with its secret and an expiry string; only the token can be read back.
 */
package com.alvelor.weibo.common;

public class WeiboToken {

	private String mToken = "";
	private String mSecret = "";
	private String mExpiresIn = "";

	public WeiboToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public void setExpiresIn(String expiresIn) {
		mExpiresIn = expiresIn;
	}

	public String getToken() {
		return mToken;
	}
}
