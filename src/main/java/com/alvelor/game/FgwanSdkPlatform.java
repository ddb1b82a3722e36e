/*
 * Adapts the game's SDK bridge to the FGwan SDK. initSDK reads the app id and key from a JSON
 * string, registers the combined login-complete feature, starts the push manager and posts the
 * creation of the shared FGwan instance to the main looper. login, loginComplete and pay first run
 * the base class check or parse, then post their SDK call to the same looper, so they return
 * before the SDK answers. Results come back through RelayNative callbacks. Because tasks posted to
 * one looper run in order, calls posted after initSDK see mFgwan already built.
 */
package com.alvelor.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alvelor.impt.RelayNative;
import com.alvelor.pushmsg.PushMsgMgr;
import com.fgwansdk.FGwan;
import com.fgwansdk.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FgwanSdkPlatform extends SdkPlatformCommon {
    /**
     * Static and shared across instances; assigned in initSDK, then used by loginComplete and
     * onDestroy.
     */
    public static PushMsgMgr pushMsgMgr = null;
    public static FGwan mFgwan = null;

    private String mAppId;
    private String mAppKey;
    /**
     * Set true only by the SDK's login success callback and cleared by logout; enter returns -1
     * while it is false.
     */
    private boolean mbLogined;

    public FgwanSdkPlatform() {
        mbLogined = false;
    }

    /**
     * Both keys are required. If appKey is missing, appId is still stored, the error is logged,
     * and mAppKey keeps its earlier value (null on first use).
     */
    public void readConfig(String strInfo) {
        try {
            final JSONObject jsonObject = new JSONObject(strInfo);
            mAppId = jsonObject.getString("appId");
            mAppKey = jsonObject.getString("appKey");
        } catch(JSONException e) {
            RelayNative.LogMsg("parse sdk param error");
        }
    }

    /**
     * Makes checkSdkFunc answer true for "combineLoginCompParam". The set it adds to is created by
     * the base initSDK.
     */
    private void registerSdkFunc() {
        msetSdkFunc.add(SdkFuncTypes.COMBINE_LOGIN_COMPLETE_PARAM);
    }

    @Override
    public void initSDK(Activity aActivity, String strInfo, Bundle savedInstanceState) {
        // Must come first: the base call sets sContext and creates msetSdkFunc, which
        // registerSdkFunc then writes to.
        super.initSDK(aActivity, strInfo, savedInstanceState);
        readConfig(strInfo);
        registerSdkFunc();

        pushMsgMgr = new PushMsgMgr();
        pushMsgMgr.onCreate(aActivity);

        // The task reads mAppId and mAppKey when it runs, which is after readConfig has already
        // filled them in.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                mFgwan = new FGwan(sContext, mAppId, mAppKey);
            }
        });


    }

    @Override
    public void onDestroy() {
        // Uses mFgwan and pushMsgMgr directly, so both must already exist: initSDK has run and its
        // posted construction has executed.
        mFgwan.logout();
        pushMsgMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    public int login(String strInfo) {
        // The base returns -1 only when sContext is null, that is, before initSDK.
        if(super.login(strInfo) < 0) {
            return -1;
        }

        // Returns 0 once the request is queued, and the outcome arrives later through
        // RelayNative.OnLogin: 0 with the account, or -1 with {} after a failure is logged.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                mFgwan.login(new ResultListener() {

                    @Override
                    public void onFinish(Bundle bundle) {
                        // SDK bundle keys are renamed for the game, e.g. username "abc" and userid
                        // "42" give {"userId":"42","userName":"abc"}. A null value makes put drop
                        // that key.
                        String name = bundle.getString("username");
                        String uid = bundle.getString("userid");

                        JSONObject loginInfo = new JSONObject();
                        try {
                            loginInfo.put("userId", uid);
                            loginInfo.put("userName", name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mbLogined = true;
                        RelayNative.OnLogin(0, loginInfo.toString());
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        RelayNative.LogMsg("sdk login failed code:" + code + " msg:" + msg);
                        RelayNative.OnLogin(-1, "{}");
                    }

                });
            }
        });

        return 0;
    }

    @Override
    public boolean isLogined() {
        return mbLogined;
    }

    @Override
    public void loginComplete(String strData) {
        super.loginComplete(strData);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // The base loginComplete has already rebuilt mLoginInfo before this task runs. A
                // bare-number payload leaves strServerId null, so inServer is skipped.
                pushMsgMgr.loginComplete(mLoginInfo.lTime);
                if (mLoginInfo.strServerId != null && !mLoginInfo.strServerId.equals(""))
                    mFgwan.inServer(mLoginInfo.strServerId);
            }
        });
    }

    @Override
    public int logout() {
        super.logout();
        // Only the local flag is cleared; no FGwan call is made here.
        mbLogined = false;
        return 0;
    }

    @Override
    public boolean doExit() {
        return false;
    }

    @Override
    public int pay(String strDescript) {
        if(super.pay(strDescript) < 0) {
            return -1;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // goodsPrice is in cents; the SDK expects whole units, at least 1
                int nMoneyNum = Integer.valueOf(mPayDescInfo.strGoodsPrice) / 100;
                // Worked example: goodsPrice "1999" gives 19, and "50" gives 0, which is raised to
                // 1. goodsPrice must parse as an integer.
                if(nMoneyNum < 1) {
                    nMoneyNum = 1;
                }

                // extra data passed through the SDK: accountId:orderId:serverId
                String strExt = mPayDescInfo.strAccountId + ":" +
                                mPayDescInfo.strOrderId + ":" +
                                mPayDescInfo.strServerId;

                // The server id goes in twice, once inside the ext string and once as its own
                // argument. Only success reaches the game, as OnPay {"ret":true}; a failure is
                // just logged.
                mFgwan.pay(nMoneyNum, strExt, mPayDescInfo.strServerId, new ResultListener() {

                    @Override
                    public void onFinish(Bundle bundle) {
                        JSONObject jsonRes = new JSONObject();
                        try {
                            jsonRes.put("ret", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RelayNative.OnPay(jsonRes.toString());
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        RelayNative.LogMsg("pay failed code:" + code + " msg:" + msg);
                    }

                });
            }
        });

        return 0;
    }

    @Override
    public int enter(String strCode) {
        if(super.enter(strCode) < 0) {
            return -1;
        }

        // Entering requires both an initialized base and a completed SDK login.
        if(!mbLogined) {
            return -1;
        }

        return 0;
    }

    @Override
    public boolean update(String strInfo) {
        // The base posts the version check; true is returned before that check runs.
        super.update(strInfo);
        return true;
    }

    /**
     * These overrides are empty, so the activity result and the player, account, server-list and
     * advert requests do nothing on this platform.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
}
