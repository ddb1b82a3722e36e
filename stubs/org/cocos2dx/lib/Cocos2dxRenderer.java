/*
 * Stand-in for the Cocos2d-x engine's renderer (org.cocos2dx.lib, an engine that is not served):
 * it only keeps whether the game has been told that it may initialise.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public static volatile boolean canInit = false;

	public static void setCanInit() {
		canInit = true;
	}
}
