package com.alvelor.base;

/**
 * Creates the weibo platform that a share names, a class of com.alvelor.weibo.
 */
public class WeiboPlatformFactory {
	private static WeiboPlatformFactory sFactory = null;

	public static WeiboPlatformFactory getSingleton() {
		if (sFactory == null) {
			sFactory = new WeiboPlatformFactory();
		}
		return sFactory;
	}

	public IWeiboPlatform createSdkPlatform(String strName) {
		return (IWeiboPlatform) PlatformClasses.create("com.alvelor.weibo." + strName);
	}
}
