/*
 * Inflates the account centre's frame and builds a plain text service page and an AccountPage. The
 * pages appear in an AdapterViewFlipper whose adapter reads pageViews. A tab click flips the pages
 * and sends message 1 or 2 to an AccountViewHandler. The constructor queues messages 3 and 4 to
 * the same handler. requestUserInfo is static and reports the server's answer to any handler it is
 * given.
 */
package com.talvodex.kefu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.alvelor.game.MResource;
import com.fgwansdk.SdkConfig;
import com.fgwansdk.UserStore;
import com.fgwansdk.net.RequestCallback;
import com.fgwansdk.net.RequestParams;
import com.fgwansdk.util.HttpUtil;
import com.talvodex.kefu.entity.UserInfo;

/** The account centre: a service page and the account page, one at a time under two tabs. */
public class AccountView extends FrameLayout {

	/** A page that is a view and nothing more. */
	static class Page {
		final View contentView;

		Page(View contentView) {
			this.contentView = contentView;
		}

		View getContentView() {
			return contentView;
		}
	}

	final Page firstPage;
	final AccountPage secondPage;
	final View firstIndicator;
	final View secondIndicator;
	final View loadingView;
	final ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Returns the stored views themselves and ignores convertView, because each position has its
	 * own fixed view.
	 */
	final BaseAdapter pageAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object getItem(int position) {
			return pageViews.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return pageViews.get(position);
		}
	};

	public AccountView(Activity activity) {
		super(activity);
		// With this view as root, the layout's views become its children, so find below searches
		// them.
		inflate(activity, MResource.getIdByName(activity, "layout", "kefu_account_view"), this);

		TextView service = new TextView(activity);
		service.setText(MResource.getIdByName(activity, "string", "kefu_service"));
		firstPage = new Page(service);
		secondPage = new AccountPage(activity);

		firstIndicator = find("first_indicator");
		secondIndicator = find("second_indicator");
		loadingView = find("loading");
		final AdapterViewFlipper pages = (AdapterViewFlipper) find("pages");
		pages.setAdapter(pageAdapter);

		// One handler takes the tab messages and the two start messages; AccountViewHandler
		// decides what each code does.
		final Handler handler = new AccountViewHandler(this);
		find("first_tab").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is flipped first, then message 1 (or 2 for the second tab) is queued;
				// the handler runs it later on its looper.
				pages.setDisplayedChild(0);
				handler.sendEmptyMessage(1);
			}
		});
		find("second_tab").setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pages.setDisplayedChild(1);
				handler.sendEmptyMessage(2);
			}
		});
		// With SdkConfig.singlePage the tab bar is hidden, so nothing flips the pages by click.
		if (SdkConfig.singlePage) {
			find("tabs").setVisibility(View.GONE);
		}
		// Both are queued, so the handler receives 3 and then 4 after the constructor returns.
		handler.sendEmptyMessage(3);
		handler.sendEmptyMessage(4);
	}

	View find(String name) {
		return findViewById(MResource.getIdByName(getContext(), "id", name));
	}

	/** Asks the server for the signed-in account's bindings: what=1 with a UserInfo, or what=-1. */
	static void requestUserInfo(Context context, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("username", UserStore.getUserName(context));
		HttpUtil.request(AccountPage.SERVER + "userinfo.php", params, new RequestCallback() {
			@Override
			public void onSuccess(String answer) {
				try {
					JSONObject json = new JSONObject(answer);
					// Only code 1 counts, and mobile and email must both be present or getString
					// throws. Example: {"code":1,"mobile":"","email":"a@b"} gives UserInfo("",
					// "a@b").
					if (json.getInt("code") == 1) {
						// sendToTarget delivers on the handler's own thread, whichever thread
						// HttpUtil answers on.
						handler.obtainMessage(1,
								new UserInfo(json.getString("mobile"), json.getString("email"))).sendToTarget();
						return;
					}
				} catch (JSONException e) {
					// an answer that is no JSON counts as a failure
				}
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onFailure(Exception error) {
				handler.sendEmptyMessage(-1);
			}
		});
	}
}
