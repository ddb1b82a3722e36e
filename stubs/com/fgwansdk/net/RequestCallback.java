/*
 * Stand-in for the FGwan SDK's request callback (com.fgwansdk.net, a sign-in service that can't be
 * had here): the server's answer, or the failure to get one, on the main thread.
 */
package com.fgwansdk.net;

public interface RequestCallback {
	void onSuccess(String answer);

	void onFailure(Exception error);
}
