/*
 * Inflates the account page from a layout looked up by name, then finds its nine panels, inputs
 * and labels by resource name. Every button gets a listener that receives this page. Listeners
 * switch panels and call the request helpers here. Each helper goes through post, which shows the
 * loading dialog until HttpUtil answers and then shows a toast. userInfo is not set anywhere in
 * this class.
 */
package com.talvodex.kefu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.alvelor.game.MResource;
import com.fgwansdk.UserStore;
import com.fgwansdk.net.RequestCallback;
import com.fgwansdk.net.RequestParams;
import com.fgwansdk.util.HttpUtil;
import com.fgwansdk.util.ToastUtil;
import com.talvodex.kefu.entity.UserInfo;

/** The account page of the account centre: change password, bind mobile or email, find password. */
class AccountPage {

	/**
	 * Every request URL is this base plus a script name. AccountView builds its userinfo URL from
	 * it too.
	 */
	static final String SERVER = "https://app.gamesdk.example:9000/user/";

	final Activity activity;
	final View contentView;

	/**
	 * Panels switched by visibility. ChangePasswordCallback, for one, shows mainPanel and hides
	 * changePasswordPanel on success.
	 */
	final View mainPanel;
	final View changePasswordPanel;
	final View securityPanel;
	final View bindPanel;
	final View bindMobilePanel;
	final View bindEmailPanel;
	final View findPasswordPanel;
	final View findByPhonePanel;
	final View findByEmailPanel;

	final View mainTopView;
	final TextView optionalTopView;
	/**
	 * The user name from UserStore, read once here. The top line shows it only when it is neither
	 * null nor empty; otherwise the layout's own visibility stays.
	 */
	final String optionalTopContent;

	final EditText oldPasswordInput;
	final EditText newPasswordInput;
	final EditText mobileInput;
	final EditText verifyCodeInput;
	final EditText emailInput;
	final EditText phoneAccountInput;
	final EditText phoneNumberInput;
	final EditText emailAccountInput;
	final EditText emailAddressInput;

	final TextView bindMobileLabel;
	final TextView bindEmailLabel;

	/**
	 * One dialog shared by all requests here. It is not cancelable, so the user waits for each
	 * answer, and every callback must dismiss it.
	 */
	final ProgressDialog loadingDialog;
	UserInfo userInfo;
	// Where findPassword posts
	final String findPasswordTarget = SERVER + "findpassword.php";

	AccountPage(Activity activity) {
		this.activity = activity;
		// Inflated with no parent; getContentView hands it to whoever places it.
		contentView = LayoutInflater.from(activity).inflate(
				MResource.getIdByName(activity, "layout", "kefu_account_page"), null);

		// A name missing from the resources gives id 0, and findViewById matches no view with that
		// id.
		mainPanel = find("main_panel");
		changePasswordPanel = find("change_password_panel");
		securityPanel = find("security_panel");
		bindPanel = find("bind_panel");
		bindMobilePanel = find("bind_mobile_panel");
		bindEmailPanel = find("bind_email_panel");
		findPasswordPanel = find("find_password_panel");
		findByPhonePanel = find("find_by_phone_panel");
		findByEmailPanel = find("find_by_email_panel");

		mainTopView = find("main_top");
		optionalTopView = (TextView) find("optional_top");
		optionalTopContent = UserStore.getUserName(activity);
		if (optionalTopContent != null && !"".equals(optionalTopContent)) {
			// kefu_signed_in_as is formatted with the user name as its one argument.
			optionalTopView.setText(activity.getString(
					MResource.getIdByName(activity, "string", "kefu_signed_in_as"), optionalTopContent));
			optionalTopView.setVisibility(View.VISIBLE);
		}

		oldPasswordInput = (EditText) find("old_password");
		newPasswordInput = (EditText) find("new_password");
		mobileInput = (EditText) find("mobile");
		verifyCodeInput = (EditText) find("verify_code");
		emailInput = (EditText) find("email");
		phoneAccountInput = (EditText) find("phone_account");
		phoneNumberInput = (EditText) find("phone_number");
		emailAccountInput = (EditText) find("email_account");
		emailAddressInput = (EditText) find("email_address");

		bindMobileLabel = (TextView) find("bind_mobile");
		bindEmailLabel = (TextView) find("bind_email");

		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(activity.getString(MResource.getIdByName(activity, "string", "kefu_loading")));
		loadingDialog.setCancelable(false);

		// Each listener gets this page, so it can reach the panels, inputs and request helpers.
		find("show_change_password").setOnClickListener(new ShowSecondPanelListener(this));
		find("show_security").setOnClickListener(new ShowSecurityPanelListener(this));
		find("change_password").setOnClickListener(new ChangePasswordListener(this));
		find("hide_change_password").setOnClickListener(new HideChangePasswordPanelListener(this));
		find("load_user_info").setOnClickListener(new LoadUserInfoListener(this));
		find("show_find_password").setOnClickListener(new ShowPasswordPanelListener(this));
		find("back_to_main").setOnClickListener(new BackToMainPanelListener(this));
		bindMobileLabel.setOnClickListener(new BindMobileListener(this));
		bindEmailLabel.setOnClickListener(new BindEmailListener(this));
		find("back_from_bind").setOnClickListener(new BackFromBindPanelListener(this));
		find("send_mobile_code").setOnClickListener(new SendPhoneCodeListener(this));
		find("submit_verify_code").setOnClickListener(new SubmitVerifyCodeListener(this));
		find("cancel_bind_mobile").setOnClickListener(new CancelBindMobileListener(this));
		find("send_email_code").setOnClickListener(new SendEmailCodeListener(this));
		find("cancel_bind_email").setOnClickListener(new CancelBindEmailListener(this));
		find("show_find_by_phone").setOnClickListener(new ShowFindByPhonePanelListener(this));
		find("show_find_by_email").setOnClickListener(new ShowFindByEmailPanelListener(this));
		find("hide_find_password").setOnClickListener(new HidePasswordPanelListener(this));
		find("find_by_phone").setOnClickListener(new PhoneLoginSubmitListener(this));
		find("back_from_find_by_phone").setOnClickListener(new BackFromFindByPhonePanelListener(this));
		find("find_by_email").setOnClickListener(new EmailLoginSubmitListener(this));
		find("back_from_find_by_email").setOnClickListener(new BackFromFindByEmailPanelListener(this));

		// The page lies over the game: its panels take the clicks that hit no button
		View[] panels = { mainPanel, changePasswordPanel, securityPanel, bindPanel, bindMobilePanel,
				bindEmailPanel, findPasswordPanel, findByPhonePanel, findByEmailPanel };
		// setOnClickListener also makes each panel clickable, which is what lets it take the stray
		// touches.
		for (View panel : panels) {
			panel.setOnClickListener(new NoOpClickListener(this));
		}
	}

	/**
	 * Searches contentView, not the activity, because the page is not attached to a window when
	 * the constructor calls this.
	 */
	View find(String name) {
		return contentView.findViewById(MResource.getIdByName(activity, "id", name));
	}

	Activity getActivity() {
		return activity;
	}

	View getContentView() {
		return contentView;
	}

	/**
	 * The bind requests send the stored user name with one field each. Sending the mobile asks for
	 * a code, and submitVerifyCode then posts that code to bindmobile.php.
	 */
	void sendMobileCode(String mobile) {
		RequestParams params = new RequestParams();
		params.put("username", UserStore.getUserName(activity));
		params.put("mobile", mobile);
		post(SERVER + "sendmobilecode.php", params);
	}

	void submitVerifyCode(String code) {
		RequestParams params = new RequestParams();
		params.put("username", UserStore.getUserName(activity));
		params.put("code", code);
		post(SERVER + "bindmobile.php", params);
	}

	void sendEmailCode(String email) {
		RequestParams params = new RequestParams();
		params.put("username", UserStore.getUserName(activity));
		params.put("email", email);
		post(SERVER + "sendemailcode.php", params);
	}

	/** Asks the server to send a new password to the account's bound mobile (type 0) or email (type 1). */
	void findPassword(String target, String account, String mobileOrEmail, int type) {
		RequestParams params = new RequestParams();
		// Unlike the other requests, the user name comes from the caller, not from UserStore.
		params.put("username", account);
		params.put("address", mobileOrEmail);
		// type is sent as its decimal text, "0" or "1".
		params.put("type", String.valueOf(type));
		post(target, params);
	}

	/** Posts a request while the loading dialog shows, then shows the server's message. */
	void post(String url, RequestParams params) {
		// Shown before the request starts, so both callback paths below dismiss it.
		loadingDialog.show();
		HttpUtil.request(url, params, new RequestCallback() {
			@Override
			public void onSuccess(String answer) {
				loadingDialog.dismiss();
				try {
					// The server's msg is shown whatever its code. An answer with no msg, or one
					// that is not JSON, falls to the catch and shows the generic network message.
					ToastUtil.show(activity, new JSONObject(answer).getString("msg"));
				} catch (JSONException e) {
					ToastUtil.show(activity, "网络异常，请稍候再试。");
				}
			}

			@Override
			public void onFailure(Exception error) {
				loadingDialog.dismiss();
				ToastUtil.show(activity, "网络异常，请稍候再试。");
			}
		});
	}
}
