package com.alvelor.game;

import android.content.Context;

/**
 * Looks resources up by type and name, so that code outside this package needs no R class. Gives
 * 0 when there is no such resource.
 */
public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
