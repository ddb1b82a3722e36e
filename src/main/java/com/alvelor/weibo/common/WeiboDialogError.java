/*
 * A Throwable carrying the error text the authorize page gave back.
 */
package com.alvelor.weibo.common;

public class WeiboDialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
