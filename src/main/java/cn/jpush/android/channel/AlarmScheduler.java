/*
 * Keeps a time-ordered list of pending notification actions, stored as a JSON array, and wakes the
 * app through AlarmManager when the earliest one is due. Each schedule call reloads the stored
 * list together with in-memory deferred entries and merges in the new entry by time. It then runs
 * every entry through processEntry, which performs due ones (showing a message or cancelling a
 * notification) and keeps future ones. Finally it saves the survivors and sets one alarm for the
 * head of the list. CheckTask.dispatch does the showing, and NotiStore.cancelMatching says whether
 * a due message was cancelled beforehand.
 */
package cn.jpush.android.channel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.DateUtils;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.SchedulerReceiver;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmScheduler {

    private static final long DURATION = 300;
    /**
     * 24 hours in milliseconds; NotiStore uses it as the lifetime of a cancel record.
     */
    static final long EXPIRATION = 86400000;

    private LinkedList entries;
    /**
     * Deferred entries kept only in memory: save moves them here instead of writing them, and the
     * next load merges them back.
     */
    private LinkedList pending;
    private static volatile AlarmScheduler instance;

    private AlarmScheduler(){}

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    private final Comparator comparator = new Comparator<ScheduleEntry>() {
        @Override
        public int compare(ScheduleEntry first, ScheduleEntry second) {
            if (first.time < second.time) {
                return -1;
            }
            return first.time == second.time ? 0 : 1;
        }
    };

    /**
     * Adds to the output list only what should stay scheduled; the caller replaces its list with
     * that output, so anything not added leaves the schedule. An entry whose message sourceType
     * equals a fixed value is dropped with no action, and a future entry is kept unchanged. A due
     * message is dropped if a cancel record matches, cancelled if its end has passed, and shown
     * otherwise.
     */
    private static void processEntry(Context context, LinkedList entries, long now, ScheduleEntry entry) {
        if (entry != null) {

            PushMessage message = entry.message;
            final String TAG = H54dd08ac._se_v1("").intern();

            if (message != null && TextUtils.equals(String.valueOf(entry.message.sourceType), H54dd08ac._se_v1("").intern())) {
                Logger.d(TAG, "");
                return;
            }

            if (entry.time > now) {
                entries.add(entry);
            } else {

                if (!entry.isMessage) {
                    Logger.d(TAG, H54dd08ac._se_v1("").intern() + entry);
                    NotificationHelper.cancelSystemNotification(context, entry.notifyId);
                } else {
                    if (entry.message != null && NotiStore.cancelMatching(context, entry.message.msgId, entry.message.sourceTag, entry.message.notificationId)) {
                        Logger.d(TAG, "" + entry + "");
                    } else {
                        long endTime = DateUtils.parseToMillis(entry.message.endTime);
                        int notifyId = NotificationHelper.getNotifyId(entry.message);
                        // A future end time means show now and queue a cancel entry for it; end =
                        // now + 3600000 yields a notifyId entry due an hour later.
                        if (endTime > 0) {
                            if (endTime <= now) {
                                Logger.d(TAG, H54dd08ac._se_v1("").intern() + entry);
                                NotificationHelper.cancelSystemNotification(context, notifyId);
                            } else {
                                Logger.d(TAG, H54dd08ac._se_v1("").intern() + entry);
                                CheckTask.dispatch(context, entry.message);

                                ScheduleEntry end = new ScheduleEntry(endTime, notifyId);
                                entries.add(end);
                            }
                        } else {
                            Logger.d(TAG, H54dd08ac._se_v1("").intern() + entry);
                            CheckTask.dispatch(context, entry.message);
                        }
                    }
                }

            }
        }
    }

    /**
     * Reuses request code 1000 with the same intent, so the PendingIntent matches the earlier one
     * and the alarm replaces any previous one rather than adding another; failures are only
     * logged.
     */
    private void setAlarm(Context context, ScheduleEntry entry) {
        final String TAG = H54dd08ac._se_v1("").intern();
        try {
            Logger.d(TAG, H54dd08ac._se_v1("").intern() + entry);
            Intent intent = new Intent(context, SchedulerReceiver.class);
            intent.setAction(H54dd08ac._se_v1("").intern());
            PendingIntent sender = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(H54dd08ac._se_v1("").intern());

            if (alarmManager != null) {
                // From API 19 plain set is inexact, so setWindow keeps delivery within DURATION
                // (300 ms) of the entry time; type 0 is RTC_WAKEUP.
                if (Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setWindow(0, entry.time, AlarmScheduler.DURATION, sender);
                } else {
                    alarmManager.set(0, entry.time, sender);
                }

                Logger.d(TAG, H54dd08ac._se_v1("").intern() + DateUtils.getFormat(H54dd08ac._se_v1("").intern()).format(new Date(entry.time)));
            }
        } catch (Throwable t) {
            Logger.ww(TAG, H54dd08ac._se_v1("").intern() + t);
        }
    }

    @SuppressWarnings("unchecked")
	public void load(Context context) {
        entries = new LinkedList();
        if (pending == null) {
            pending = new LinkedList();
        }

        String json = (String) Sp.get(context, Key.NotiSchedule());
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    entries.add(new ScheduleEntry(entry));
                }
            } catch (Throwable t) {}
        }

        if (pending.size() > 0) {
            entries.addAll(pending);

            pending.clear();

            Collections.sort(entries, comparator);
        }
    }

    /**
     * Slips the new entry in before the first stored entry with a strictly later time, so due
     * actions run in time order in one pass: stored 100 and 300 with input 200 run as 100, 200,
     * 300. An input equal to 300 goes after it, and a null input is skipped.
     */
    public synchronized void schedule(Context context, ScheduleEntry inputEntry) {
        load(context);
        LinkedList newEntries = new LinkedList();

        long now = System.currentTimeMillis();
        boolean needAdded = inputEntry != null;
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            ScheduleEntry entry = (ScheduleEntry) iterator.next();
            if (needAdded && entry.time > inputEntry.time) {
                processEntry(context, newEntries, now, inputEntry);
                needAdded = false;
            }

            processEntry(context, newEntries, now, entry);
        }

        if (needAdded) {
            processEntry(context, newEntries, now, inputEntry);
        }

        entries = newEntries;
        save(context);

        if (!newEntries.isEmpty()) {
            ScheduleEntry lastEntry = (ScheduleEntry) newEntries.getFirst();
            setAlarm(context, lastEntry);
        }
    }

    /**
     * Deferred entries go to pending, not storage; the JSON array is built before the sort, so it
     * keeps the list's current order.
     */
    public void save(Context context) {
        if (entries != null) {
            JSONArray array = new JSONArray();

            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                ScheduleEntry entry = (ScheduleEntry) iterator.next();
                if (entry.deferred) {
                    pending.add(entry);
                } else {
                    array.put(entry.toJson());
                }
            }

            String json = array.toString();

            Collections.sort(entries, comparator);

            Sp.set(context, Key.NotiSchedule().set(json));
        }
    }
}
