package com.alvelor.base;

/**
 * Creates the operator SDK platform that the manifest's EY_OPERATOR_TYPE names, a class of
 * com.alvelor.game.
 */
public class SdkPlatformFactory {
	private static SdkPlatformFactory sFactory = null;

	public static SdkPlatformFactory getSingleton() {
		if (sFactory == null) {
			sFactory = new SdkPlatformFactory();
		}
		return sFactory;
	}

	public ISdkPlatform createSdkPlatform(String strName) {
		return (ISdkPlatform) PlatformClasses.create("com.alvelor.game." + strName);
	}
}
