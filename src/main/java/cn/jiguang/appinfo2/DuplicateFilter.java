/*
 * Detects repeated messages by remembering up to 1000 recent keys built from the two IDs that
 * NotificationQueue reads out of a Bundle. One lazily created shared instance holds the key queue,
 * so every caller checks against the same history.
 */
package cn.jiguang.appinfo2;

import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DuplicateFilter {

	// 单例实例
	private static volatile DuplicateFilter instance;

	// 最近的消息ID队列，用于检测重复
	private final ConcurrentLinkedQueue recentKeys = new ConcurrentLinkedQueue();

	private DuplicateFilter() {
	}

	/**
	 * The volatile field plus the second null check under the class lock ensures only one instance
	 * is ever created.
	 */
	public static DuplicateFilter getInstance() {
		if(instance == null) {
			synchronized(DuplicateFilter.class) {
				if(instance == null) {
					instance = new DuplicateFilter();
				}
			}
		}
		return instance;
	}


	/**
	 * 检查消息是否重复
	 * @param bundle 消息包
	 * @return 如果是重复消息返回 true，否则返回 false
	 */
	public boolean isDuplicate(Bundle bundle) {
		if(bundle == null) {
			return false;
		}

		long primaryId = NotificationQueue.readPrimaryId(bundle);
		long backupId = NotificationQueue.readBackupId(bundle);

		LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + primaryId
				+ H54dd08ac._se_v1("").intern() + backupId);

		// 任一ID无效时，不检查重复
		if(primaryId == -1L || backupId == -1L) {
			return false;
		}

		// The key is the backup ID, a fixed separator string and then the primary ID, so the same
		// ID pair always yields the same key.
		String messageKey = backupId + H54dd08ac._se_v1("").intern() + primaryId;

		// 检查是否重复
		if(recentKeys.contains(messageKey)) {
			LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + primaryId
					+ H54dd08ac._se_v1("").intern() + backupId + H54dd08ac._se_v1("").intern());
			return true;
		}

		// 记录新消息
		synchronized(this) {
			// At 1000 entries the oldest key is dropped first. A message last seen more than 1000
			// distinct messages ago is therefore treated as new again.
			if(recentKeys.size() >= 1000) {
				recentKeys.poll();
			}
			recentKeys.offer(messageKey);
		}

		return false;
	}
}
