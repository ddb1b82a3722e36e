/*
 * Runs the share flow that doProcWeiboShare starts. It opens a dialog with a WebView on an
 * authorize page. Once the WebView client is handed the redirect carrying a token, the flow posts
 * the content and reports the result in a toast. Weibo.SERVER is pointed at a local HTTP server
 * that records the request and answers with a status chosen per round. Invalid input either shares
 * nothing or throws.
 */
package com.alvelor.weibo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvelor.game.ActivityMain;
import com.alvelor.game.GameTestSupport;
import com.alvelor.game.R;
import com.alvelor.impt.RelayNative;
import com.alvelor.weibo.common.Weibo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	static final String SHARE = "{\"platform\":\"TecentWeiboPlatform\",\"content\":\"hi there\"}";

	@Test
	public void shareAuthorizesPostsAndToastsTheAnswer() throws Exception {
		ActivityMain activity = GameTestSupport.startGame();
		AtomicInteger status = new AtomicInteger();
		AtomicReference<String> post = new AtomicReference<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			post.set(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
					+ new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			// The length 2 matches the "{}" body written next.
			ex.sendResponseHeaders(status.get(), 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		server.start();
		try {
			// A 200 answer and a 500 answer each go through the whole flow, each with its own
			// dialog.
			for (int code : new int[] { 200, 500 }) {
				status.set(code);
				post.set(null);
				Dialog before = ShadowDialog.getLatestDialog();
				RelayNative.doProcWeiboShare(SHARE);
				// Comparing with the dialog from before the call makes the second round wait for a
				// new dialog instead of taking the first one.
				GameTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
				Dialog dialog = ShadowDialog.getLatestDialog();
				WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals("https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=801000001"
						+ "&response_type=token&redirect_uri=http%3A%2F%2Fweibo.redirect.example%2Fcallback",
						shadowOf(web).getLastLoadedUrl());

				// Weibo.SERVER is static and is set before the redirect is handled, so the post
				// that follows goes to the local server.
				Weibo.SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/t/";
				// The redirect's fragment carries access_token, expires_in and openid, and the
				// client must claim the URL by returning true.
				assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
						"http://weibo.redirect.example/callback#access_token=tok&expires_in=3600&openid=oid"));
				// A 200 gives the share_success text and the 500 gives "Process error:500";
				// startsWith allows more text after either.
				String toast = code == 200 ? activity.getString(R.string.share_success) : "Process error:500";
				GameTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
				assertFalse(dialog.isShowing());
				String p = post.get();
				// The share is a POST to add under the /t/ prefix, with the content form-encoded
				// so its space becomes "+".
				assertTrue(p, p.startsWith("POST /t/add "));
				for (String s : new String[] { "content=hi+there", "access_token=tok", "openid=oid",
						"oauth_consumer_key=801000001" }) {
					assertTrue(p, p.contains(s));
				}
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void emptyPlatformOrContentSharesNothingAndMissingKeyThrows() throws Exception {
		GameTestSupport.startGame();
		Dialog before = ShadowDialog.getLatestDialog();
		// An empty platform or an empty content opens no dialog, so the latest dialog stays the
		// same object.
		RelayNative.doProcWeiboShare("{\"platform\":\"\",\"content\":\"hi\"}");
		RelayNative.doProcWeiboShare("{\"platform\":\"TecentWeiboPlatform\",\"content\":\"\"}");
		ShadowLooper.idleMainLooper();
		assertSame(before, ShadowDialog.getLatestDialog());
		// A missing content key throws JSONException straight out of the call.
		assertThrows(JSONException.class,
				() -> RelayNative.doProcWeiboShare("{\"platform\":\"TecentWeiboPlatform\"}"));
	}
}
