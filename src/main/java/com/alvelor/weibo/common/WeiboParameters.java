/*
 * Keeps parameters as two parallel lists, so a key may repeat and the order is kept, and turns
 * them into a form body.
 */
package com.alvelor.weibo.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class WeiboParameters {

	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	// Form-encoded, in the order the parameters were added.
	public String encodeUrl() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mKeys.size(); i++) {
			if (i > 0) {
				sb.append("&");
			}
			// Key and value are each URL-encoded as UTF-8, so add("msg", "a b&c") encodes as
			// msg=a+b%26c.
			sb.append(URLEncoder.encode(mKeys.get(i), "UTF-8")).append("=")
					.append(URLEncoder.encode(mValues.get(i), "UTF-8"));
		}
		return sb.toString();
	}
}
