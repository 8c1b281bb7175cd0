/*
 * Reads two message IDs from a Bundle, returning -1 for a null bundle or an absent key, which
 * DuplicateFilter treats as invalid.
 */
package cn.jiguang.appinfo2;

import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

public class NotificationQueue {

	public static long readPrimaryId(Bundle bundle) {
		if(bundle == null) {
			return -1L;
		}
		return bundle.getLong(H54dd08ac._se_v1("").intern(), -1L);
	}

	public static long readBackupId(Bundle bundle) {
		if(bundle == null) {
			return -1L;
		}
		return bundle.getLong(H54dd08ac._se_v1("").intern(), -1L);
	}
}
