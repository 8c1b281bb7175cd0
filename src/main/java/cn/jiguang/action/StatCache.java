/*
 * Tracks two sets of integer ids for each string key, filled from Bundles, and reports their
 * merged contents as an event. recordIds updates one key's sets under the object lock and then
 * calls scheduleFlush. scheduleFlush posts a task that runs collect and passes any non-empty
 * result to JCoreManager.onEvent. collect copies the top-level map under the same lock and
 * concatenates every entry's two sets into two lists. It hands each id of the second list to
 * IdHandler and returns both lists in a Bundle. Entries are never removed from the map, so each
 * flush carries every id still held.
 */
package cn.jiguang.action;

import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.ids.IdHandler;
import cn.jiguang.report2.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatCache {
    /**
     * Maps each key passed to recordIds to an inner map that holds the two id sets under two fixed
     * keys.
     */
    private ConcurrentHashMap entries;

    static String logTag = "";

    private static String reportedKey = "";
    private static String pendingKey = "";
    private Context context;

    StatCache() {
        this.entries = new ConcurrentHashMap();
    }

    public static StatCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Any Throwable thrown while posting the task is logged and dropped, so a failed post never
     * propagates out of recordIds.
     */
    public void scheduleFlush(Context context) {
        try {
            ActionHelper2.postAction(new Runnable() {
                public void run() {
                    Bundle collect = StatCache.this.collect();
                    // collect returns null after an error and an empty Bundle when nothing has
                    // been recorded, and neither case sends an event.
                    if (collect == null || collect.size() == 0) {
                        return;
                    }
                    LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
                    JCoreManager.onEvent(context, null, 108, null, collect);
                }
            });
        } catch (Throwable th) {
            LogHelper.errorThrowable(logTag,
                    H54dd08ac._se_v1("")
                            .intern(), th);
        }
    }

    /**
     * Synchronized so that the read-modify-write of a key's sets cannot interleave with another
     * recordIds call or with the snapshot in collect.
     */
    public synchronized void recordIds(Context context, String str, Bundle bundle) {
        LogHelper.debug(logTag, H54dd08ac._se_v1("")
                .intern() + bundle + H54dd08ac._se_v1("").intern() + str);
        this.context = context;
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.entries.get(str);
        // A key seen for the first time starts with a fresh inner map, which is stored back at the
        // end of the method.
        if (concurrentHashMap == null) {
            concurrentHashMap = new ConcurrentHashMap();
        }
        Set set = (Set) concurrentHashMap.get(H54dd08ac._se_v1("")
                .intern());
        if (set == null) {
            set = new HashSet();
        }
        ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(H54dd08ac._se_v1("")
                .intern());

        Set set2 = (Set) concurrentHashMap.get(H54dd08ac._se_v1("")
                .intern());
        if (set2 == null) {
            set2 = new HashSet();
        }
        ArrayList<Integer> integerArrayList2 = bundle.getIntegerArrayList(H54dd08ac._se_v1("")
                .intern());
        // An id moves between the two sets: adding it to one removes it from the other
        if (integerArrayList2 != null) {
            set2.addAll(integerArrayList2);
        }
        if (integerArrayList != null) {
            for (Integer num : integerArrayList) {
                // The int cast is boxed back to Integer, so Set.remove(Object) removes that id
                // value.
                set2.remove((int) num);
            }
        }
        if (integerArrayList2 != null) {
            for (Integer num2 : integerArrayList2) {
                set.remove((int) num2);
            }
        }
        if (integerArrayList != null) {
            set.addAll(integerArrayList);
        }
        concurrentHashMap.put(H54dd08ac._se_v1("")
                .intern(), set);
        concurrentHashMap.put(H54dd08ac._se_v1("")
                .intern(), set2);
        this.entries.put(str, concurrentHashMap);
        // Every call posts a flush, even one that changed nothing, using the context stored last.
        scheduleFlush(this.context);
    }

    public Bundle collect() {
        try {
            ArrayList list = new ArrayList();
            ArrayList list2 = new ArrayList();
            Bundle bundle = new Bundle();
            ConcurrentHashMap snapshot;
            // Copy the entries under the lock, then merge the id sets of every entry
            synchronized (this) {
                // Keys added after this copy is taken are picked up by the next collect.
                snapshot = new ConcurrentHashMap(this.entries);
            }
            // With no entries the Bundle stays empty, which makes scheduleFlush skip the event.
            if (!snapshot.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) snapshot.entrySet()) {
                    ConcurrentHashMap value = (ConcurrentHashMap) entry.getValue();
                    Set set = (Set) value.get(H54dd08ac._se_v1("")
                            .intern());
                    if (set != null) {
                        list.addAll(new ArrayList(set));
                    }
                    Set set2 = (Set) value.get(H54dd08ac._se_v1("")
                            .intern());
                    if (set2 != null) {
                        list2.addAll(new ArrayList(set2));
                    }
                }
                bundle.putIntegerArrayList(reportedKey, list2);
                bundle.putIntegerArrayList(pendingKey, list);
            }
            if (!list2.isEmpty()) {
                for (Integer num : (ArrayList<Integer>) list2) {
                    int intValue = num;
                    // The ids in the second sets are passed to IdHandler on every collect,
                    // including ids that earlier calls already handled.
                    IdHandler.getInstance().handle(intValue);
                }
            }
            LogHelper.debug(logTag, H54dd08ac._se_v1("")
                    .intern() + bundle);
            return bundle;
        } catch (Throwable th) {
            String tag = logTag;
            ErrorLogger.logError(H54dd08ac._se_v1("")
                    .intern(), th, tag);
            // A null return tells scheduleFlush to send nothing.
            return null;
        }
    }
}
