/*
 * Keeps two persisted records. One is a JSON list of cancel records, each holding an id, the time
 * it was recorded and a notification id, kept for 24 hours (AlarmScheduler.EXPIRATION). The other
 * is a list of shown message ids capped at 70, stored as one delimiter-joined string.
 * markCancelled adds or refreshes cancel records, and cancelMatching checks them when a scheduled
 * message falls due. isShown and addShown use the shown list, which is held in memory after its
 * first lazy load.
 */
package cn.jpush.android.channel;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地存储通知"取消发送"和"已展示"的通知ID
 */
public class NotiStore {

    /**
     * Guards the eviction, insertion and rewrite in addShown so concurrent additions save a
     * consistent string.
     */
    private static final Object lock = new Object();
    /**
     * Shown ids, oldest first; null until loadShown first runs.
     */
    private static volatile Queue shown ;

    /**
     * 获取通知"取消发送"的本地缓存
     */
    private static JSONArray loadCancelList (Context context) {
        final String TAG = H54dd08ac._se_v1("").intern();
        
        JSONArray cancelList = null;
        String json = (String) Sp.get(context, Key.NotiCancel());
        if (!TextUtils.isEmpty(json)) {
            try {
                Logger.d(TAG, H54dd08ac._se_v1("").intern() + json);
                cancelList = new JSONArray(json);
            } catch (Throwable t) {
                ErrorLogger.logError(H54dd08ac._se_v1("").intern(), t, TAG);
            }
        }

        // An absent or unparsable stored value yields an empty array, so callers never get null.
        if (cancelList == null) {
            cancelList = new JSONArray();
        }

        return cancelList;
    }

    // 缓存通知"取消发送"的通知ID
    public static void markCancelled(Context context, List ids, int notifyId) {
        final String TAG = H54dd08ac._se_v1("").intern();

        try {
            int i = 0;

            JSONArray cancelList = loadCancelList(context);
            JSONArray newCancelList = new JSONArray();

            long now = System.currentTimeMillis();
            String id = H54dd08ac._se_v1("").intern();
            String time = H54dd08ac._se_v1("").intern();
            String nid = H54dd08ac._se_v1("").intern();

            int length = cancelList.length();
            // A stored record whose id is in ids gets its time refreshed, and one occurrence of
            // that id is removed from the caller's list, which is modified in place. Records more
            // than 24 hours old are dropped: one stored 25 hours ago fails now < time + 86400000.
            while (i < length) {
                JSONObject json;
                json = cancelList.getJSONObject(i);
                String item = json.getString(id);
                if (ids != null && ids.remove(item)) {
                    json.put(time, now);
                }

                if (now < json.getLong(time) + AlarmScheduler.EXPIRATION) {
                    newCancelList.put(json);
                }

                i++;
            }

            // Leftover ids become new records with the current time and the given notification id;
            // an id repeated in ids that matched once is added again here.
            if (ids != null) {
                for (Object id1 : ids) {
                    JSONObject json1 = new JSONObject();
                    json1.put(time, now);
                    json1.put(id, id1);
                    json1.put(nid, notifyId);
                    newCancelList.put(json1);
                }
            }

            // With no records left, null is stored instead of an empty array.
            String saveList = null;
            if (newCancelList.length() > 0) {
                saveList = newCancelList.toString();
            }

            Logger.d(TAG, H54dd08ac._se_v1("").intern() + saveList);
            Sp.set(context, Key.NotiCancel().set(saveList));
        } catch (Throwable t) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), t, TAG);
        }
    }

    // 获取是否已经展示的通知ID
    public static boolean isShown(Context context, String msgId) {
        loadShown(context);
        return shown.contains(msgId);
    }

    // 是否与通知ID，或者通知推送ID相匹配
    public static boolean cancelMatching(Context context, String msgId, String pushId, int notifyId) {
        final String TAG = H54dd08ac._se_v1("").intern();

        boolean handled = false;

        try {
            JSONArray cancelList = loadCancelList(context);
            // Only unexpired records count, and matching stops at the first hit. A record matches
            // msgId first, else pushId, and only when its stored notification id is absent (-1) or
            // equals notifyId: nid 5 matches notifyId 5 but not 7. The hit is reported (1032 or
            // 1033) yet the record is kept, so it keeps matching until it expires.
            if (cancelList != null && cancelList.length() != 0) {
                JSONArray newCancelList = new JSONArray();
                long now = System.currentTimeMillis();

                String id = H54dd08ac._se_v1("").intern();
                String time = H54dd08ac._se_v1("").intern();
                String nid = H54dd08ac._se_v1("").intern();

                int length = cancelList.length();
                int i = 0;
                while (i < length) {
                    JSONObject json = cancelList.getJSONObject(i);

                    long t = json.getLong(time);
                    int n = json.optInt(nid, -1);
                    if (now < t + AlarmScheduler.EXPIRATION) {
                        newCancelList.put(json);
                        if (!handled) {
                            String item = json.getString(id);
                            if (!TextUtils.isEmpty(msgId) && msgId.equals(item) && (n == -1 || notifyId == n)) {
                                ReportHelper.report(msgId, 1032L, context);
                                handled = true;
                            } else if (!TextUtils.isEmpty(pushId) && pushId.equals(item) && (n == -1 || notifyId == n)) {
                                ReportHelper.report(msgId, 1033L, context);
                                handled = true;
                            }
                        }
                    }

                    i++;
                }

                // Storage is rewritten only when expired records were dropped, since a match
                // changes nothing.
                if (newCancelList.length() != cancelList.length()) {
                    String saveList = null;
                    if (newCancelList.length() > 0) {
                        saveList = newCancelList.toString();
                    }

                    Logger.d(TAG, H54dd08ac._se_v1("").intern() + saveList);
                    Sp.set(context, Key.NotiCancel().set(saveList));
                }

                return handled;
            }
        } catch (Throwable t) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), t, TAG);
        }

        // An empty list or any JSON error, such as a record without a time, gives false.
        return false;
    }

    @SuppressWarnings("unchecked")
	private static void loadShown(Context context) {
        // Double-checked lazy load; the stored string is split on the same delimiter addShown
        // writes, and empty pieces are skipped.
        if (shown == null) {
            synchronized (NotiStore.class) {
                if (shown == null) {
                    shown = new ConcurrentLinkedQueue();
                    String json = (String) Sp.get(context, Key.NotiShow());
                    if (!TextUtils.isEmpty(json)) {
                        String[] messageIds = json.split(H54dd08ac._se_v1("").intern());
                        for (String messageId : messageIds) {
                            if (!TextUtils.isEmpty(messageId)) {
                                shown.offer(messageId);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void addShown(Context context, String msgId) {
        try {
            loadShown(context);

            if (TextUtils.isEmpty(msgId)) {
                return;
            }

            synchronized (lock) {
                // At 70 ids the oldest is evicted before adding, so the queue never holds more
                // than 70; there is no duplicate check, so a repeated id takes a second slot.
                if (shown.size() >= 70) {
                    shown.poll();
                }

                shown.offer(msgId);

                // The whole queue is rewritten, with the delimiter after every id.
                StringBuilder json = new StringBuilder();
                Iterator iterator = shown.iterator();
                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    json.append(item + H54dd08ac._se_v1("").intern());
                }

                Sp.set(context, Key.NotiShow().set(json.toString()));

            }
        } catch (Throwable t) {
            Logger.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + msgId);
        }
    }
}
