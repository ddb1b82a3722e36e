package com.alvelor.game;

import android.app.Dialog;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the game twice as a phone would, the first launch copying its resources,
 * and prints what the native game receives (lines "native: ...") and the dialog that shows, if any.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		for (int launch = 1; launch <= 2; launch++) {
			System.out.println("== launch " + launch);
			GameTestSupport.startGame();
			System.out.println("setCanInit: " + Cocos2dxRenderer.canInit);
			Dialog dialog = ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + (dialog == null ? "none"
					: ((TextView) dialog.findViewById(android.R.id.message)).getText()));
		}
	}
}
