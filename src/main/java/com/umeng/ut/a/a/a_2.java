/*
 * Builds a payload string for the current context. The private helper puts four fixed keys into a
 * map (token, user, app key and package name), swaps the map for StringUtils2's sorted copy and
 * serializes it with JSONObject. The public method places that JSON, a fixed marker and the
 * holder's timestamp into a fixed format string, then passes the result through
 * StringUtils2.removeMatches.
 */
package com.umeng.ut.a.a;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.ut.codec2.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a_2 {

	// Builds the formatted payload for the given content, app key and package name.
	public static String a(String user) {
		Context context = com.umeng.ut.core.ContextHolder.getInstance().getContext();
		// With no context there is no app key or package name, so an empty string is returned.
		if (context == null) {
			return "";
		}
		String appkey = "";
		// Failures fetching the app key are swallowed, and the payload is built with an empty key.
		try {
			appkey = UMUtils.getAppkey(context);
		} catch (Throwable ex) {
		}
		String format = H54dd08ac._se_v1("").intern();
		Object[] args = {
		        H54dd08ac._se_v1("").intern(),
		        com.umeng.ut.core.ContextHolder.getInstance().getTimestamp(),
		        a(user, "", appkey, context.getPackageName())
		};
		String json = String.format(format, args);
		return StringUtils2.removeMatches(json);
	}
	
	private static String a(String user, String token, String appKey, String pkg) {
		Map<String, String> entries = new HashMap<String, String>();
		// The only caller in this file passes an empty token, so this key is always present with
		// empty text.
		entries.put(H54dd08ac._se_v1("").intern(), token);
		entries.put(H54dd08ac._se_v1("").intern(), user);
		entries.put(H54dd08ac._se_v1("").intern(), appKey);
		entries.put(H54dd08ac._se_v1("").intern(), pkg);
		entries = StringUtils2.sortedCopy(entries);
		JSONObject json = new JSONObject(entries);
		return json.toString();
	}
}
