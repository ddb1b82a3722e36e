/*
 * Static bridge between the game's native layer and Java. Its native methods are implemented
 * outside Java and are how Java reports events such as login, pay, logout, logs, keyboard and
 * network changes. Its do* methods forward requests either to the registered ActivityMain instance
 * or to the static ActivityMain.sdkPlatform. The ActivityMain forwards are skipped while no
 * activity has been registered.
 */
package com.alvelor.impt;

import com.alvelor.game.ActivityMain;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public class RelayNative {

    /**
     * Null until setActivityMain is called. Every forward that checks it does nothing while it is
     * null.
     */
    private static ActivityMain mActivityMain = null;
    
    public static native void Transmit(int nCmd, int nParam1, String strData);
    public static native void OnKeyboardShow(boolean bShow, int nKeyboardHeight);
    public static native void OnInputString(String strInput);
    public static native void OnNetworkStatusChanged(int nNetworkType, int nNetworkStatus);
    public static native void StartIndicatorView();
    public static native void StopIndicatorView();
    public static native void OnAutoPatch(int nPatchCode);
    public static native void SetDefaultAlphaPixelFormat(int nFlag, int nFormat);

    public static native void OnLogin(int nRet, String jsonInfo);
    public static native void OnLogout();
    public static native void OnPay(String jsonInfo);
    public static native void LogMsg(String msg);
    public static native void OnServerLst(String jsonInfo);
    public static native void OnFBShareRst(String jsonInfo);
    public static native void CloseCallboard();
    public static native void SetSdkFuncStatus(String strFlag, boolean bOpened);
    public static native void OnMemoryLow();
    public static native void OnProcUpdateMemroyInfo(int nUsedMemory, int nAvailMemory, float fCpuUsage);

    public static void setActivityMain(ActivityMain activity) {
        mActivityMain = activity;
    }

    /**
     * Argument order is reordered relative to the native OnProcUpdateMemroyInfo declaration; the
     * values pass through unchanged.
     */
    public static void doProcUpdateMemoryInfo(float fCpuUsage, int nUsedMemory, int nAvailMemory) {
        if(mActivityMain != null) {
            mActivityMain.procUpdateMemoryInfo(fCpuUsage, nUsedMemory, nAvailMemory);
        }
    }

    public static void doEnterPlatform(String strFlag) {
        // Like login, loginComplete, logout, pay and the account calls below, this does not check
        // sdkPlatform for null. The returned code is dropped, so the game learns results only
        // through callbacks such as OnLogin.
        ActivityMain.sdkPlatform.enter(strFlag);
    }

    public static void doLogin(String strInfo) {
        ActivityMain.sdkPlatform.login(strInfo);
    }

    public static void doLoginComplete(String strData) {
	    ActivityMain.sdkPlatform.loginComplete(strData);
    }

    public static void doLogout() {
        ActivityMain.sdkPlatform.logout();
        // OnLogout is sent right after the platform logout, whatever that call returned.
        OnLogout();
    }

    /**
     * Order matters: the platform is torn down first, then the analytics agent is told, then the
     * process is killed, after which nothing else runs.
     */
    public static void doExit() {
        if(ActivityMain.sdkPlatform != null) {
            ActivityMain.sdkPlatform.onDestroy();
        }
        MobclickAgent.onKillProcess(mActivityMain);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void doProcPay(String strDescription) {
        ActivityMain.sdkPlatform.pay(strDescription);
    }

    public static void doEditFocusChg(String strText, int nLenLimit, int nKeyboardType, int nFlag) {

        if(mActivityMain != null) {
            // A non-zero flag gives focus with the given text, length limit and keyboard type;
            // zero releases focus.
            if(nFlag != 0) {
                mActivityMain.doSetFocus(strText, nLenLimit, nKeyboardType);
            } else {
                mActivityMain.doReleaseFocus();
            }
        }
    }

    public static void doEditChgPos(int nL, int nT, int nWidth, int nHeight) {

        if(mActivityMain != null) {
            mActivityMain.doEditChgPos(nL, nT, nWidth, nHeight);
        }
    }

    public static void doOpenURL(String strURL) {
        if(mActivityMain != null) {
            mActivityMain.doOpenURL(strURL);
        }
    }

    public static void doCallBoard(String jsonStr) {
        if(mActivityMain != null) {
            mActivityMain.doCallBoard(jsonStr);
        }
    }

    public static void doCloseCallBoard() {
        if(mActivityMain != null) {
            mActivityMain.doCloseCallboard();
        }
    }

    public static void doOpenUrlInRect(String jsonStr) {
        if(mActivityMain != null) {
            mActivityMain.doOpenUrlInRect(jsonStr);
        }
    }

    public static void doCloseCloseWebPage() {
        if(mActivityMain != null) {
            mActivityMain.doCloseCloseWebPage();
        }
    }

    /**
     * A JSONException raised by the activity's share handler propagates to the caller.
     */
    public static void doProcWeiboShare(String jsonStr) throws JSONException {
        if(mActivityMain != null) {
            mActivityMain.doProcWeiboShare(jsonStr);
        }
    }

    public static void doProcKeepScreenOn(boolean bState) {
        if(mActivityMain != null) {
            mActivityMain.doProcKeepScreenOn(bState);
        }
    }

    public static void doProcCheckUpdate(String strInfo) {
        if(mActivityMain != null) {
            mActivityMain.CheckUpdate(strInfo);
        }
    }

    public static void doProcCheckNetwork() {
        if(mActivityMain != null) {
            mActivityMain.procUpdateNetworkStatus();
        }
    }

    public static void doInitSdk(String strInfo) {
        if(mActivityMain != null) {
            mActivityMain.InitSdk(strInfo);
        }
    }

    public static void doSendPlayerInfo(String strInfo) {
        ActivityMain.sdkPlatform.sendPlayerInfo(strInfo);
    }
    public static void doBindAccount(String strInfo) { ActivityMain.sdkPlatform.bindAccount(strInfo);}
    public static void doDelAccount(String strInfo) { ActivityMain.sdkPlatform.delAccount(strInfo);}
    public static void doQueryServerLst(String strInfo) { ActivityMain.sdkPlatform.queryServerLst(strInfo);}

    /**
     * Routed to the activity rather than straight to sdkPlatform.popAdvert.
     */
    public static void doPopAdvert(String strInfo) {
        if(mActivityMain != null) {
            mActivityMain.doPopAdvert(strInfo);
        }
    }

    /**
     * Answers by calling native SetSdkFuncStatus with the same flag and the result. Nothing is
     * sent while sdkPlatform is null.
     */
    public static void doCheckSdkFunc(String strFlag) {
        if(ActivityMain.sdkPlatform != null) {
            boolean bOpened = ActivityMain.sdkPlatform.checkSdkFunc(strFlag);
            SetSdkFuncStatus(strFlag, bOpened);
        }
    }

    /**
     * Skipped silently while no platform is set.
     */
    public static void doShareFB(String strInfo){
        if(ActivityMain.sdkPlatform != null)
            ActivityMain.sdkPlatform.shareFaceBook(strInfo);
    }
}
