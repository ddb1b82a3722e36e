/*
 * Robolectric tests that start ActivityMain through GameTestSupport and drive it as native code
 * would, through RelayNative's do* calls. They then check views, dialogs, analytics events and the
 * native calls that calls() returns as text. MobclickAgent.events is a list cleared before each
 * test, so counts and orders cover one test only. Many steps post to the main looper, so tests
 * idle it or waitFor a condition before asserting.
 */
package com.alvelor.game;

import static com.alvelor.game.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvelor.impt.RelayNative;
import com.fgwansdk.FGwan;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Before
	public void clearEvents() {
		MobclickAgent.events.clear();
	}

	/** The views of the type under root, depth first. */
	static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// The condition is checked on each turn, so a root that is not a ViewGroup ends the loop
		// at once and only the root itself is tested.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** Checks the view's place after the next layout pass of its window. */
	static void assertPlace(View view, int left, int top, int width, int height) {
		// Asks the root for layout and idles the looper, so the positions reflect the latest
		// changes. All four values are compared as one list, so a failure shows them together.
		view.getRootView().requestLayout();
		idleMainLooper();
		assertEquals(List.of(left, top, width, height),
				List.of(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
	}

	/**
	 * android.R.id.content is the activity's content frame; searches start there, below the decor.
	 */
	static View content(ActivityMain activity) {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void firstLaunchCopiesResourcesThenMiscIniReachesNative() {
		ActivityMain activity = startGame();
		// NewUser reads false after the first start. The default true would show if it were never
		// written.
		assertFalse(activity.getSharedPreferences("SP", 0).getBoolean("NewUser", true));
		// The first broadcast is the launcher shortcut, and its intent points back at
		// ActivityMain.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(ActivityMain.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
				.getComponent().getClassName());
		// Unpacking finishes later, so the test waits for its success event, then checks that
		// ConversionLaunch came before it.
		waitFor(() -> MobclickAgent.events.contains("ConversionUnpackSucc"));
		int launch = MobclickAgent.events.indexOf("ConversionLaunch");
		assertTrue(launch >= 0 && launch < MobclickAgent.events.indexOf("ConversionUnpackSucc"));
		// The first TextView shows unzip_res formatted with 100 once the copy is whole.
		waitFor(() -> find(content(activity), TextView.class).get(0).getText()
				.equals(activity.getString(R.string.unzip_res, 100)));
		// The first start does not reach SetDefaultAlphaPixelFormat.
		assertFalse(calls().contains("SetDefaultAlphaPixelFormat"));

		// The second start finds the copy done and calls SetDefaultAlphaPixelFormat(512, 128).
		// updateOnlineConfig appears once per start, while ConversionLaunch appears once across
		// both starts.
		startGame();
		assertTrue(calls().contains("SetDefaultAlphaPixelFormat(512, 128)"));
		assertFalse(MobclickAgent.events.contains("ConversionUnpackFail"));
		assertEquals(2, Collections.frequency(MobclickAgent.events, "updateOnlineConfig"));
		assertEquals(1, Collections.frequency(MobclickAgent.events, "ConversionLaunch"));
	}

	@Test
	public void storageCopyAndNetworkFailuresShowTheirDialogs() {
		// With storage shared over USB, the launch stops at the sdcard_shared message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
		ActivityMain activity = launch();
		assertEquals(activity.getString(R.string.sdcard_shared), dialog(0));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file where the assets folder belongs makes the copy fail with unzip_res_sd_fail.
		// The file is deleted afterwards so the next launch can copy.
		File assets = new File(activity.getExternalFilesDir(null), "assets");
		assertTrue(writeFile(assets));
		launch();
		assertEquals(activity.getString(R.string.unzip_res_sd_fail), dialog(0));
		assertTrue(assets.delete());

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// With no active network, the network_none dialog's positive button opens wireless
		// settings and the process is killed, and Cocos2dxRenderer.canInit stays false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		launch();
		assertEquals(activity.getString(R.string.network_none), dialog(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(Cocos2dxRenderer.canInit);
	}

	/**
	 * createNewFile gives false when the file already exists, so a leftover from an earlier run
	 * fails the assert.
	 */
	static boolean writeFile(File file) {
		try {
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void lifecycleReachesAnalyticsAndSdk() {
		ActivityMain activity = startGame();
		// The SDK is set up asynchronously, so the test waits until FGwan holds this activity.
		RelayNative.doInitSdk("{\"appId\":\"1\",\"appKey\":\"k\"}");
		waitFor(() -> FGwan.last != null && FGwan.last.activity == activity);
		activity.onPause();
		activity.onResume();
		// The last two events are the pause and the resume, in that order.
		assertTrue(MobclickAgent.events.toString().endsWith("onPause, onResume]"));
		activity.onDestroy();
		// Destroying the activity logs the SDK out.
		assertTrue(FGwan.last.loggedOut);
	}

	@Test
	public void backClosesPageThenCallboardThenAsksToExit() {
		ActivityMain activity = startGame();
		RelayNative.doOpenURL("http://forum.example/");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog loading = ShadowDialog.getLatestDialog();
		WebView page = find(content(activity), WebView.class).get(0);
		assertEquals("http://forum.example/", shadowOf(page).getLastLoadedUrl());
		// Back hides the page's container (INVISIBLE, not GONE) and closes the loading dialog.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idleMainLooper();
		assertEquals(View.INVISIBLE, ((View) page.getParent()).getVisibility());
		assertFalse(loading.isShowing());
		// Clears the recorded dialogs, so later checks see only new ones.
		ShadowDialog.reset();

		RelayNative.doCallBoard("{\"url\":\"http://board.example/\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}");
		idleMainLooper();
		// While the callboard is open, back closes it through native; only the next back asks to
		// exit.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(calls().contains("CloseCallboard()"));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Confirming the exit records onKillProcess and kills the process.
		assertEquals(activity.getString(R.string.exit_tip), dialog(DialogInterface.BUTTON_POSITIVE));
		assertTrue(MobclickAgent.events.contains("onKillProcess"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void keepScreenOnSetsAndClearsTheFlag() {
		ActivityMain activity = startGame();
		RelayNative.doProcKeepScreenOn(true);
		idleMainLooper();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		RelayNative.doProcKeepScreenOn(false);
		idleMainLooper();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void editTextTakesInputForTheGame() {
		ActivityMain activity = startGame();
		EditText edit = find(content(activity), EditText.class).get(0);
		// The edit box stays hidden until native gives it focus.
		assertEquals(View.INVISIBLE, edit.getVisibility());
		RelayNative.doEditChgPos(10, 20, 100, 40);
		// With these arguments the box shows "ab" as a password field. The later call with "" and
		// zeros ends the input and hides it.
		RelayNative.doEditFocusChg("ab", 8, 1, 1);
		idleMainLooper();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
		assertEquals("ab", edit.getText().toString());
		assertPlace(edit, 10, 20, 100, 40);
		edit.append("c");
		RelayNative.doEditFocusChg("", 0, 0, 0);
		idleMainLooper();
		// Native sees the keyboard shown, then the whole text "abc" once input ends, then the
		// keyboard hidden.
		assertTrue(calls().endsWith("OnKeyboardShow(true, 300)\nOnInputString(abc)\nOnKeyboardShow(false, 300)"));
		assertEquals(View.INVISIBLE, edit.getVisibility());
	}

	@Test
	public void webPageHasCentredConfirmAndToggles() {
		ActivityMain activity = startGame();
		RelayNative.doOpenURL("http://forum.example/");
		idleMainLooper();
		// The second Button under content is the page's confirm button.
		Button confirm = find(content(activity), Button.class).get(1);
		assertEquals(activity.getString(R.string.forum_page_confirm), confirm.getText());
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// Confirm is inset by 30% of the screen width on each side: at 320 px wide, the margin is
		// 96 and the width 128.
		int margin = (int) (width * 0.3f);
		assertPlace(confirm, margin, confirm.getTop(), width - 2 * margin, confirm.getHeight());
		// Opening a URL while the page shows closes it again.
		RelayNative.doOpenURL("http://forum.example/");
		idleMainLooper();
		assertEquals(View.INVISIBLE, ((View) confirm.getParent()).getVisibility());
	}

	@Test
	public void callboardAndWebPageShowInTheirRectangles() {
		ActivityMain activity = startGame();
		// The callboard's top margin counts from the bottom: screen height minus y minus height,
		// here minus 20 + 200 = 220. The left margin is x.
		RelayNative.doCallBoard("{\"url\":\"http://board.example/\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}");
		idleMainLooper();
		WebView board = activity.findViewById(R.id.callboard_webview);
		assertEquals("http://board.example/", shadowOf(board).getLastLoadedUrl());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) board.getLayoutParams();
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		assertEquals(10, params.leftMargin);
		assertEquals(height - 220, params.topMargin);
		RelayNative.doCloseCallBoard();
		idleMainLooper();
		assertEquals(View.INVISIBLE, ((View) board.getParent()).getVisibility());
		// JSON that does not parse shows no board, and native is told to stop its indicator.
		RelayNative.doCallBoard("{\"url\":");
		assertTrue(calls().endsWith("StopIndicatorView()"));

		// x and y move the page's centre from the screen centre, with y upward. For a 200×150 page
		// at x −40, y 60, left is width/2 − 40 − 100 and top is height/2 − 60 − 75.
		RelayNative.doOpenUrlInRect("{\"url\":\"http://page.example/\",\"x\":-40,\"y\":60,\"width\":200,\"height\":150}");
		idleMainLooper();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		WebView page = activity.findViewById(R.id.web_page_load);
		assertPlace((View) page.getParent(), width / 2 - 140, height / 2 - 135, 200, 150);
		// Without x and y the page is centred: a 100×50 page sits at width/2 − 50, height/2 − 25.
		RelayNative.doOpenUrlInRect("{\"url\":\"http://page.example/\",\"width\":100,\"height\":50}");
		idleMainLooper();
		assertEquals("http://page.example/", shadowOf(page).getLastLoadedUrl());
		assertPlace((View) page.getParent(), width / 2 - 50, height / 2 - 25, 100, 50);
		RelayNative.doCloseCloseWebPage();
		idleMainLooper();
		assertEquals(View.INVISIBLE, ((View) page.getParent()).getVisibility());
	}

	@Test
	public void memoryAndNetworkReportsReachNative() {
		ActivityMain activity = startGame();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// lowMemory makes the report start with OnMemoryLow. The figures 2 and 3 reach native
		// multiplied by 1024, and 0.5 passes through unchanged.
		info.lowMemory = true;
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(info);
		RelayNative.doProcUpdateMemoryInfo(0.5f, 2, 3);
		assertTrue(calls().endsWith("OnMemoryLow()\nOnProcUpdateMemroyInfo(2048, 3072, 0.5)"));

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// Two checks, first with Wi-Fi and then with no network, give two OnNetworkStatusChanged
		// calls in that order.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RelayNative.doProcCheckNetwork();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		RelayNative.doProcCheckNetwork();
		assertTrue(calls().endsWith("OnNetworkStatusChanged(1, 2)\nOnNetworkStatusChanged(0, 1)"));
	}
}
