/*
 * Exercises the update check started by doProcCheckUpdate against a local HTTP server. The server
 * answers the /version path with the field newest and every other path with the body "APK". Four
 * outcomes end in OnAutoPatch(1): same version, declined dialog, failed fetch and empty
 * versionUrl. A confirmed update instead opens the installer on the downloaded file and never
 * sends OnAutoPatch.
 */
package com.alvelor.game;

import static com.alvelor.game.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvelor.impt.RelayNative;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	HttpServer server;
	String base;
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile.
	 */
	volatile String newest;
	/**
	 * Counts every request, so a test can show that none was made.
	 */
	final AtomicInteger requests = new AtomicInteger();
	ActivityMain activity;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which base then reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] body = (exchange.getRequestURI().getPath().equals("/version") ? newest : "APK").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = startGame();
		RelayNative.doInitSdk("{\"appId\":\"1\",\"appKey\":\"k\"}");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	void check(String versionUrl) {
		// downUrl always points at the same server, where any path other than /version serves
		// "APK".
		RelayNative.doProcCheckUpdate("{\"versionUrl\":\"" + versionUrl + "\",\"downUrl\":\"" + base
				+ "/game.apk\",\"timeOut\":\"5\"}");
	}

	@Test
	public void sameVersionGoesOn() {
		newest = "1";
		check(base + "/version");
		waitCall("OnAutoPatch(1)");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Even with its trailing newline, this answer must be treated as newer and bring up the
		// update dialog.
		newest = "2\n";
		check(base + "/version");
		assertEquals(activity.getString(R.string.update_message), dialog(DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file named in the install intent holds exactly the body the server sent for the
		// download.
		assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		assertFalse(calls().contains("OnAutoPatch"));
	}

	@Test
	public void cancelledUpdateGoesOn() {
		newest = "2";
		check(base + "/version");
		assertEquals(activity.getString(R.string.update_message), dialog(DialogInterface.BUTTON_NEGATIVE));
		waitCall("OnAutoPatch(1)");
	}

	@Test
	public void failedFetchIsLoggedAndGoesOn() {
		// Stopping the server first makes the fetch fail; the failure must be logged with its URL
		// and still let the game go on.
		server.stop(0);
		check(base + "/version");
		waitCall("OnAutoPatch(1)");
		assertTrue(calls().contains("LogMsg(package update failed: " + base + "/version"));
	}

	@Test
	public void emptyVersionUrlSkipsTheCheck() {
		check("");
		waitCall("OnAutoPatch(1)");
		// An empty versionUrl makes no request at all, and the content root then has an EditText
		// as its first child.
		assertEquals(0, requests.get());
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof EditText);
	}
}
