/*
 * Hosts the game's native engine activity. On creation it records a first-launch flag, asks the
 * launcher for a shortcut, reads pixel-format limits from misc.ini, and starts a background thread
 * that checks storage, copies the packaged resources and checks the network before letting the
 * renderer initialise. After that, native code calls the public do*, proc* and Sdk methods, and
 * most of them post their work to the main looper: showing a hidden text field with the soft
 * keyboard, opening web pages and a notice board as overlay views, keeping the screen on, sharing
 * content and starting an SDK platform. Lifecycle, back-key and activity-result events go to the
 * static sdkPlatform once InitSdk has created it. Each overlay field (mWebViewLayout,
 * mCallboardView, mWebPageView) is null whenever its view is closed.
 */
package com.alvelor.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvelor.base.ISdkPlatform;
import com.alvelor.base.IWeiboPlatform;
import com.alvelor.base.LocationUtils;
import com.alvelor.base.NetworkStatus;
import com.alvelor.base.SdkPlatformFactory;
import com.alvelor.base.WeiboPlatformFactory;
import com.alvelor.impt.RelayNative;
import com.alvelor.impt.UMengAgent;
import com.alvelor.weibo.common.AppInfoHelper;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationUtils.CopyStatus so that LocationUtils.CopyAssets can report copy progress
 * back through OnCopyProgressChanged.
 */
@SuppressLint("SetJavaScriptEnabled") public class ActivityMain extends Cocos2dxActivity implements
		LocationUtils.CopyStatus {
	
	static {
		// Loaded in the static initialiser, so the native library is present before any instance
		// exists and before onCreate makes its first RelayNative call.
		System.loadLibrary("game");
	}
	
	/**
	 * Comma-separated value of the EY_RES_COPY_DIR meta-data; onInitResPath splits it into the
	 * flags passed to CopyAssets. It stays empty until onInitResPath has run.
	 */
	private static String ResCopyDir = "";
	/**
	 * Value of EY_OPERATOR_TYPE from the manifest; InitSdk hands it to SdkPlatformFactory to
	 * choose the platform. It stays empty until onInitResPath has run.
	 */
	private static String strSdkTypeName = "";
	/**
	 * Fixed height in pixels that is reported to native on both keyboard show and hide; it is
	 * never measured from the real keyboard.
	 */
	private static int mKeyboardHeight = 300;
	/**
	 * Required space in megabytes after a failed copy; it is multiplied by 1024*1024 in int
	 * arithmetic before the comparison with the free bytes.
	 */
	private static int needSize = 0;
	
	/**
	 * Null until InitSdk runs on the UI thread; the lifecycle and back-key forwards check for null
	 * before using it.
	 */
	public static ISdkPlatform sdkPlatform = null;
	/**
	 * Replaced by a newly created platform on every doProcWeiboShare call.
	 */
	public static IWeiboPlatform weiboPlatform = null;
	private Object mObjDelay = null;
	private final long mTouchDelayTime = 50;
    /**
     * Non-null only while the loading indicator exists; showLoading and hideLoading create and
     * clear it on the main thread, and onKeyDown reads it to decide what the back key closes.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Full-screen page overlay built by doOpenURL; null when no page is open.
     */
    private RelativeLayout mWebViewLayout = null;
    private WebView mWebView = null;
    /**
     * Notice-board overlay inflated by doCallBoard; null once closed.
     */
    private View mCallboardView = null;
    /**
     * Rectangular page overlay from doOpenUrlInRect; kept for reuse until it is tapped or closed.
     */
    View mWebPageView = null;
    /**
     * Text field that stays in the layout but is invisible; doSetFocus shows it for native text
     * input and doReleaseFocus hides it again.
     */
    private Cocos2dxEditText mEditText = null;
    /**
     * Set to this in onCreate; it is the Context for dialogs, inflated views and runOnUiThread
     * calls.
     */
    Activity sContext = null;

    // 缓存的网络状态
	private NetworkStatus.EYNetType netType = NetworkStatus.EYNetType.EY_NONE;
	
	/**
	 * True for the whole process only on the launch where the stored "NewUser" preference was
	 * still absent; onCreate writes false right after reading it.
	 */
	public static boolean IsNewUser = false;
	/**
	 * Read from the CHECK_CONVERSION meta-data with a default of false; together with IsNewUser it
	 * gates the conversion events sent by SendConverion.
	 */
	public static boolean IsCheckConversion = false;
	/**
	 * On a first launch only, broadcasts the launcher's install-shortcut intent with the app name
	 * and icon found by resource name; "duplicate" set to false asks the launcher not to add a
	 * second copy.
	 */
	public void onCreatShortCut(){
		if(IsNewUser){
			Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
			// 不允许重复创建  
			shortcutintent.putExtra("duplicate", false);  
			// 需要现实的名称  
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(MResource.getIdByName(getApplicationContext(),"string","app_name")));  
			
			// 快捷图片  
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this,  
					MResource.getIdByName(getApplicationContext(),"drawable","icon" ));  
			
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
			// The intent the shortcut fires is a MAIN/LAUNCHER intent aimed at this class by its
			// full name as a string, so renaming the class means changing the string too.
			Intent intent = new Intent();  
			intent.setAction(Intent.ACTION_MAIN);  
			intent.addCategory(Intent.CATEGORY_LAUNCHER);  
			ComponentName cn = new ComponentName(getPackageName(), "com.alvelor.game.ActivityMain");  
			intent.setComponent(cn);  
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
			// 发送广播
			sendBroadcast(shortcutintent); 
			
			
		}
	}

	/**
	 * Order matters here: the first-launch flag is read before false is stored, the resource path
	 * is set up before super.onCreate, and misc.ini is read only after super.onCreate, through the
	 * external asset path.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		//用于处理第三方SDK需要的资源
		mSavedInstanceState = savedInstanceState;
		sContext = this;

		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onError(this);
		UMengAgent.setActivityMain(this);

		// Reading the flag and then storing false means only the first run ever sees true; commit
		// writes synchronously, so the flag is saved before the shortcut request goes out.
		SharedPreferences sp = this.getSharedPreferences("SP", MODE_PRIVATE); //私有数据
		IsNewUser = sp.getBoolean("NewUser", true);
		//Editor代表对数据进行编辑
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("NewUser", false);
		editor.commit();
		onCreatShortCut();
		
		
		// 初始化资源路径和状态(游戏中使用)
		Cocos2dxHelper.initResPath(this);
		
		super.onCreate(savedInstanceState);
		// Added as content but kept invisible, so doSetFocus only has to make it visible and focus
		// it.
		mEditText = new Cocos2dxEditText(this);
		mEditText.setVisibility(View.INVISIBLE);
		addContentView(mEditText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// This read happens before InitThread starts the resource copy for this launch.
		String strJson = LocationUtils.getStringFromFile(Cocos2dxHelper.getExternalAssetPath()+"/ini/misc.ini");

		// If the JSON is bad or a key is missing, getJSONObject or getInt throws JSONException; it
		// is only logged, and SetDefaultAlphaPixelFormat is then skipped.
		try {
			JSONObject oMiscObj = new JSONObject(strJson);
			JSONObject oLowFormatObj = oMiscObj.getJSONObject("useLowFormat");

			int nTotalMem = oLowFormatObj.getInt("totalMem");
			int nAvailMem = oLowFormatObj.getInt("availMem");

			// Passes the total-memory and available-memory thresholds from useLowFormat to native.
			RelayNative.SetDefaultAlphaPixelFormat(nTotalMem, nAvailMem);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// 初始化线程，检测资源，资源拷贝等处理
		(new InitThread()).start();
	}
	
	/**
	 * Called by CopyAssets on the init thread, so the tip text is updated on the UI thread;
	 * nProgress is formatted into the unzip_res string.
	 */
	@Override
	public void OnCopyProgressChanged(final int nProgress) {
		runOnUiThread(new Runnable() {
			public void run() {
				mTipText.setText(String.format(getResources().getString(MResource.getIdByName(getApplicationContext(),"string","unzip_res")), nProgress));
			}
		});
	}

	/**
	 * Returns true only when CopyAssets succeeds. It first reads the manifest meta-data; on a
	 * failed copy it posts a dialog where both buttons exit, and returns false so InitThread
	 * stops.
	 */
	public boolean onInitResPath() {
		boolean bIsSuccessful = false;

		// Initialises the app-info singleton that doProcWeiboShare later asks for keys and
		// redirect URLs.
		AppInfoHelper.getSingleton().Init(this);
		//获取meta-data的信息
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			ResCopyDir = appInfo.metaData.getString("EY_RES_COPY_DIR");
			//从AndroidManifest.xml里读取OPERATOR_TYPE看是哪个平台的app，
			//然后根据加载相应的库
			//从AndroidManifest.xml里读取第三方根目录
			strSdkTypeName = appInfo.metaData.getString("EY_OPERATOR_TYPE");
        	String strOperatorPath = appInfo.metaData.getString("EY_OPERATOR_PATH");
        	// The operator root directory from the manifest goes to the engine helper before any
        	// resource work starts.
        	Cocos2dxHelper.setExternalOperatorPath(strOperatorPath);
        	IsCheckConversion = appInfo.metaData.getBoolean("CHECK_CONVERSION",false);
        } catch (PackageManager.NameNotFoundException e) {
			
		}

		// Each flag comes from a comma split, so "a,b" gives ["a","b"]; the package versionCode
		// goes along to CopyAssets.
		try {
			String[] strFlags = null;
			int versionCode = -1;
			String packageName = this.getPackageName();

			strFlags = ResCopyDir.split(",");
			versionCode = this.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_META_DATA).versionCode;
			// Sent before the copy starts; like every conversion event it only counts when both
			// IsNewUser and IsCheckConversion are true.
			SendConverion("ConversionLaunch");
			// 检测资源是否有更新，若是则拷贝到指定目录
			if (!LocationUtils.CopyAssets(this.getPackageResourcePath(), Cocos2dxHelper.getExternalAssetPath(),
					strFlags, versionCode, this)) {
				SendConverion("ConversionUnpackFail");
				// 拷贝资源失败
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(sContext); // 创建builder
						builder.setTitle(MResource.getIdByName(getApplicationContext(),"string","tip")); // 设置标题

						// Checks free space on the same storage the resources are copied to, so
						// the message can tell low space apart from other failures.
						long lAvailableSize = 0;
						if (Cocos2dxHelper.isUseExternalStorage()) {
							lAvailableSize = LocationUtils.getAvailableExternalMemorySize();
						} else {
							lAvailableSize = LocationUtils.getAvailableInternalMemorySize();
						}

						// For example, needSize 50 means 52,428,800 bytes; if fewer bytes are
						// free, the low-memory text is shown, otherwise the generic unzip failure
						// text.
						if (lAvailableSize < needSize*1024*1024) {
							builder.setMessage(MResource.getIdByName(getApplicationContext(),
									"string", Cocos2dxHelper.isUseExternalStorage()?"sd_memory_lower":"memory_lower"));
						} else {
							builder.setMessage(MResource.getIdByName(getApplicationContext(),
									"string", Cocos2dxHelper.isUseExternalStorage()?"unzip_res_sd_fail":"unzip_res_fail"));
						}
						
						// Both buttons call doExit, so a failed resource copy always ends the app.
						builder.setPositiveButton(
								MResource.getIdByName(getApplicationContext(), "string",
										"confirm"),//IDS_DLG_CONFIRM
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										
										RelayNative.doExit();
									}
								}
						);   // 设置确定按钮

						builder.setNegativeButton(
								MResource.getIdByName(getApplicationContext(), "string", "cancel"), //IDS_DLG_CANCEL
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										
										RelayNative.doExit();
									}
								}
						); // 设置取消按钮

						AlertDialog noticeDialog = builder.create();
						noticeDialog.show(); // 显示对话框
						// Made non-cancelable so the back key cannot close the dialog without a
						// choice.
						noticeDialog.setCancelable(false);
					}
				});
			} else {
				SendConverion("ConversionUnpackSucc");
				bIsSuccessful = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Also false when the package info lookup in the second block throws
		// NameNotFoundException.
		return bIsSuccessful;
	}

	/**
	 * Returns true when internal storage is in use or the SD card is mounted. Otherwise it posts
	 * an exit dialog and returns false at once, without waiting for the user.
	 */
	protected boolean checkExternalStorageState() {
		boolean bRet = true;

		if (Cocos2dxHelper.isUseExternalStorage()) {
			String strExternalStorageState = Environment.getExternalStorageState();

			if (!strExternalStorageState.equals(Environment.MEDIA_MOUNTED)) {
				// sd未挂载. The check runs on InitThread, so the dialog is shown on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this); // 创建builder
				builder.setTitle(MResource.getIdByName(getApplicationContext(),"string","tip")); // 设置标题
				// MEDIA_SHARED (storage lent out over USB) gets the sdcard_shared text; any other
				// unmounted state gets no_sdcard.
				builder.setMessage(MResource.getIdByName(getApplicationContext(),"string", (strExternalStorageState.equals(Environment.MEDIA_SHARED)?"sdcard_shared":"no_sdcard"))); // 设置内容
				builder.setPositiveButton(
						MResource.getIdByName(getApplicationContext(), "string",
								"confirm"),//IDS_DLG_CONFIRM
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								RelayNative.doExit();
							}
						}
				);   // 设置确定按钮

				builder.setNegativeButton(
						MResource.getIdByName(getApplicationContext(), "string", "cancel"), //IDS_DLG_CANCEL
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								RelayNative.doExit();
							}
						}
				); // 设置取消按钮

				AlertDialog noticeDialog = builder.create();
				noticeDialog.show(); // 显示对话框
				noticeDialog.setCancelable(false);
					}
				});

				// Set before the dialog is shown, since the posted runnable runs later on the UI
				// thread.
				bRet = false;
			}
		}

		return bRet;
	}

	/**
	 * Runs the start-up checks in order inside do/while(false), so each break skips every later
	 * step: storage, then resource copy, then network. The renderer is only told it may initialise
	 * when all three pass.
	 */
	private class InitThread extends Thread {
		public void run() {
			do {
				// 检测sd卡是否正常
				if (!checkExternalStorageState()) {

					break;
				}

				// 资源初始化
				if (!onInitResPath()) {

					break;
				}

				NetworkStatus networkStatus = new NetworkStatus(sContext);
				// Cached here so the first procUpdateNetworkStatus call has a previous type to
				// report.
				netType = networkStatus.getNetworkStatus();

				//处理网络情况
				if (NetworkStatus.EYNetType.EY_NONE == netType) {
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(sContext); // 创建builder
							builder.setTitle(MResource.getIdByName(getApplicationContext(),"string","tip")); // 设置标题
							builder.setMessage(MResource.getIdByName(getApplicationContext(),"string","network_none")); // 设置内容
							builder.setPositiveButton(
									MResource.getIdByName(getApplicationContext(), "string",
											"confirm"),//IDS_DLG_CONFIRM
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

											Intent intent;
											// Above API level 10 the standard wireless-settings
											// action is used; older builds target the settings
											// component directly by class name.
											if (Build.VERSION.SDK_INT > 10 )
											{
												intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
											} else
											{
												intent = new Intent();
												ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
												intent.setComponent(component);
												intent.setAction("android.intent.action.VIEW");
											}
											
											// Settings are started before doExit, so the user
											// lands there as the game closes.
											sContext.startActivity(intent);

											RelayNative.doExit();
										}
									}
							);   // 设置确定按钮

							builder.setNegativeButton(
									MResource.getIdByName(getApplicationContext(), "string", "cancel"), //IDS_DLG_CANCEL
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

											RelayNative.doExit();
										}
									}
							); // 设置取消按钮

							AlertDialog noticeDialog = builder.create();
							noticeDialog.show(); // 显示对话框
							noticeDialog.setCancelable(false);
						}
					});
				} else {
					// C++与JNI交互的接口的初始化
					RelayNative.setActivityMain(ActivityMain.this);
					// 通知游戏可以初始化了
					Cocos2dxRenderer.setCanInit();
				}
			} while (false);
		}
	}

	/**
	 * Resumes the analytics session first, then forwards the event to the SDK if one has been
	 * created.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		if(sdkPlatform != null)
		{
			sdkPlatform.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		if(sdkPlatform != null)
		{
			sdkPlatform.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if(sdkPlatform != null)
		{
			sdkPlatform.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(sdkPlatform != null)
		{
			sdkPlatform.onDestroy();
		}
	}

	/**
	 * The SDK gets the first chance at the back key; if it returns true the event is consumed and
	 * the default handling is skipped.
	 */
	@Override
	public void onBackPressed() {
		// 通知第三方关闭时候调用
		if(sdkPlatform != null && sdkPlatform.onBackPressed())
		{
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState (Bundle outState){
		super.onSaveInstanceState(outState);

		if(sdkPlatform != null)
		{
			// The SDK state is added to the same bundle after the activity's own state is saved.
			sdkPlatform.onSaveInstanceState(outState);
		}
	}
	
	/**
	 * Closes the full-screen page if there is one, and always posts hideLoading, so it also clears
	 * a loading dialog that was left alone.
	 */
	public void onDestoryWeb()
	{
		if(mWebViewLayout != null)
		{
			// The layout is hidden, taken out of the content and the reference dropped, so the
			// next doOpenURL builds a new one.
			mWebViewLayout.setVisibility(View.INVISIBLE);
			((ViewGroup) mWebViewLayout.getParent()).removeView(mWebViewLayout);
			mWebViewLayout = null;
		}
		hideLoading();
	}

	/**
	 * Back-key priority: an open loading dialog or page closes first; then a visible notice board
	 * closes, and native is told through CloseCallboard; otherwise the exit dialog is shown. Back
	 * returns true to consume the key, and any other key returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When only the loading dialog exists, onDestoryWeb just hides it and the page branch
			// does nothing.
			if (progressDialog != null || mWebViewLayout != null) {
				onDestoryWeb();
			} else if (mCallboardView!= null && mCallboardView.isShown())
			{
				mCallboardView.setVisibility(View.INVISIBLE);
				((ViewGroup) mCallboardView.getParent()).removeView(mCallboardView);
				mCallboardView = null;
				RelayNative.CloseCallboard();
			} else {
					showExitDialg();
			}

			break;

		default:
			bRet = false;
			break;
		}

		return bRet;
	}

	/**
	 * The null check on the main thread means repeated calls show a single dialog; the message is
	 * only set when the loading string resolves to non-null.
	 */
	public void showLoading() {
		new Handler(Looper.getMainLooper()).post(
				new Runnable() {
					public void run() {
						if ( progressDialog == null) {
							progressDialog = new ProgressDialog(ActivityMain.this);

							String strMsg = getResources().getString(MResource.getIdByName(getApplicationContext(), "string",
									"loading"));
							if (strMsg != null) {
								progressDialog.setMessage(strMsg);
							}

							progressDialog.setIndeterminate(true);
							progressDialog.setCancelable(true);
							progressDialog.show();
						}
					}
				});
	}

	/**
	 * Does nothing when no dialog exists; after cancel the field is nulled so the next showLoading
	 * creates a new one.
	 */
	public void hideLoading() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (progressDialog != null ) {
					progressDialog.cancel();
					progressDialog = null;
				}
			}
		});
	}
	
	/**
	 * Sets or clears dismiss-keyguard and keep-screen-on together on the UI thread, so one boolean
	 * controls both.
	 */
	public void doProcKeepScreenOn(final boolean bState) {
		sContext.runOnUiThread(new Runnable() {

			public void run() {
				if (bState) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	/**
	 * Keyboard types map as 1 to a password field, 2 or 3 to numbers, and anything else to plain
	 * text. The cursor goes to the end, so "abc" puts it at 3. The soft keyboard is forced open,
	 * and native is told it is shown at the fixed height.
	 */
	public void doSetFocus(final String strText, final int nLenLimit, final int nKeyboardType) {
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				mEditText.setVisibility(View.VISIBLE);
				
				if (1 == nKeyboardType) {
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else if ((2 == nKeyboardType) || (3 == nKeyboardType)) {
					mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else {
					mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				
				mEditText.setText(strText);
				mEditText.setFocusable(true);
				mEditText.requestFocus();
				mEditText.setSelection(strText.length());
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
				
				 RelayNative.OnKeyboardShow(true, mKeyboardHeight); //键盘弹出的高度（单位为象素）。
				
				// Replaces any earlier listener on each call; back or enter on the field ends
				// input through doReleaseFocus and is marked as handled.
				mEditText.setOnKeyListener(new View.OnKeyListener(){
					
					@Override
					public boolean onKey(View view, int keyCode, KeyEvent event){
						boolean bHandled = false;
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
						case KeyEvent.KEYCODE_ENTER:
							doReleaseFocus();
							bHandled = true;
							break;
						default:
							break;
						}
						return bHandled;
					}
				});
			}
		});
		
		
		
	}
	
	/**
	 * Places the edit field at an absolute spot. For nL=10, nT=20, width 100 and height 30, the
	 * bounds become (10,20,110,50).
	 */
	public void doEditChgPos(final int nL, final int nT, final int nWidth, final int nHeight) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				// The content FrameLayout's params keep the place through later layout passes.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nWidth, nHeight);
				lp.leftMargin = nL;
				lp.topMargin = nT;
				mEditText.setLayoutParams(lp);
				// layout() moves the field at once, before the next layout pass applies the new
				// params.
				mEditText.layout(nL,  nT, nL + nWidth, nT + nHeight);
			}
		});
	}
	
	/**
	 * The text is read and sent to native before the keyboard is hidden; then native gets the hide
	 * event with the same fixed height it was given on show.
	 */
	public void doReleaseFocus() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				mEditText.setVisibility(View.INVISIBLE);
				String strText = mEditText.getText().toString();
				
				RelayNative.OnInputString(strText);
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				
				 RelayNative.OnKeyboardShow(false, mKeyboardHeight); //键盘弹出的高度（单位为象素）。
			}
		});
	}

	/**
	 * If the SDK's doExit returns true it has handled leaving the game; otherwise a local dialog
	 * asks. Confirm exits through native, and cancel only dismisses the dialog.
	 */
	public void showExitDialg() {
		// 走SDK
		if(sdkPlatform == null || !sdkPlatform.doExit())
		{
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(sContext); // 创建builder
					builder.setMessage(MResource.getIdByName(getApplicationContext(),"string","exit_tip")); // 设置内容
					builder.setTitle(MResource.getIdByName(getApplicationContext(),"string","tip")); // 设置标题

					builder.setPositiveButton(
							MResource.getIdByName(getApplicationContext(), "string",
									"confirm"),//IDS_DLG_CONFIRM
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									RelayNative.doExit();
								}
							}
					);   // 设置确定按钮

					builder.setNegativeButton(
							MResource.getIdByName(getApplicationContext(), "string", "cancel"), //IDS_DLG_CANCEL
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}
					); // 设置取消按钮

					AlertDialog dialog = builder.create();
					dialog.show(); // 显示对话框
				}
			});
		}
	}

	/**
	 * Toggles a full-screen page overlay. The WebView fills the top, and a bar 8% of the screen
	 * height sits at the bottom: with a height of 1000, nBtnHeight is 80, the page gets 920 and
	 * both buttons start at 920.
	 */
	public void doOpenURL(final String strURL)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
			    // Acts as a toggle: calling this while the page is open hides and removes it and
			    // drops the reference, and the next call builds a fresh layout.
			    if (mWebViewLayout == null)
			    {
			    	mWebViewLayout = new RelativeLayout(sContext);
			    	DisplayMetrics dm = new DisplayMetrics();
			    	sContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			    	int width = dm.widthPixels;
			    	int height = dm.heightPixels;
			    	mWebView = new WebView(sContext);

			    	mWebView.setVisibility(View.VISIBLE);
			    	mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			    	// File access and JavaScript are enabled, and the cache is cleared before the
			    	// first load.
			    	mWebView.getSettings().setAllowFileAccess(true);
			    	mWebView.getSettings().setBuiltInZoomControls(true);
			    	mWebView.clearCache(true);
			    	mWebView.getSettings().setJavaScriptEnabled(true);
			    	mWebView.loadUrl(strURL);
			    	showLoading();

			    	Button btnConfirm = new Button(sContext);
			    	btnConfirm.setText(getString(MResource.getIdByName(getApplicationContext(), "string",
			    		"forum_page_confirm")));
			    	btnConfirm.setOnClickListener(new View.OnClickListener() {
			    		
			    		@Override
			    		public void onClick(View v) {
			    			onDestoryWeb();
			    		}
			    	});

			    	// A black button behind the confirm button with an empty click handler; as a
			    	// clickable view it takes taps on the bottom bar so they do nothing.
			    	Button btnMask = new Button(sContext);
			    	btnMask.setBackgroundColor(Color.BLACK);
			    	btnMask.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});

			    	int nBtnHeight = (int)(height * 0.08);

			    	RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(width, height - nBtnHeight);
			    	RelativeLayout.LayoutParams btnConfirmParams = new RelativeLayout.LayoutParams(width, nBtnHeight);
			    	RelativeLayout.LayoutParams btnMaskParams = new RelativeLayout.LayoutParams(width, nBtnHeight);
			    	
			    	webviewParams.leftMargin = 0;
			    	webviewParams.topMargin = 0;
			    	
			    	// The confirm button is inset by 30% of the screen width on each side.
			    	btnConfirmParams.leftMargin = (int)(width * 0.3f);
			    	btnConfirmParams.rightMargin = (int) (width * 0.3f);
			    	btnConfirmParams.topMargin = height - nBtnHeight;
			    	
			    	btnMaskParams.leftMargin = 0;
			    	btnMaskParams.rightMargin = 0;
			    	btnMaskParams.topMargin = height - nBtnHeight;
			    	btnMaskParams.width = width;

			    	// The mask is added before the confirm button so the button draws on top of
			    	// it.
			    	mWebViewLayout.addView(mWebView, webviewParams);
			    	mWebViewLayout.addView(btnMask, btnMaskParams);
			    	mWebViewLayout.addView(btnConfirm, btnConfirmParams);
			    	sContext.addContentView(mWebViewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			    	// Shows the loading dialog while progress is below 100 and hides it at 100; if
			    	// the overlay was closed in the meantime, it runs onDestoryWeb to clear the
			    	// dialog.
			    	mWebView.setWebChromeClient(new WebChromeClient() {

			    		@Override
			    		public void onProgressChanged(WebView view, int newProgress) { 
			    			if(mWebViewLayout != null)
				    		{
					    		// The loading isn't finished.
					    		if (newProgress < 100 && progressDialog == null) {
					    			showLoading();
					    		}
					    		// The loading is finished.
					    		else if (newProgress >= 100 && progressDialog != null) {
					    			hideLoading();
					    		}
				    		}
			    			else
			    			{
			    				onDestoryWeb();
			    			}
					      }
					});

			    	// Links load inside this same WebView and not in another app.
			    	mWebView.setWebViewClient(new WebViewClient() {
			    		@Override
			    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
			    		}
					});
			    }
			    else
			    {
			    	mWebViewLayout.setVisibility(View.INVISIBLE);
			    	((ViewGroup) mWebViewLayout.getParent()).removeView(mWebViewLayout);
			    	mWebViewLayout = null;
			    }
			}
		});
	}
	
	/**
	 * Expects JSON with url, x, y, width and height; y is measured up from the bottom of the
	 * screen. The JSON is parsed on the caller's thread, and the view work is posted to the main
	 * looper.
	 */
	public void doCallBoard(final String jsonStr) {
		// 公告内的链接继续在公告页面中打开
		class CallBoardWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		}

		try {
			final JSONObject jsonObject = new JSONObject(jsonStr);
			final String callboardUrl = jsonObject.getString("url");

			final double x = jsonObject.getDouble("x");
			final double y = jsonObject.getDouble("y");
			final double width = jsonObject.getDouble("width");
			final double height = jsonObject.getDouble("height");

			DisplayMetrics metric = sContext.getResources().getDisplayMetrics();
			
			final int nScreenWidth = metric.widthPixels;
			final int nScreenHeight = metric.heightPixels;

			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					// Each call inflates a new view and overwrites mCallboardView; the background,
					// mask and confirm button from the layout are hidden.
					mCallboardView = LayoutInflater.from(sContext).inflate(MResource.getIdByName(sContext,"layout", "callboard"), null);
					ImageView imgBackground = (ImageView) mCallboardView.findViewById(MResource.getIdByName(sContext,"id", "imgBackground"));
					Button btnMask = (Button) mCallboardView.findViewById(MResource.getIdByName(sContext,"id", "callboard_mask"));
					WebView callboardWebview = (WebView) mCallboardView.findViewById(MResource.getIdByName(sContext,"id", "callboard_webview"));
					Button btnConfirm = (Button) mCallboardView.findViewById(MResource.getIdByName(sContext,"id", "confirm"));
					
					// The WebView is aligned to the mask's four edges, and margins then set its
					// rectangle.
					int nMaskId = MResource.getIdByName(sContext,"id", "callboard_mask");

				imgBackground.setVisibility(View.INVISIBLE);
				btnMask.setVisibility(View.INVISIBLE);
				btnConfirm.setVisibility(View.INVISIBLE);
				
				RelativeLayout.LayoutParams webviewLayoutParams = (RelativeLayout.LayoutParams)callboardWebview.getLayoutParams();
				webviewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, nMaskId);
				webviewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, nMaskId);
				webviewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, nMaskId);
				webviewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, nMaskId);
				
				// For a 1280x720 screen with x=100, y=50, width 400 and height 300, the margins
				// are left 100, right 780, top 370 and bottom 50.
				webviewLayoutParams.leftMargin = (int)x;
				webviewLayoutParams.rightMargin = (int)(nScreenWidth - x - width);
				webviewLayoutParams.topMargin = (int)(nScreenHeight - y - height);
				webviewLayoutParams.bottomMargin = (int)y;
				webviewLayoutParams.width = (int)width;
				webviewLayoutParams.height = (int)height;
				callboardWebview.setLayoutParams(webviewLayoutParams);
				
				callboardWebview.setVerticalScrollBarEnabled(true);
				callboardWebview.setHorizontalScrollBarEnabled(false);
				callboardWebview.clearCache(false);
					callboardWebview.loadUrl(callboardUrl);

					callboardWebview.setWebViewClient(new CallBoardWebViewClient());
					callboardWebview.getSettings().setJavaScriptEnabled(true);
					sContext.addContentView(mCallboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
			});
		} catch (JSONException e) {
			// On a parse error no board is shown, so native is told to stop its indicator.
			RelayNative.StopIndicatorView();
			e.printStackTrace();
		}
	}

	/**
	 * Removes the notice board only if it is currently shown; the native side is not notified
	 * here, unlike the back-key path.
	 */
	public void doCloseCallboard() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (mCallboardView != null && mCallboardView.isShown()) {
					mCallboardView.setVisibility(View.INVISIBLE);
					((ViewGroup) mCallboardView.getParent()).removeView(mCallboardView);
					mCallboardView = null;
				}
			}
		});
	}

	/**
	 * Coordinates are relative to the screen centre, with y pointing up; when keys are missing or
	 * null, x and y default to 0 and width and height to 1. Parsing runs on the main thread, and
	 * errors are only logged.
	 */
	public void doOpenUrlInRect(final String jsonStr) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					final String strUrl = jsonObject.getString("url");
					int nX = 0;
					int nY = 0;
					int nWidth = 1;
					int nHeight = 1;
					// isNull is true both for a missing key and for a JSON null value.
					if (jsonObject.isNull("x")) {
						nX = 0;
					} else {
						nX = jsonObject.getInt("x");
					}

					if (jsonObject.isNull("y")) {
						nY = 0;
					} else {
						nY = jsonObject.getInt("y");
					}

					if (jsonObject.isNull("width")) {
						nWidth = 1;
					} else {
						nWidth = jsonObject.getInt("width");
					}

					if (jsonObject.isNull("height")) {
						nHeight = 1;
					} else {
						nHeight = jsonObject.getInt("height");
					}

					// An existing page view is reused; tapping it hides and removes it and drops
					// the reference.
					if (mWebPageView == null) {
						mWebPageView = LayoutInflater.from(sContext).inflate(
								MResource.getIdByName(sContext, "layout", "web_page_view"), null);
					}
					// 参数w, h, x, y
					DisplayMetrics dm = new DisplayMetrics();
					sContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

					int nScreenWidth = dm.widthPixels;
					int nScreenHeight = dm.heightPixels;

					// On a 1080x1920 screen with nX=0, nY=0, width 600 and height 400, the view
					// lands at x=240, y=760; a positive nY moves it up.
					int x = (int) (nScreenWidth / 2.0 + nX - nWidth / 2.0);
					int y = (int) (nScreenHeight / 2.0 - nY - nHeight / 2.0);

					// The page sits in the content FrameLayout, whose params keep the rectangle.
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nWidth, nHeight);
					lp.leftMargin = x;
					lp.topMargin = y;
					mWebPageView.setLayoutParams(lp);
					mWebPageView.layout(x, y, x + nWidth, y + nHeight);
					mWebPageView.setVisibility(View.VISIBLE);
					WebView webview = (WebView) mWebPageView.findViewById(MResource.getIdByName(
							sContext,"id", "web_page_load"));
					webview.clearCache(true);
					webview.loadUrl(strUrl);
					webview.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
					});

					// A tap on the overlay removes it and drops the reference, so the next call
					// inflates a fresh view.
					mWebPageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mWebPageView.setVisibility(View.INVISIBLE);
							((ViewGroup) mWebPageView.getParent()).removeView(mWebPageView);
							mWebPageView = null;
						}
					});
					// A reused page is already in the content.
					if (mWebPageView.getParent() == null) {
						sContext.addContentView(mWebPageView, lp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Closes the rectangular page only if it is currently shown.
	 */
	public void doCloseCloseWebPage() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (mWebPageView != null && mWebPageView.isShown()) {
					mWebPageView.setVisibility(View.INVISIBLE);
					((ViewGroup) mWebPageView.getParent()).removeView(mWebPageView);
					mWebPageView = null;
				}
			}
		});
	}

	/**
	 * Parses platform and content on the caller's thread, and a JSONException goes back to the
	 * caller. If either value is empty nothing happens; otherwise the platform's APP_KEY,
	 * APP_SECRET and REDIRECT_URL are looked up and a new share platform is created on the UI
	 * thread.
	 */
	public void doProcWeiboShare(String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		final String strPlatformName = jsonObject.getString("platform");
		final String strShareContent = jsonObject.getString("content");

		if (!"".equals(strPlatformName) && !"".equals(strShareContent)) {
			sContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AppInfoHelper appInfoHelper = AppInfoHelper.getSingleton();
					String strAppKey = appInfoHelper.GetAppInfo(strPlatformName, "APP_KEY");
					String strAppSecret = appInfoHelper.GetAppInfo(strPlatformName, "APP_SECRET");
					String strRedirectUrl = appInfoHelper.GetAppInfo(strPlatformName, "REDIRECT_URL");
					WeiboPlatformFactory weiboPlatformFactory = WeiboPlatformFactory.getSingleton();
					weiboPlatform = weiboPlatformFactory.createSdkPlatform(strPlatformName);
					weiboPlatform.initWeiboSdk(ActivityMain.this, strAppKey, strAppSecret,
							strRedirectUrl);
					weiboPlatform.enter(0, strShareContent);
				}
			});
		}
	}

	/**
	 * Checks the system low-memory flag and calls OnMemoryLow first when it is set, then always
	 * sends the regular update with the CPU usage.
	 */
	public void procUpdateMemoryInfo(float fCpuUsage, int nUsedMemory, int nAvailMemory) {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  

		activityManager.getMemoryInfo(outInfo);  

		if (outInfo.lowMemory) {
			RelayNative.OnMemoryLow();
		}

		// Both memory values are multiplied by 1024 before reaching native: 2048 becomes
		// 2,097,152. Native takes the used memory first, then the available.
		RelayNative.OnProcUpdateMemroyInfo(nUsedMemory*1024, nAvailMemory*1024, fCpuUsage);
	}

	/**
	 * Sends the current and the cached previous type, then caches the current one. For example,
	 * going from no network to connected sends the new value first and EY_NONE's value second.
	 */
	public void procUpdateNetworkStatus() {
		NetworkStatus networkStatus = new NetworkStatus(sContext);
		NetworkStatus.EYNetType curType = networkStatus.getNetworkStatus();

		RelayNative.OnNetworkStatusChanged(curType.value(), netType.value());

		netType = curType;
	}
	
	/**
	 * Runs on the UI thread and creates the platform named by the manifest's operator type,
	 * passing the state bundle kept from onCreate.
	 */
	public void InitSdk(final String strInfo) {
		sContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SdkPlatformFactory sdkFactory = SdkPlatformFactory.getSingleton();
				sdkPlatform = sdkFactory.createSdkPlatform(strSdkTypeName);
				sdkPlatform.initSDK(ActivityMain.this, strInfo, mSavedInstanceState);
			}
		});
	}

	/**
	 * Clears the background, then asks the SDK to check for updates; sdkPlatform is not checked
	 * for null here, so InitSdk must have run first.
	 */
	public void CheckUpdate(final String strInfo) {
		sContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClearBackground();
				sdkPlatform.update(strInfo);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees the result before the default handling in super.
		if (sdkPlatform != null) {
			sdkPlatform.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Skipped entirely when no SDK has been created; otherwise the advert is shown from the UI
	 * thread.
	 */
	public void doPopAdvert(final String strInfo) {
		if(sdkPlatform != null)
		{
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkPlatform.popAdvert(strInfo);
				}
			});
		}
	}
	/**
	 * Logs an analytics event only when the user is new and the manifest turned conversion checks
	 * on.
	 */
	public static void SendConverion(String strType) {
		if (IsNewUser&&IsCheckConversion) {
			UMengAgent.onEvent(strType);
		}
	}

    /**
     * Kept from onCreate so InitSdk, which can run much later, can pass it to the SDK; it is null
     * on a fresh start.
     */
    public Bundle mSavedInstanceState = null;
}
