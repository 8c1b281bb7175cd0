/*
 * Opens the app's private SharedPreferences file under a name from H54dd08ac, returning null when
 * the context is null or the lookup throws, so callers must check for null.
 */
package com.umeng.cconfig.database;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H54dd08ac;

/**
 * Encapsulate the operation of the preference
 */
public final class SharedPrefs {
	public static SharedPreferences getSharedPreferences(Context mContext) {
		SharedPreferences mSharedPrefs = null;
		if (mContext != null) {
			try {
				mSharedPrefs = mContext.getSharedPreferences(H54dd08ac._se_v1("").intern(),
						Context.MODE_PRIVATE);
			} catch (Exception e) {
				;
			}
		}
		return mSharedPrefs;
	}

}
