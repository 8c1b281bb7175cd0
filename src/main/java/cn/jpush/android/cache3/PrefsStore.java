/*
 * Static helpers over one SharedPreferences file, opened in mode 0 (private), that store a long
 * value and a string record under fixed keys. The file is opened from the application context on
 * first use and cached in a static field for every later call.
 */
package cn.jpush.android.cache3;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

public class PrefsStore {
	private static SharedPreferences prefs;
	
	
	public static void setLong(Context context, long value){
		getPrefs(context).edit().putLong(StringDecoder._se_v1("").intern(), value).apply();
	}
	
	public static long getLastTimestamp(Context context){
		// Returns -1 when no long has been stored under this key.
		return getPrefs(context).getLong(StringDecoder._se_v1("").intern(), -1);
	}
	private static SharedPreferences getPrefs(Context context){
		if(prefs == null){
			// The application context is used, so the cached instance holds no reference to the
			// caller's own context.
			prefs = context.getApplicationContext().getSharedPreferences(StringDecoder._se_v1("").intern(), 0);
		}
		return prefs;
	}
	
	public static void saveDelayRecord(Context context, String value){
		ErrorLogger.putString(getPrefs(context), StringDecoder._se_v1("").intern(), value);
	}
	public static String getDelayRecord(Context context){
		// Returns an empty string when no record has been stored.
		return getPrefs(context).getString(StringDecoder._se_v1("").intern(), "");
	}	
}
