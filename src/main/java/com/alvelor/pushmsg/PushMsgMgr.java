/*
 * Registers the app with JPush, sets the basic notification style, and after login tags the device
 * with its package name plus the login hour and sets the device id as its alias. onCreate must run
 * first: it stores the activity in the static sActivity, which setStyleBasic, setTag and setAlias
 * all dereference. loginComplete sends tags and alias in two separate setAliasAndTags calls,
 * passing null for the part it is not setting. Any tag or alias that fails isValidTagAndAlias is
 * dropped without a message.
 */
package com.alvelor.pushmsg;

import android.app.Activity;
import android.app.Notification;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alvelor.game.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PushMsgMgr {

	/**
	 * Static, so every instance shares it and the last onCreate wins; it is null until onCreate
	 * runs.
	 */
	private static Activity sActivity = null;
	
	public void onCreate(Activity activity) {
		sActivity = activity;

		// Errors from init or style setup, including a failed icon lookup in setStyleBasic, are
		// printed and swallowed, so onCreate never throws.
		try {
			JPushInterface.setDebugMode(false);
			JPushInterface.init(activity);
			setStyleBasic();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {

	}
	
	public void loginComplete(long lTime)
	{
		Date nowDate = new Date();
		// lTime arrives in seconds and Date wants milliseconds, so 3600 becomes 3600000.
		lTime *= 1000;
		try {
			nowDate.setTime(lTime);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	    // Gives ten digits (year, month, day, hour) in the device time zone, so the tag changes
	    // once per hour.
	    final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
	    String strDate = sDateFormat.format(nowDate);
	    // Dots are outside the allowed tag characters, so "a.b.c" becomes "a_b_c", and the tag is
	    // that name followed by the ten date digits.
	    String strPkgName = Cocos2dxHelper.getCocos2dxPackageName().replace(".","_");
	    
	    setTag(strPkgName + strDate);
	    String strDeviceId = Cocos2dxHelper.getDeviceId();
	    setAlias(strDeviceId);
	}
	
	/**
	 * Accepts only CJK characters in U+4E00 to U+9FA5, ASCII digits and letters, underscore and
	 * hyphen; {0,} lets the empty string match.
	 */
	public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }
	
    private void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // A comma-separated list becomes several tags, and one invalid piece aborts the whole call
        // with nothing sent. The LinkedHashSet drops repeats in order, so "a,b,a" sends {a, b}.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItem : sArray) {
            if (!isValidTagAndAlias(sTagItem)) {
                return;
            }
            tagSet.add(sTagItem);
        }
        JPushInterface.setAliasAndTags(sActivity.getApplicationContext(), null, tagSet);
    }
    
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!isValidTagAndAlias(alias)) {
            return;
        }
        JPushInterface.setAliasAndTags(sActivity.getApplicationContext(), alias, null);
    }
    
    private void setStyleBasic() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(sActivity);
        int jpushIcon;
		
		try {
			
			// Prefers the drawable named icon_push and falls back to icon when the lookup returns
			// 0 or throws.
			jpushIcon = MResource.getIdByName(sActivity, "drawable", "icon_push");
	    	if(jpushIcon == 0){
	    		jpushIcon = MResource.getIdByName(sActivity, "drawable", "icon");
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			jpushIcon = MResource.getIdByName(sActivity, "drawable", "icon");
		}
        
    	builder.statusBarDrawable = jpushIcon; // 这个可以用来更换notification的icon. 
    	
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults |= Notification.DEFAULT_SOUND;  //设置为铃声
        builder.notificationDefaults |= Notification.DEFAULT_LIGHTS ;  //设置为闪灯
        
        // The style is registered as builder number 1.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }
}
