/*
 * A checked exception with a message; WeiboAsyncRunner puts the status and response text in it.
 */
package com.alvelor.weibo.common;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
