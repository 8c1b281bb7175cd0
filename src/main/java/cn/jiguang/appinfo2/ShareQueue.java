/*
 * Buffers ShareAction objects in bounded per-key queues and later drains them in order, through
 * either a content provider call or an IDataShare binder. enqueueAction adds an action only when
 * its bundle passes hasKey. callProvider and dispatchActions poll the same key's queue until it is
 * empty. When a delivery fails, the failed action and all still-queued actions move into a fresh
 * queue with the failed one first, so a later drain retries from it.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.android.IDataShare;
import cn.jiguang.report2.LogHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ShareQueue {

	// 单例实例
	private static volatile ShareQueue instance;

	// 按 key 分组的队列映射
	private final ConcurrentHashMap queues = new ConcurrentHashMap();

	private ShareQueue() {
	}

	public static ShareQueue getInstance() {
		if(instance == null) {
			synchronized(ShareQueue.class) {
				if(instance == null) {
					instance = new ShareQueue();
				}
			}
		}
		return instance;
	}

	/**
	 * The map is re-read inside the lock so that two threads cannot each install a queue for the
	 * same key. Each queue holds at most 1000 actions.
	 */
	private LinkedBlockingQueue getQueue(String key) {
		LinkedBlockingQueue queue = (LinkedBlockingQueue) queues.get(key);

		if(queue == null) {
			synchronized(queues) {
				queue = (LinkedBlockingQueue) queues.get(key);
				if(queue == null) {
					queue = new LinkedBlockingQueue(1000);
					queues.put(key, queue);
				}
			}
		}

		return queue;
	}

	/**
	 * The do-while offers the passed action before the first poll. For example, failing on A while
	 * B and C are still queued yields a new queue of A, B, C, which replaces the old one in the
	 * map.
	 */
	private void requeueActions(ShareAction action, String key) {
		try {
			LinkedBlockingQueue queue = getQueue(key);
			if(queue != null) {
				LinkedBlockingQueue newQueue = new LinkedBlockingQueue(1000);
				do {
					newQueue.offer(action);
					action = (ShareAction) queue.poll();
				} while(action != null);

				// 替换为新队列
				queues.put(key, newQueue);
			}
		} catch(Exception e) {
			String msg = new StringBuffer().append(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
			LogHelper.error(H54dd08ac._se_v1("").intern(), msg);
		}
	}

	/**
	 * Returns null both when no queue exists for the key and when it is empty, which is what ends
	 * the drain loops.
	 */
	private ShareAction pollAction(String key) {
		try {
			LinkedBlockingQueue queue = (LinkedBlockingQueue) queues.get(key);
			if(queue == null) {
				return null;
			}
			return (ShareAction) queue.poll();
		} catch(Exception e) {
			String msg = new StringBuffer().append(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
			LogHelper.warn(H54dd08ac._se_v1("").intern(), msg);
			return null;
		}
	}

	public synchronized Bundle callProvider(Context context, Uri uri, String key) {
		if(context == null || key == null) {
			LogHelper.warn("", "");
			return null;
		}

		// Only the result of the last successful call is kept, so an empty or missing queue
		// returns null.
		Bundle result = null;

		try {
			ShareAction action = pollAction(key);

			while(action != null) {
				try {

					LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()
							+ NotificationQueue.readPrimaryId(action.getExtras()) + H54dd08ac._se_v1("").intern() + uri
							+ H54dd08ac._se_v1("").intern() + action.getAction()
							+ H54dd08ac._se_v1("").intern() + action.getArg());
					result = context.getContentResolver().call(uri, action.getAction(), action.getArg(), action.getExtras());

					action = pollAction(key);
				} catch(Exception e) {
					LogHelper.warn("", H54dd08ac._se_v1("").intern() + e.getMessage());
					// 重新排队未处理的操作
					requeueActions(action, key);
					// The rethrow reaches the outer catch, which logs and returns null after the
					// actions have been requeued.
					throw e;
				}
			}
		} catch(Exception e) {
			LogHelper.error("", H54dd08ac._se_v1("").intern() + e.getMessage());
			return null;
		}

		return result;
	}

	public synchronized void dispatchActions(IDataShare dataShare, String key) throws RemoteException {
		if(dataShare == null || key == null) {
			LogHelper.warn("", "");
			return;
		}

		ShareAction action = pollAction(key);

		while(action != null) {
			try {

				LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()
						+ NotificationQueue.readPrimaryId(action.getExtras()) + H54dd08ac._se_v1("").intern()
						+ action.getAction() + H54dd08ac._se_v1("").intern() + action.getArg());
				dataShare.onAction(action.getAction(), action.getArg(), action.getExtras());

				action = pollAction(key);
			} catch(RemoteException e) {
				LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
				// 重新排队未处理的操作
				requeueActions(action, key);
				// After requeueing, the RemoteException propagates to the caller instead of being
				// swallowed as in callProvider.
				throw e;
			}
		}
	}

	public synchronized boolean enqueueAction(Context context, String action, String targetPackage,
		 Bundle actionBundle, String key) {
		try {
			LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + action
					+ H54dd08ac._se_v1("").intern() + targetPackage
					+ H54dd08ac._se_v1("").intern() + key);

			// 验证 bundle 是否包含必要的 key
			if(!hasKey(actionBundle, key)) {
				return false;
			}

			// 创建新操作并加入对应队列
			ShareAction newAction = new ShareAction(context, action, targetPackage, actionBundle, key);
			LinkedBlockingQueue queue = getQueue(key);

			// offer returns false instead of blocking when the queue already holds 1000 actions.
			boolean success = queue.offer(newAction);
			if(!success) {
				LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + queue.size());
			}

			return success;
		} catch(Exception e) {
			LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
			return false;
		}
	}



	public boolean hasKey(Bundle bundle, String key) {
		if(bundle == null || key == null) {
			return false;
		}

		// The key argument only has to be non-null; the check looks for a single fixed entry in
		// the bundle.
		if(!bundle.containsKey(H54dd08ac._se_v1("").intern())) {
			LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
			return false;
		}

		return true;
	}
}
