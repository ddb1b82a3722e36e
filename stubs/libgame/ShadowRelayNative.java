/*
 * Stand-in for libgame, the native Cocos2d-x game (not in this repository): a Robolectric shadow
 * of RelayNative's native methods. Each call is kept, as "Name(arg, ...)", and printed as one line.
 */
package libgame;

import com.alvelor.impt.RelayNative;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric, calls to RelayNative's native methods run here and reach no native code. Each
 * call is added to calls as its name with its arguments joined by ", ", so Transmit(3, 0, "x")
 * gives "Transmit(3, 0, x)", and printed; reset empties the list.
 */
@Implements(RelayNative.class)
public class ShadowRelayNative {
	public static final List<String> calls = new ArrayList<String>();

	private static void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			line.append(i > 0 ? ", " : "").append(args[i]);
		}
		String call = line.append(')').toString();
		synchronized (calls) {
			calls.add(call);
		}
		System.out.println("native: " + call);
	}

	public static void reset() {
		synchronized (calls) {
			calls.clear();
		}
	}

	@Implementation
	protected static void Transmit(int nCmd, int nParam1, String strData) {
		record("Transmit", nCmd, nParam1, strData);
	}

	@Implementation
	protected static void OnKeyboardShow(boolean bShow, int nKeyboardHeight) {
		record("OnKeyboardShow", bShow, nKeyboardHeight);
	}

	@Implementation
	protected static void OnInputString(String strInput) {
		record("OnInputString", strInput);
	}

	@Implementation
	protected static void OnNetworkStatusChanged(int nNetworkType, int nNetworkStatus) {
		record("OnNetworkStatusChanged", nNetworkType, nNetworkStatus);
	}

	@Implementation
	protected static void StartIndicatorView() {
		record("StartIndicatorView");
	}

	@Implementation
	protected static void StopIndicatorView() {
		record("StopIndicatorView");
	}

	@Implementation
	protected static void OnAutoPatch(int nPatchCode) {
		record("OnAutoPatch", nPatchCode);
	}

	@Implementation
	protected static void SetDefaultAlphaPixelFormat(int nFlag, int nFormat) {
		record("SetDefaultAlphaPixelFormat", nFlag, nFormat);
	}

	@Implementation
	protected static void OnLogin(int nRet, String jsonInfo) {
		record("OnLogin", nRet, jsonInfo);
	}

	@Implementation
	protected static void OnLogout() {
		record("OnLogout");
	}

	@Implementation
	protected static void OnPay(String jsonInfo) {
		record("OnPay", jsonInfo);
	}

	@Implementation
	protected static void LogMsg(String msg) {
		record("LogMsg", msg);
	}

	@Implementation
	protected static void OnServerLst(String jsonInfo) {
		record("OnServerLst", jsonInfo);
	}

	@Implementation
	protected static void OnFBShareRst(String jsonInfo) {
		record("OnFBShareRst", jsonInfo);
	}

	@Implementation
	protected static void CloseCallboard() {
		record("CloseCallboard");
	}

	@Implementation
	protected static void SetSdkFuncStatus(String strFlag, boolean bOpened) {
		record("SetSdkFuncStatus", strFlag, bOpened);
	}

	@Implementation
	protected static void OnMemoryLow() {
		record("OnMemoryLow");
	}

	@Implementation
	protected static void OnProcUpdateMemroyInfo(int nUsedMemory, int nAvailMemory, float fCpuUsage) {
		record("OnProcUpdateMemroyInfo", nUsedMemory, nAvailMemory, fCpuUsage);
	}
}
