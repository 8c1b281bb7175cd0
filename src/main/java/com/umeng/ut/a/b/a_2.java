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
			if (!TextUtils.isEmpty(expected) && !TextUtils.isEmpty(signature)) {
				com.umeng.ut.a.c.e.b("", H54dd08ac._se_v1("").intern(), expected, H54dd08ac._se_v1("").intern(), signature);
				String s = com.umeng.ut.b.a.a.a_2.a(com.umeng.ut.a.c.b_2.c(expected).getBytes(), 2);
				if (signature.equals(s)) {
					com.umeng.ut.a.c.e.a_4("", H54dd08ac._se_v1("").intern());
					return true;
				} else {
					com.umeng.ut.a.c.e.a_4("", H54dd08ac._se_v1("").intern());
				}
			}
		} catch (Exception ex) {
			com.umeng.ut.a.c.e.a_4("", ex);
		}
		return false;
	}
}
