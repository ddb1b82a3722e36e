/*
 * Holds an account's bound mobile and email as the server gave them, fixed at construction.
 */
package com.talvodex.kefu.entity;

public class UserInfo {

	private final String mobile;
	private final String email;

	public UserInfo(String mobile, String email) {
		this.mobile = mobile;
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}
}
