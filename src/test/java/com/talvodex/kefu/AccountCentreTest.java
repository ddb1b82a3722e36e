/*
 * Exercises the account centre view against AccountServer, which is started with one account
 * before each test and stopped after it. The signed-in name comes from the "fgwansdk" preferences.
 * Helpers find views on the second page by string id, click them and type into them. ask waits for
 * the toast that answers a request and checks that the loading dialog is already hidden, while
 * step checks which panel a click shows and which it hides. Tests cover tab switching, single-page
 * mode, panel navigation, input checks made before any request, and server answers including an
 * unreachable server.
 */
package com.talvodex.kefu;

import static com.alvelor.game.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fgwansdk.SdkConfig;
import com.fgwansdk.server.AccountServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
	/**
	 * The toast every request gives when the server cannot be reached.
	 */
	static final String NETWORK = "网络异常，请稍候再试。";

	Activity activity;
	AccountView view;
	AccountPage page;

	@Before
	public void setUp() throws Exception {
		// Later tests check these values: secret as the old password, and the phone and email in
		// the binding labels.
		AccountServer.start();
		AccountServer.addAccount("tester", "secret", "13800000000", "tester@mail.example");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The stored username is what the main panel later shows as "Signed in as tester".
		activity.getSharedPreferences("fgwansdk", 0).edit().putString("username", "tester").commit();
	}

	@After
	public void tearDown() {
		AccountServer.stop();
		// singlePage is static, so it is reset here; otherwise a single-page test would change the
		// layout of every later test.
		SdkConfig.singlePage = false;
	}

	void open() {
		view = new AccountView(activity);
		activity.setContentView(view);
		// Only the second page is driven through the helpers, and the looper is idled so that
		// anything posted while the view is built runs before a test checks it.
		page = view.secondPage;
		ShadowLooper.idleMainLooper();
	}

	void click(String id) {
		page.find(id).performClick();
	}

	void type(String id, String text) {
		((EditText) page.find(id)).setText(text);
	}

	/** Clicks a button and gives the toast it leads to, once the loading dialog is gone. */
	String ask(String id) throws InterruptedException {
		// Clearing toasts first lets the wait tell this request's answer apart from an earlier
		// one.
		ShadowToast.reset();
		click(id);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The loading dialog must already be gone by the time the answer shows.
		assertFalse(page.loadingDialog.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks a button, then the first panel shows and the second is gone. */
	void step(String id, View shown, View gone) {
		click(id);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals(View.GONE, gone.getVisibility());
	}

	@Test
	public void opensOnServicePageAndTabsSwitchPages() {
		open();
		// The view opens with its loading view gone and the first page showing.
		assertEquals(View.GONE, view.loadingView.getVisibility());
		assertTrue(view.firstPage.getContentView().isShown());
		assertFalse(page.getContentView().isShown());

		view.find("second_tab").performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(page.getContentView().isShown());
		// The tab indicators switch between VISIBLE and INVISIBLE, never GONE.
		assertEquals(View.INVISIBLE, view.firstIndicator.getVisibility());
		assertEquals(View.VISIBLE, view.secondIndicator.getVisibility());

		view.find("first_tab").performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(view.firstPage.getContentView().isShown());
		assertEquals(View.VISIBLE, view.firstIndicator.getVisibility());
		assertEquals(View.INVISIBLE, view.secondIndicator.getVisibility());
	}

	@Test
	public void singlePageModeShowsOnlyTheAccountPage() {
		// Set before open, since open is what builds the view.
		SdkConfig.singlePage = true;
		open();
		// In single-page mode pageViews holds only the account page, and the tab bar is gone.
		assertEquals(Arrays.asList(page.getContentView()), view.pageViews);
		assertTrue(page.getContentView().isShown());
		assertEquals(View.GONE, view.find("tabs").getVisibility());
	}

	@Test
	public void panelsSwitchAsTheListenersSay() {
		open();
		// performClick returns true, so the main panel has a click listener, and the click leaves
		// the panel shown.
		assertTrue(page.mainPanel.performClick());
		assertEquals(View.VISIBLE, page.mainPanel.getVisibility());
		step("show_change_password", page.changePasswordPanel, page.mainPanel);
		step("hide_change_password", page.mainPanel, page.changePasswordPanel);
		step("show_security", page.securityPanel, page.mainPanel);
		// The security panel hides both top views; back_to_main below brings them back.
		assertEquals(View.GONE, page.mainTopView.getVisibility());
		assertEquals(View.GONE, page.optionalTopView.getVisibility());
		step("show_find_password", page.findPasswordPanel, page.securityPanel);
		step("show_find_by_phone", page.findByPhonePanel, page.findPasswordPanel);
		step("back_from_find_by_phone", page.findPasswordPanel, page.findByPhonePanel);
		step("show_find_by_email", page.findByEmailPanel, page.findPasswordPanel);
		step("back_from_find_by_email", page.findPasswordPanel, page.findByEmailPanel);
		step("hide_find_password", page.securityPanel, page.findPasswordPanel);
		step("bind_mobile", page.bindMobilePanel, page.bindPanel);
		step("cancel_bind_mobile", page.bindPanel, page.bindMobilePanel);
		step("bind_email", page.bindEmailPanel, page.bindPanel);
		step("cancel_bind_email", page.bindPanel, page.bindEmailPanel);
		step("back_from_bind", page.securityPanel, page.bindPanel);
		step("back_to_main", page.mainPanel, page.securityPanel);
		assertEquals(View.VISIBLE, page.mainTopView.getVisibility());
		assertEquals("Signed in as tester", page.optionalTopView.getText().toString());
		assertEquals(View.VISIBLE, page.optionalTopView.getVisibility());
	}

	@Test
	public void emptyFieldsAreRefusedWithTheirMessages() {
		open();
		String[][] checks = { { "change_password", "请输入正确的密码。" },
				{ "send_mobile_code", "请输入正确的手机号码" }, { "submit_verify_code", "请输入验证码" },
				{ "send_email_code", "请输入邮箱地址" }, { "find_by_phone", "请输入账号及手机号" },
				{ "find_by_email", "请输入账号及邮箱" } };
		for (String[] check : checks) {
			// No field is filled and no panel is opened, yet each button answers at once with its
			// message and never shows the loading dialog, so input is checked before any request.
			click(check[0]);
			assertEquals(check[1], ShadowToast.getTextOfLatestToast());
			assertFalse(page.loadingDialog.isShowing());
		}
	}

	@Test
	public void changePasswordShowsTheAnswerAndGoesBackOnSuccess() throws Exception {
		open();
		click("show_change_password");
		type("old_password", "wrong");
		type("new_password", "better");
		// A wrong old password keeps the change-password panel open; the right one returns to the
		// main panel.
		assertEquals("wrong password", ask("change_password"));
		assertEquals(View.VISIBLE, page.changePasswordPanel.getVisibility());

		type("old_password", "secret");
		assertEquals("password changed", ask("change_password"));
		assertEquals(View.VISIBLE, page.mainPanel.getVisibility());
		assertEquals(View.GONE, page.changePasswordPanel.getVisibility());
	}

	@Test
	public void userInfoLabelsTheBindingsAndRefusesBindingAgain() throws Exception {
		open();
		click("show_security");
		click("load_user_info");
		// Loading user info moves from the security panel to the bind panel, whose labels then
		// show the bound phone and email.
		waitFor(() -> page.bindPanel.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.securityPanel.getVisibility());
		assertEquals("手机绑定(13800000000)", page.bindMobileLabel.getText().toString());
		assertEquals("邮箱绑定(tester@mail.example)", page.bindEmailLabel.getText().toString());
		// With no transformation method, the email is shown as plain text.
		assertNull(page.bindEmailLabel.getTransformationMethod());

		click("bind_mobile");
		// Both bindings already exist for this account, so each bind button is refused with a
		// toast and the bind panel stays.
		assertEquals("您已经绑定了手机，不需要重复绑定！", ShadowToast.getTextOfLatestToast());
		click("bind_email");
		assertEquals("您已经绑定了邮箱，不需要重复绑定！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.bindPanel.getVisibility());
	}

	@Test
	public void codesAreSentAndTheTextedCodeBindsTheMobile() throws Exception {
		open();
		type("mobile", "13900000000");
		assertEquals("code sent", ask("send_mobile_code"));
		type("verify_code", "1");
		// A wrong code is refused; the code that AccountServer reports sending to the number binds
		// the mobile.
		assertEquals("wrong code", ask("submit_verify_code"));
		type("verify_code", AccountServer.sentTo("13900000000"));
		assertEquals("mobile bound", ask("submit_verify_code"));

		type("email", "new@mail.example");
		assertEquals("mail sent", ask("send_email_code"));
	}

	@Test
	public void findPasswordSendsANewPasswordToTheBoundMobileOrEmail() throws Exception {
		open();
		type("phone_account", "tester");
		type("phone_number", "13800000000");
		// The phone and email given match the account's, so both routes report that a new password
		// was sent.
		assertEquals("new password sent", ask("find_by_phone"));
		type("email_account", "tester");
		type("email_address", "tester@mail.example");
		assertEquals("new password sent", ask("find_by_email"));
	}

	@Test
	public void unreachableServerGivesTheNetworkMessage() throws Exception {
		// Stopping the server before open makes every request below fail with the network message.
		AccountServer.stop();
		open();
		type("old_password", "secret");
		type("new_password", "better");
		assertEquals(NETWORK, ask("change_password"));
		type("mobile", "13900000000");
		assertEquals(NETWORK, ask("send_mobile_code"));
		// The failed user-info load leaves the bind panel hidden.
		assertEquals(NETWORK, ask("load_user_info"));
		assertEquals(View.GONE, page.bindPanel.getVisibility());
	}
}
