/*
 * Encrypts a string with Rc4, Base64-encodes the bytes with flag 2 and decodes them as text in a
 * fixed charset. Null or empty input, or any exception (which is logged), gives an empty string.
 */
package com.umeng.ut.a.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.crypto.Logger2;
import com.umeng.ut.crypto.Rc4;

public class b_2 {

	// Transforms the content's bytes and returns them encoded as a string.
	public static String b(String user) {
		String result = "";
		if (TextUtils.isEmpty(user)) {
			return result;
		}
		try {
			// getBytes uses the platform default charset, so the ciphertext depends on that
			// setting.
			byte[] bytes = Rc4.encrypt(user.getBytes());
			result = new String(com.umeng.ut.codec2.Base642.encode(bytes, 2), H54dd08ac._se_v1("").intern());
		} catch (Exception ex) {
			Logger2.logError("", ex);
		}
		return result;
	}
}
