/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib, an engine that is not served):
 * only what ActivityMain uses. The content is a background that holds the tip text, which the
 * game's start-up writes its progress into; ClearBackground removes it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
	protected TextView mTipText;
	private FrameLayout mBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBackground = new FrameLayout(this);
		mBackground.setBackgroundColor(Color.BLACK);
		mTipText = new TextView(this);
		mTipText.setTextColor(Color.WHITE);
		mBackground.addView(mTipText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(mBackground);
	}

	public void ClearBackground() {
		if (mBackground != null) {
			((ViewGroup) mBackground.getParent()).removeView(mBackground);
			mBackground = null;
		}
	}
}
