/*
 * Holds the result of one b_2.a request: status code, server timestamp, signature header, body and
 * elapsed time. Fields keep their defaults when a step fails. The static check compares a received
 * signature with the Base64 (flag 2) form of Hmac.sign over the expected text.
 */
package com.umeng.ut.a.b;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

public class a_2 {

	// HTTP response code, -1 when none was received
	public int a = -1;
	
	public long timestamp = 0L;
	
	public String signature = "";
	
	public byte[] data = null;
	
	// elapsed request time in milliseconds
	public long b = 0L;
	
	// Verifies the signature against the given content.
	public static boolean a(String expected, String signature) {
		try {
			// If either argument is empty, no hash is computed and the result is false.
			if (!TextUtils.isEmpty(expected) && !TextUtils.isEmpty(signature)) {
				com.umeng.ut.crypto.Logger2.trace("", H54dd08ac._se_v1("").intern(), expected, H54dd08ac._se_v1("").intern(), signature);
				String s = com.umeng.ut.codec2.Base642.encodeToString(com.umeng.ut.crypto.Hmac.sign(expected).getBytes(), 2);
				if (signature.equals(s)) {
					com.umeng.ut.crypto.Logger2.logDebug("", H54dd08ac._se_v1("").intern());
					return true;
				} else {
					com.umeng.ut.crypto.Logger2.logDebug("", H54dd08ac._se_v1("").intern());
				}
			}
		} catch (Exception ex) {
			// Any failure while signing or encoding is logged and treated as a mismatch.
			com.umeng.ut.crypto.Logger2.logDebug("", ex);
		}
		return false;
	}
}
