/*
 * Stores local notifications as records in a cache database and fires them through tasks posted to
 * a main-thread Handler. add writes or overwrites the record for a notification id, and schedules
 * a LocalNotificationTask at once when the alert is less than five minutes away. reschedule does
 * the same for stored records whose send time falls within the next five minutes. processPending
 * is run by executeFuture on a background executor: it passes each due record's content to
 * runAction and rewrites the record with zeroed fields. The mutating methods are synchronized on
 * the single instance, and both database scans hold the helper's acquire/release pair for as long
 * as their cursor is open.
 */
package cn.jpush.android.cache4;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

public class LocalNotificationManager {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly built instance.
	 */
	private static volatile LocalNotificationManager instance = null;
	private static final Object lock = new Object();

	private Handler handler = null;
	Context context = null;
	private String packageName = ("");

	/**
	 * Only the first caller's context is kept, and later contexts are ignored; remove and clearAll
	 * use that stored context to clear notifications.
	 */
	public static LocalNotificationManager getInstance(Context context) {
		Logger.v(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new LocalNotificationManager(context);
				}
			}
		}
		return instance;
	}

	private LocalNotificationManager(Context context) {
		Logger.d(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		// Bound to the main looper, so every scheduled task runs on the UI thread whichever thread
		// called schedule.
		this.handler = new Handler(Looper.getMainLooper());
		this.context = context;
		this.packageName = context.getPackageName();
	}

	private synchronized void schedule(long msgId, long delay, int priority) {
		Logger.d("",H54dd08ac._se_v1("").intern());
		if (handler != null) {
			Runnable task = new LocalNotificationTask(this, msgId);
			// A zero or negative delay means the alert time has already passed, so the task is
			// posted to run at once instead of with a delay.
			if (delay <= 0L) {
				Logger.d("","");
				handler.post(task);
			} else {
				Logger.d("",H54dd08ac._se_v1("").intern() + delay);
				handler.postDelayed(task, delay);
			}
		}
	}

	final synchronized void processPending(Context context) {
		CacheDbHelper dbHelper = null;
		Logger.d(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		dbHelper = CacheDbHelper.getInstance(context);
		// If the lock cannot be taken, no record is processed in this run and only an error is
		// logged.
		if(dbHelper.acquire(false)) {
			Cursor cursor = null;
			try {
				cursor = dbHelper.queryRecords(1, System.currentTimeMillis());
				if(cursor.moveToFirst()) {
					do{
						CacheRecord record = CacheDbHelper.fromCursor(cursor);
						if(record != null) {
							runAction(context, record.getContent());
							// update expired local message as executed
							dbHelper.updateRecord(
									record.getMsgId(),
									0,
									0,
									0,
									record.getContent(),
									record.getSendTime(),
									record.getExpireTime());
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				// An exception stops the rest of the loop, but the finally block still closes the
				// cursor and releases the lock.
				Logger.ww(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
			} finally {
				if(cursor != null)
					cursor.close();
				dbHelper.release(false);
			}
		}else {
			Logger.e("", H54dd08ac._se_v1("").intern());
		}
	}

	public synchronized void add(Context context,
			JPushLocalNotification notification) {
		Logger.dd(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		long now = System.currentTimeMillis();
		long alertTime = notification.getBroadcastTime();
		// Negative when the broadcast time is already past; schedule then posts the task
		// immediately.
		long delay = alertTime - now;
		if (SettingsCache.logStatusIfNeeded(context)) {
			Logger.d(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		}

		long msgId = notification.getNotificationId();

		try {
			CacheDbHelper dbHelper = CacheDbHelper.getInstance(context);
			// Looks the id up first, so adding the same id twice overwrites the stored record
			// instead of inserting a duplicate.
			CacheRecord cr = dbHelper.getRecord(msgId, 0);
			if (null != cr) {
				dbHelper.updateRecord(
						msgId,
						1,
						0,
						0,
						notification.toJSON(),
						notification.getBroadcastTime(),
						now);
			} else {
				dbHelper.insertRecord(
						msgId,
						1,
						0,
						0,
						notification.toJSON(),
						notification.getBroadcastTime(),
						now);
			}
		} catch (Exception e) {
			Logger.e(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern() + e.getMessage());
		}

		// Only alerts due within 300000 ms get a task now; for example, one due in 4 minutes is
		// posted with delay 240000, while one due in 10 minutes waits in the database for
		// reschedule. The task is posted even if the database write above failed.
		if (delay < 300000L)
			schedule(notification.getNotificationId(), delay, 0);
	}

	/**
	 * 立即执行通知
	 */
	public void runAction(Context context, String content) {
		String tag = H54dd08ac._se_v1("").intern();
		Logger.d(tag, H54dd08ac._se_v1("").intern());
		Bundle bundle = new Bundle();
		bundle.putString(H54dd08ac._se_v1("").intern(), content);
		JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(),
				H54dd08ac._se_v1("").intern(),bundle);
		Logger.d(tag, H54dd08ac._se_v1("").intern());
	}

	public synchronized boolean remove(Context context, long msgId) {
		Logger.dd(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		// The cast truncates to int range, for example 4294967297 becomes 1, and the lookup,
		// delete and clear all use the truncated id.
		msgId = (int) msgId; //jpush notification id is int
		try {
			CacheDbHelper dbHelper = CacheDbHelper.getInstance(context);
			CacheRecord cr = dbHelper.getRecord(msgId, 0);
			if (null != cr) {
				Logger.d(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern() + cr.getType());
				dbHelper.deleteRecord(msgId);
				JPushInterface.clearNotificationById(this.context, (int)msgId);
				return true;
			}
		} catch (Exception e) {
			Logger.e(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern() + e.getMessage());
		}
		// Reached both when no record exists and when an exception occurred.
		return false;
	}

	/**
	 * 清除所有通知
	 */
	public synchronized void clearAll(Context context) {
		Logger.dd(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		// Only displayed notifications are cleared; the stored records stay in the database.
		int[] ids = CacheDbHelper.getInstance(context).getIds();
		if (ids != null && ids.length > 0) {
			Logger.d(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
			for(int id : ids) {
				JPushInterface.clearNotificationById(this.context, id);
			}
		}
	}

	/**
	 * 检查所有将要出现的通知
	 */
	public synchronized void reschedule(Context context) {
		Logger.d(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
		Cursor cursor = null;
		CacheDbHelper dbHelper = CacheDbHelper.getInstance(context);
		if(dbHelper.acquire(false)) {
			try {
				long nowMillis = System.currentTimeMillis();
				// up comming message will be alert in next 5 min
				cursor = dbHelper.queryBetween(nowMillis, 5 * 60 * 1000);
				if(cursor.moveToFirst()) {
					do {
						CacheRecord cacheRecord = CacheDbHelper.fromCursor(cursor);
						if (cacheRecord != null) {
							// The delay is derived from the stored send time; for example, a send
							// time 90 s ahead gives a delay of 90000 ms.
							schedule(cacheRecord.getMsgId(),
									cacheRecord.getSendTime() - nowMillis,
									0
							);
						}
					}while(cursor.moveToNext());
				}
			} catch (Exception e) {
				Logger.e(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern() + e);
			} finally {
				if(cursor != null)
					cursor.close();
				dbHelper.release(false);
			}
		}else {
			Logger.e("", H54dd08ac._se_v1("").intern());
		}
	}

	//执行本地操作
	public void executeFuture(Context context) {
		String tag = H54dd08ac._se_v1("").intern();
		Logger.d(tag,H54dd08ac._se_v1("").intern());
		// processPending runs inside the executor's callback rather than on the caller's thread,
		// and execute reports true regardless of how processing went.
		JCoreHelper.futureExecutor(context, tag, new Callback
				(H54dd08ac._se_v1("").intern(), context) {
			@Override
			public boolean execute() {
				processPending(context);
				return true;
			}
		});
	}
}
