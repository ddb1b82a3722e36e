/*
 * Drives the SDK bridge the way the native game does, through RelayNative's static do* calls. It
 * checks the answers sent back, read through GameTestSupport.calls(), and what is left on
 * FGwan.last and JPushInterface. Each test starts from a launched game with an initialised SDK and
 * a fixed ANDROID_ID, and payment is switched off again after each one. Effects checked only after
 * ShadowLooper.idleMainLooper() depend on that idle, while logout and exit answers are asserted
 * right after the call.
 */
package com.alvelor.game;

import static com.alvelor.game.GameTestSupport.*;
import static org.junit.Assert.*;

import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.alvelor.impt.RelayNative;
import com.fgwansdk.FGwan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SdkPlatformTest {
	ActivityMain activity;

	@Before
	public void initSdk() {
		activity = startGame();
		// The ANDROID_ID set here later shows up as the push alias, so it must be in place before
		// any login-complete call.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
		RelayNative.doInitSdk("{\"appId\":\"1001\",\"appKey\":\"key\"}");
		// Polls until FGwan.last refers to this activity, so no test starts before doInitSdk has
		// taken effect.
		waitFor(() -> FGwan.last != null && FGwan.last.activity == activity);
	}

	@After
	public void unpaid() {
		// FGwan.setPays is static, so a test that turned payment on would otherwise leave it on
		// for the next test.
		FGwan.setPays(false);
	}

	void signIn() {
		// commit() writes synchronously, so the following doLogin already sees this account.
		activity.getSharedPreferences("fgwansdk", 0).edit().putString("username", "alice").putString("userid", "u7")
				.commit();
	}

	@Test
	public void initSdkCreatesFgwanPlatformWithPushBuilder() {
		assertTrue(ActivityMain.sdkPlatform instanceof FgwanSdkPlatform);
		assertEquals("1001|key", FGwan.last.appId + "|" + FGwan.last.appKey);
		assertEquals(R.drawable.icon, JPushInterface.builder.statusBarDrawable);
	}

	@Test
	public void loginAnswersTheStoredAccountOnly() {
		// With no account stored, login both logs a failure and answers -1 with an empty object,
		// and enter agrees with -1.
		RelayNative.doLogin("");
		waitCall("LogMsg(sdk login failed");
		waitCall("OnLogin(-1, {})");
		assertEquals(-1, ActivityMain.sdkPlatform.enter(""));

		signIn();
		RelayNative.doLogin("");
		waitCall("OnLogin(0, {\"userId\":\"u7\",\"userName\":\"alice\"})");
		assertEquals(0, ActivityMain.sdkPlatform.enter(""));
		RelayNative.doEnterPlatform("");

		RelayNative.doCheckSdkFunc("combineLoginCompParam");
		RelayNative.doCheckSdkFunc("other");
		// endsWith requires both answers to be the last two native calls, in call order, with only
		// combineLoginCompParam reported as supported.
		assertTrue(calls().endsWith("SetSdkFuncStatus(combineLoginCompParam, true)\nSetSdkFuncStatus(other, false)"));
	}

	@Test
	public void loginCompleteTagsPushAndEntersServer() {
		// The seconds are turned into milliseconds and formatted to the hour in the default locale
		// and time zone, matching how the expected tag is built.
		long time = 1700000000L;
		String hour = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(new Date(time * 1000));
		// A bare number is taken as the login time: push is tagged with that hour and no server is
		// entered.
		RelayNative.doLoginComplete(String.valueOf(time));
		ShadowLooper.idleMainLooper();
		assertEquals("[com_alvelor_game" + hour + "]", JPushInterface.tags.toString());
		assertEquals("device42", JPushInterface.alias);
		assertNull(FGwan.last.server);

		// Two hours later (time + 7200) must land in a different hour tag, and the serverId is
		// handed to FGwan.
		RelayNative.doLoginComplete("{\"time\":\"" + (time + 7200)
				+ "\",\"serverId\":\"s3\",\"serverName\":\"S\",\"userName\":\"a\",\"accountId\":\"9\"}");
		ShadowLooper.idleMainLooper();
		assertNotEquals("[com_alvelor_game" + hour + "]", JPushInterface.tags.toString());
		assertEquals("s3", FGwan.last.server);

		// Without a time field the tag uses the current hour.
		RelayNative.doLoginComplete("{\"serverId\":\"s4\"}");
		ShadowLooper.idleMainLooper();
		String now = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(new Date());
		assertEquals("[com_alvelor_game" + now + "]", JPushInterface.tags.toString());
	}

	@Test
	public void payGivesWholeUnitsAndAnswersOnlyWhenPaid() {
		String order = "{\"orderId\":\"o1\",\"serverId\":\"s1\",\"goodsId\":\"g\",\"goodsCount\":\"1\","
				+ "\"goodsName\":\"gem\",\"accountId\":\"a1\",\"serverName\":\"S\",\"userName\":\"u\",\"goodsPrice\":";
		// The payment string is three fields joined by "|": a price field, then
		// accountId:orderId:serverId, then serverId. The price field is 2 for the string "250"
		// here and 1 for the plain number 50 below.
		RelayNative.doProcPay(order + "\"250\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("2|a1:o1:s1|s1", FGwan.last.payment);
		// While FGwan does not pay, no OnPay reaches the native side.
		assertFalse(calls().contains("OnPay"));

		FGwan.setPays(true);
		RelayNative.doProcPay(order + "50}");
		ShadowLooper.idleMainLooper();
		assertEquals("1|a1:o1:s1|s1", FGwan.last.payment);
		assertTrue(calls().endsWith("OnPay({\"ret\":true})"));

		// An order holding only orderId is refused with -1.
		assertEquals(-1, ActivityMain.sdkPlatform.pay("{\"orderId\":\"o2\"}"));
	}

	@Test
	public void logoutPassThroughsAndExit() {
		// OnLogout() is asserted with no wait, so doLogout answers synchronously.
		RelayNative.doLogout();
		assertTrue(calls().endsWith("OnLogout()"));
		RelayNative.doPopAdvert("{}");
		RelayNative.doShareFB("{}");
		RelayNative.doSendPlayerInfo("{}");
		RelayNative.doBindAccount("{}");
		RelayNative.doDelAccount("{}");
		RelayNative.doQueryServerLst("{}");
		ShadowLooper.idleMainLooper();
		// None of the pass-through calls logs out; only doExit does, and it also kills the
		// process.
		assertFalse(FGwan.last.loggedOut);
		RelayNative.doExit();
		assertTrue(FGwan.last.loggedOut);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
