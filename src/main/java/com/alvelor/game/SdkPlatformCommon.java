/*
 * Base implementation of ISdkPlatform that holds the activity, a set of supported feature flags,
 * and the most recently parsed login and payment descriptions. initSDK must run first: login, pay
 * and enter return -1 until it has set the static activity. loginComplete and pay parse the game's
 * JSON strings into fresh LoginInfo and PayDescriptInfo objects, which subclasses read afterwards.
 * update posts a version check to the main thread, and the remaining hooks are empty defaults.
 */
package com.alvelor.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alvelor.base.ISdkPlatform;
import com.alvelor.impt.RelayNative;

import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPlatformCommon implements ISdkPlatform {
    public static class SdkFuncTypes {
        /**
         * Flag string a subclass adds to msetSdkFunc to have checkSdkFunc report it as supported.
         */
        public static String COMBINE_LOGIN_COMPLETE_PARAM ="combineLoginCompParam";
    }
    
    /**
     * Static, so it is shared by every instance. login, pay and enter treat null as not yet
     * initialized.
     */
    protected static Activity sContext = null;

    /**
     * Null until initSDK creates it; filled by subclasses with SdkFuncTypes flags.
     */
    protected HashSet<String>   msetSdkFunc;

    public class LoginInfo {
        public LoginInfo() {

        }

        public String strUserName;
        public String strAccountId;
        public String strServerId;
        public String strServerName;
        /**
         * Either taken from the payload or, on a parse error, the current time in seconds.
         */
        public long lTime;
    }
    
    public class PayDescriptInfo {
        public PayDescriptInfo() {

        }
        
        public String strOrderId;
        public String strServerId;
        public String strGoodsId;
        public String strGoodsCount;
        /**
         * Kept as the string received; a subclass converts it, for example from cents.
         */
        public String strGoodsPrice;
        public String strGoodName;
        public String strAccountId;
        public String strServerName;
        public String strUserName;
    }

    protected LoginInfo     mLoginInfo;
    protected PayDescriptInfo mPayDescInfo;

    @Override
    public void initSDK(Activity aActivity, String strInfo, Bundle savedInstanceState) {
        sContext = aActivity;

        msetSdkFunc = new HashSet<String>();

        mLoginInfo = new LoginInfo();
        mPayDescInfo = new PayDescriptInfo();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    
    @Override
    public boolean checkSdkFunc(String strInfo) {
        // Null or empty input returns false without touching the set. Any other value needs
        // initSDK to have created the set.
        if(strInfo == null || strInfo.equals("")) return false;
        
        return msetSdkFunc.contains(strInfo);
    }

    @Override
    public int login(String strInfo) {
        if(sContext == null) return -1;

        return 0;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    /**
     * Example: "12345" gives true, while "{...}" gives false. null also gives false, because
     * parseLong(null) throws NumberFormatException.
     */
    protected static boolean isLong(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void loginComplete(String strData) {
        // A fresh object on each call, so server or user fields from an earlier login never carry
        // over.
        mLoginInfo = new LoginInfo();

        // Two payload forms are accepted. A bare number such as "12345" sets only lTime and leaves
        // the other fields null. A JSON object must carry time, serverId, serverName, userName and
        // accountId, because each getString throws if its key is missing.
        if(isLong(strData)) {
            mLoginInfo.lTime = Long.valueOf(strData);
        } else {
            try {
                final JSONObject jsonLogin = new JSONObject(strData);
                String strTime = jsonLogin.getString("time");
                mLoginInfo.lTime = Long.valueOf(strTime);
                mLoginInfo.strServerId = jsonLogin.getString("serverId");
                mLoginInfo.strServerName = jsonLogin.getString("serverName");
                mLoginInfo.strUserName = jsonLogin.getString("userName");
                mLoginInfo.strAccountId = jsonLogin.getString("accountId");
            } catch(JSONException e) {
                // Fields parsed before the missing key keep their values, and the time falls back
                // to the current time in seconds, as the payloads carry it.
                Date nowDate = new Date();
                mLoginInfo.lTime = nowDate.getTime() / 1000;
                RelayNative.LogMsg("get loginComplete param error:" + strData);
                e.printStackTrace();
            }
        }
    }
    @Override
    public int logout() {
    	// The base logout does nothing and always reports success.
    	return 0;
    }

    @Override
    public boolean doExit() {
        return false;
    }

    @Override
    public int pay(String strDescript) {
        if(sContext == null) return -1;

        // Replaced on each call. All nine keys are required, and a missing one returns -1 so
        // subclasses stop before paying. Fields read before the missing key keep their values.
        mPayDescInfo = new PayDescriptInfo();

        try {
            final JSONObject jsonBuy = new JSONObject(strDescript);
        
            mPayDescInfo.strOrderId = jsonBuy.getString("orderId");
            mPayDescInfo.strServerId = jsonBuy.getString("serverId");
            mPayDescInfo.strGoodsId = jsonBuy.getString("goodsId");
            mPayDescInfo.strGoodsCount = jsonBuy.getString("goodsCount");
            mPayDescInfo.strGoodsPrice = jsonBuy.getString("goodsPrice");
            mPayDescInfo.strGoodName = jsonBuy.getString("goodsName");
            mPayDescInfo.strAccountId = jsonBuy.getString("accountId");
            mPayDescInfo.strServerName = jsonBuy.getString("serverName");
            mPayDescInfo.strUserName = jsonBuy.getString("userName");

        } catch(JSONException e) {
            RelayNative.LogMsg("get pay param error");
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    @Override
    public int enter(String strCode) {
        if(sContext == null) return -1;

        return 0;
    }

    @Override
    public boolean update(final String strInfo) {
        // The parse and check run later on the main thread, so the true returned here says nothing
        // about their outcome.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
	        public void run() {

		        try {
                    final JSONObject jsonObject = new JSONObject(strInfo);
                    String strVersionUrl = jsonObject.getString("versionUrl");
                    String strPackageUrl = jsonObject.getString("downUrl");
                    String strTimeOut = jsonObject.getString("timeOut");

                    // timeOut must be an integer string; it is passed on as the update timeout.
                    int nTimeOut = Integer.valueOf(strTimeOut);
                    // An empty versionUrl skips the check and reports patch code 1 to the game
                    // instead.
                    if (!strVersionUrl.equalsIgnoreCase("")) {
                        UpdateManager update = new UpdateManager(sContext);
                        update.checkUpdate(strVersionUrl, strPackageUrl, nTimeOut);
                    }
                    else {
                        RelayNative.LogMsg("version config is null, not check package update");
                        RelayNative.OnAutoPatch(1);
                    }
                } catch (JSONException e) {
                    // A missing key is only logged, and no OnAutoPatch code is sent.
                    RelayNative.LogMsg("get update param error");
                }

            }
        });

        return true;
    }

    @Override
    public void sendPlayerInfo(String strInfo) {

    }

    @Override
    public void bindAccount(String strInfo) {

    }

    @Override
    public void delAccount(String strInfo) {

    }

    @Override
    public void queryServerLst(String strInfo) {

    }

    @Override
    public void popAdvert(String strInfo) {

    }
	
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void shareFaceBook(String strConfig)
	{
		
	}
}
