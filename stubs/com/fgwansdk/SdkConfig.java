/*
 * Stand-in for the FGwan SDK's configuration (com.fgwansdk, a sign-in service that can't be had
 * here): whether the account centre shows the account page alone.
 */
package com.fgwansdk;

public class SdkConfig {
	public static boolean singlePage;
}
