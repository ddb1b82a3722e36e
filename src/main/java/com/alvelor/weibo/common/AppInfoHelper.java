/*
 * Lazily created singleton that reads each platform's microblog key, secret and redirect URL from
 * the app's manifest meta-data and returns them by platform and field name. Init reads the "Sina"
 * and "Tecent" entries. Each is stored under type + "WeiboPlatform" with the fields APP_KEY,
 * APP_SECRET and REDIRECT_URL, so Init must run before GetAppInfo.
 */
package com.alvelor.weibo.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Dictionary;
import java.util.Hashtable;

public class AppInfoHelper {
	
	private static AppInfoHelper s_appInfoHelper = null;
	
	Dictionary <String, Dictionary <String, String>> dictWeiboParams = null;
	
	public static AppInfoHelper getSingleton()
    {
        if (s_appInfoHelper == null)
        {
        	s_appInfoHelper = new AppInfoHelper();
        }
        
        return s_appInfoHelper;
    }

	public void ReadAppInfo(String strType, ApplicationInfo appInfo)
	{
		Dictionary <String, String> dictParams = new Hashtable<String, String>();
		String strValue = null;
		
		// A numeric meta-data value is not a String, so getString returns null and getInt supplies
		// it instead: 12345 becomes "12345", and a missing key becomes "0". APP_KEY is therefore
		// always set.
		strValue = appInfo.metaData.getString(strType + "_WEIBO_KEY");
		if (strValue != null)
		{
			dictParams.put("APP_KEY", strValue);
		}
		else
		{
			strValue = Integer.toString(appInfo.metaData.getInt(strType + "_WEIBO_KEY"));
			if (strValue != null)
			{
				dictParams.put("APP_KEY", strValue);
			}
		}
		
		// Secret and URL have no numeric fallback; when absent, the field is simply not stored.
		strValue = appInfo.metaData.getString(strType + "_WEIBO_SECRET");
		if (strValue != null)
		{
			dictParams.put("APP_SECRET", strValue);
		}
		
		strValue = appInfo.metaData.getString(strType + "_WEIBO_URL");
		if (strValue != null)
		{
			dictParams.put("REDIRECT_URL", strValue);
		}

		// For "Tecent" the key is "TecentWeiboPlatform". Reading the same type again replaces the
		// earlier entry.
		dictWeiboParams.put(strType + "WeiboPlatform", dictParams);
	}

	public String GetAppInfo(String platformName,String fieldName) {
        // An unknown platform makes the first get return null and the second throw
        // NullPointerException. An unknown field returns null.
        return dictWeiboParams.get(platformName).get(fieldName);
	}
	
	public void Init(Context pContext) {
		try {
			ApplicationInfo appInfo = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
			
			ReadAppInfo("Sina", appInfo);
			// If the package is not found the exception is swallowed and the table stays empty.
			ReadAppInfo("Tecent", appInfo);
			
		} catch (PackageManager.NameNotFoundException e) {

		}
	}	
	
	public AppInfoHelper()
	{
		dictWeiboParams = new Hashtable <String, Dictionary <String, String>>();
	}
}
