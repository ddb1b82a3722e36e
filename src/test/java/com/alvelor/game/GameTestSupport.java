package com.alvelor.game;

import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import libgame.ShadowRelayNative;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as Android does, on a phone whose storage is mounted. */
public class GameTestSupport {
	public static ActivityMain startGame() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityMain activity = launch();
		waitFor(() -> Cocos2dxRenderer.canInit);
		return activity;
	}

	/**
	 * Starts ActivityMain from its launcher intent, with no native calls kept from before; its
	 * start-up thread goes on after.
	 */
	public static ActivityMain launch() {
		Cocos2dxRenderer.canInit = false;
		ShadowRelayNative.reset();
		ActivityMain.sdkPlatform = null;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvelor.game");
		return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
	}

	/** The calls the native game has received, a line each. */
	public static String calls() {
		synchronized (ShadowRelayNative.calls) {
			return String.join("\n", ShadowRelayNative.calls);
		}
	}

	/** Waits until the native game has received the call. */
	public static void waitCall(String call) {
		waitFor(() -> calls().contains(call));
	}

	/** The message of the dialog that shows next; it is pressed with button, if not 0. */
	public static String dialog(int button) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ShadowDialog.reset();
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		if (button != 0) {
			dialog.getButton(button).performClick();
			ShadowLooper.idleMainLooper();
		}
		return message;
	}

	/** Runs the main looper until the condition holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) {
		for (int tries = 0; !condition.getAsBoolean(); tries++) {
			if (tries == 500) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
