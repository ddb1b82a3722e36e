package com.alvelor.game;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Environment;

import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	/** Starts ActivityMain from its launcher intent; its start-up thread goes on after. */
	public static ActivityMain launch() {
		Cocos2dxRenderer.canInit = false;
		ActivityMain.sdkPlatform = null;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvelor.game");
		return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
	}

	/** Runs the main looper until the condition holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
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
