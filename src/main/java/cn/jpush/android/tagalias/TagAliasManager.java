/*
 * Tracks pending tag, alias and property requests by sequence number and turns broadcast replies
 * into results. addCallback stores a CallBackParams under its sequence; a reply reaching onReceive
 * or buildMessage looks that sequence up, removes it, and either calls the request's
 * tagAliasCallBack or returns a JPushMessage. Unanswered entries are purged with a TIMEOUT result
 * whenever a callback is added or the receiver is unregistered. onReceive always ends by calling
 * unregister, which drops the receiver only once no request is pending.
 */
package cn.jpush.android.tagalias;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.device.ReceiverRegistrar;
import cn.jpush.android.api.CallBackParams;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.TagAliasReceiver;

import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TagAliasManager {
	/**
	 * Guards creation of the singleton in getInstance.
	 */
	private static final Object lock = new Object();
	/**
	 * Volatile so a thread passing the unlocked null check sees a fully constructed instance.
	 */
	private static volatile TagAliasManager instance = null;
	private TagAliasReceiver receiver;
	/**
	 * Pending requests keyed by Long sequence; getCallBackParams and removeCallback box their long
	 * argument, so they match keys stored by addCallback.
	 */
	private ConcurrentHashMap callbacks = new ConcurrentHashMap();
	private AtomicBoolean registered = new AtomicBoolean(false);
	
	private TagAliasManager() {
	}
	
	/**
	 * Double-checked locking: the lock is taken only while no instance exists yet.
	 */
	public static TagAliasManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TagAliasManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns null when params is missing, has no tags, or reading them throws.
	 */
	private String getFirstTag(CallBackParams params) {
		String TAG = StringDecryptor._se_v1("").intern();
		
		if (params == null) {
			Logger.w(TAG, StringDecryptor._se_v1("").intern());
			return null;
		}
		
		try {
			if (params.tags != null && params.tags.size() > 0) {
				// toArray order follows the set's iteration order; for a HashSet that order is
				// unspecified, so this is just one of the tags.
				return (String)params.tags.toArray()[0];
			}
		} catch (Throwable e) {
			ErrorLogger.logThrowable(StringDecryptor._se_v1("").intern(), e, TAG);
		}
		
		return null;
	}
	
	/**
	 * Reports a request as failed with the given code; a missing entry means it was already
	 * answered or purged, so nothing is notified.
	 */
	private void handleTimeout(Context context, int errorCode, long sequence) {
		String TAG = StringDecryptor._se_v1("").intern();
		
		boolean timeout = errorCode == JPushInterface.ErrorCode.TIMEOUT;
		Logger.v(TAG, timeout ? StringDecryptor._se_v1("").intern() +
				sequence : StringDecryptor._se_v1("").intern());
		CallBackParams params = getCallBackParams(sequence);
		if (params == null) {
			Logger.w(TAG, StringDecryptor._se_v1("").intern() +
					sequence);
			return;
		}
		
		// Removing before notifying keeps a later purge or reply from reporting the same sequence
		// twice.
		removeCallback(sequence);
		notifyCallback(context, params, errorCode, false);
	}
	
	private void handleResponse(Context context, int errorCode, long sequence,
			Intent data) {
		String msg = StringDecryptor._se_v1("").intern() +
				errorCode + StringDecryptor._se_v1("").intern() + sequence;
		String TAG = StringDecryptor._se_v1("").intern();
		Logger.v(TAG, msg);
		
		CallBackParams params = getCallBackParams(sequence);
		if (params == null) {
			Logger.w(TAG, "" + sequence);
			return;
		}
		
		getInstance().removeCallback(sequence);
		boolean is = false;
		if (data != null) {
			try {
				// Reply data is read only for action 5 (copy returned tags or alias into params)
				// and action 6 (bind check flag); a failure while reading is logged and the
				// callback still runs.
				if (params.action == 5) {
					if (params.protoType == 1) {
						ArrayList tagList = data.getStringArrayListExtra("");
						if (tagList != null) {
							params.tags = new HashSet(tagList);
							Logger.d(TAG, "" +
									params.tags);
						}
					} else if (params.protoType == 2) {
						params.alias = data.getStringExtra("");
						Logger.d(TAG, "" +
								params.tags);
					}
				} else if (params.action == 6) {
					is = data.getBooleanExtra("", false);
				}
			} catch (Throwable e) {
				ErrorLogger.logThrowable("", e, TAG);
			}
		}

		// is stays false unless action 6 produced a flag.
		notifyCallback(context, params, errorCode, is);
	}
	
	private void notifyCallback(Context context, CallBackParams params,
			int errorCode, boolean isBind) {
		String msg = StringDecryptor._se_v1("").intern() +
				errorCode + StringDecryptor._se_v1("").intern() + params;
		String TAG = StringDecryptor._se_v1("").intern();
		Logger.d(TAG, msg);
		
		// Only protoType 0 requests are delivered through tagAliasCallBack; any other type is just
		// logged here.
		if (params.protoType == 0) {
			if (params.tagAliasCallBack != null) {
				params.tagAliasCallBack.gotResult(errorCode, params.alias, params.tags);
			}
		} else {
			Logger.w(TAG, StringDecryptor._se_v1("").intern());
		}
	}
	
	/**
	 * 清除因某种原因一直未回调到的对象，避免内存溢出
	 */
	private void removeTimeoutCallbacks(Context context) {
		if (callbacks != null && !callbacks.isEmpty()) {
			ArrayList removeSequence = new ArrayList();
			
			Iterator iter = (Iterator) callbacks.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				CallBackParams params = (CallBackParams)entry.getValue();
				// Entries are gathered first and handled in a second pass, so the map is not
				// changed while it is being walked.
				if (params.isTimeOut(20000L)) {
					removeSequence.add((Long) entry.getKey());
				}
			}
			
			Iterator it = removeSequence.iterator();
	        while (it.hasNext()) {
	        	Long sequence = (Long) it.next();
	            String msg = StringDecryptor._se_v1("").intern() + sequence;
	            Logger.w(StringDecryptor._se_v1("").intern(), msg);
	            // handleTimeout removes each entry and gives its callback a TIMEOUT result.
	            handleTimeout(context, JPushInterface.ErrorCode.TIMEOUT, sequence);
	        }
		}
	}
	
	public CallBackParams getCallBackParams(long sequence) {
		return (CallBackParams)callbacks.get(sequence);
	}
	
	public JPushMessage buildMessage(Context context, Intent data) {
		String TAG = StringDecryptor._se_v1("").intern();

		// A missing sequence defaults to -1 and a missing error code to 0, so an intent without a
		// code counts as success.
		long sequence = data.getLongExtra(StringDecryptor._se_v1("").intern(), -1);
		int errorCode = data.getIntExtra(StringDecryptor._se_v1("").intern(), 0);
		String msg = StringDecryptor._se_v1("").intern()
				+ errorCode + StringDecryptor._se_v1("").intern() + sequence;
		Logger.v(TAG, msg);

		CallBackParams params = getCallBackParams(sequence);
		// Null when the sequence is unknown, already answered or purged.
		if (params == null) {
			Logger.w(TAG, StringDecryptor._se_v1("").intern() + sequence);
			return null;
		}
		
		getInstance().removeCallback(sequence);
		boolean isCheckTagBind = false;
		// Returned tags, alias or bind flag are copied only on success; on failure the message
		// carries the request's own values.
		if (errorCode == 0) {
			try {
				if (params.action == 5) {
					if (params.protoType == 1) {
						ArrayList tagList = data
								.getStringArrayListExtra(StringDecryptor._se_v1("").intern());
						if (tagList != null) {
							params.tags = new HashSet(tagList);
							Logger.d(TAG, StringDecryptor._se_v1("").intern() + params.tags);
						}
					} else if (params.protoType == 2) {
						params.alias = data.getStringExtra(StringDecryptor._se_v1("").intern());
						Logger.d(TAG,  StringDecryptor._se_v1("").intern()+params.tags);
					}
				} else if (params.action == 6) {
					isCheckTagBind = data.getBooleanExtra(StringDecryptor._se_v1("").intern(), false);
				}
			} catch (Throwable e) {
				ErrorLogger.logThrowable(StringDecryptor._se_v1("").intern(), e, TAG);
			}
		}

		JPushMessage message = new JPushMessage();
		message.setProtoType(params.protoType);
		message.setAction(params.action);
		message.setErrorCode(errorCode);
		message.setSequence(params.sequence);
		// Payload by protoType: 1 with action 6 gives the check tag and its bind result, 1
		// otherwise gives tags, 3 gives properties, anything else gives alias.
		if (params.protoType == 1) {
			if (params.action == 6) {
				message.setCheckTag(getFirstTag(params));
				message.setTagCheckStateResult(isCheckTagBind);
				message.setTagCheckOperator(true);
			} else {
				message.setTags(params.tags);
			}
		} else if (params.protoType == 3) {
			try {
				String proster = data.getStringExtra(StringDecryptor._se_v1("").intern());
				// Each key of the returned JSON object becomes a map entry; for example {"a":1}
				// yields a map with a mapped to 1.
				if (!TextUtils.isEmpty(proster)) {
					Map props = new HashMap();
					JSONObject jsonObject = new JSONObject(proster);
					Iterator<String> keys = jsonObject.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						Object value = jsonObject.get(key);
						props.put(key, value);
					}
					message.setPros(props);
				} else {
					// With no returned properties, or if parsing fails below, the properties
					// stored with the request are used.
					message.setPros(params.pros);
				}
			} catch (Throwable e) {
				ErrorLogger.logThrowable(StringDecryptor._se_v1("").intern(), e, TAG);
				message.setPros(params.pros);
			}
		} else {
			message.setAlias(params.alias);
		}
		
		return message;
	}
	
	/**
	 * Synchronized with unregister so the flag and receiver change together.
	 */
	public synchronized void register(Context context) {
		if (registered.get() == false) {
			try {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addCategory(context.getPackageName());
				intentFilter.addAction(StringDecryptor._se_v1("").intern());
				intentFilter.addAction(StringDecryptor._se_v1("").intern());
				// The receiver is reused if one is still held.
				if (receiver == null) {
					receiver = new TagAliasReceiver();
				}
				ReceiverRegistrar.registerReceiver(context, receiver, intentFilter, context.getPackageName() + StringDecryptor._se_v1("").intern(), null, false);
				// Set only after registration succeeds, so a failed attempt is retried on the next
				// call.
				registered.set(true);
			} catch (Exception e) {
				Logger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.getMessage());
			}
		} else {
			Logger.d(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
		}
	}
	
	public void onReceive(Context context, long sequence, int errorCode,
			Intent data) {
		String msg = StringDecryptor._se_v1("").intern() + sequence + 
				   StringDecryptor._se_v1("").intern() + getInstance().getCallbacks();
		Logger.v(StringDecryptor._se_v1("").intern(), msg);
		
		// One action marks a timeout; every other action is treated as a reply.
		String action = data.getAction();
		if (StringDecryptor._se_v1("").intern().equals(action)) {
			handleTimeout(context, errorCode, sequence);
		} else {
			handleResponse(context, errorCode, sequence, data);
		}
		// Lets the receiver go once this reply leaves no request pending.
		unregister(context);
	}
	
	public void addCallback(Context context, Long key, CallBackParams value) {
		// Purging first means stale entries get their TIMEOUT result before the map grows.
		removeTimeoutCallbacks(context);
		callbacks.put(key, value);
	}
	
	public ConcurrentHashMap getCallbacks() {
		return callbacks;
	}
	
	public void removeCallback(long key) {
		callbacks.remove(key);
	}
	
	public synchronized void unregister(Context context) {
		// The purge can empty the map and so allow unregistering below.
		removeTimeoutCallbacks(context);
		String TAG;
		String msg;
		// Unregisters only when registered and nothing is pending; otherwise it just logs.
		if (registered.get() && callbacks != null && callbacks.isEmpty()) {
			try {
				if (null != receiver) {
					context.unregisterReceiver(receiver);
					// Cleared so the next register creates a fresh receiver.
					receiver = null;
				}
			}catch (IllegalArgumentException e) {
				Logger.ww(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
			} catch (Exception e) {
				Logger.ww(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern(), e);
			}
			// Cleared even if unregisterReceiver threw, so register will register again.
			registered.set(false);
			TAG = StringDecryptor._se_v1("").intern();
			msg = StringDecryptor._se_v1("").intern();
		} else {
			TAG = StringDecryptor._se_v1("").intern();
			msg = StringDecryptor._se_v1("").intern();
		}
		
		Logger.v(TAG, msg);
	}
}
