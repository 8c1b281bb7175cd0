package com.umeng.ut.a.a;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.crypto.d_2;
import com.umeng.ut.crypto.e;

public class b_2 {

	// Transforms the content's bytes and returns them encoded as a string.
	public static String b(String user) {
		String result = "";
		if (TextUtils.isEmpty(user)) {
			return result;
		}
		try {
			byte[] bytes = d_2.b(user.getBytes());
			result = new String(com.umeng.ut.b.a.a.a_2.a_4(bytes, 2), H54dd08ac._se_v1("").intern());
		} catch (Exception ex) {
			e.a("", ex);
		}
		return result;
	}
}
