/*
 * Stand-in for the Cocos2d-x engine's text field (org.cocos2dx.lib, an engine that is not served).
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
	public Cocos2dxEditText(Context context) {
		super(context);
	}
}
