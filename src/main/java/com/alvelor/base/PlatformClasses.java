package com.alvelor.base;

/**
 * Makes a platform object from its class name, or null when there is no such class.
 */
class PlatformClasses {
	static Object create(String strClassName) {
		try {
			return Class.forName(strClassName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return null;
		}
	}
}
