/*
 * Tracks outgoing session packets in a map keyed by session id and writes them over the heartbeat
 * connection when HeartbeatController is running. addEvent stores plain entries.
 * addEventWithTimeout also records a send time and schedules timeoutCallback under the task id
 * sessionId + 100000. When that task fires, the recovered request id goes back to
 * HeartbeatController.handleAction. removeEvent clears an entry and cancels its task,
 * dispatchFailure clears it and reports a timeout to ActionDispatcher, and checkTimeouts rewrites
 * timed entries.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.packet.PacketUtil;
import cn.jiguang.taskqueue.MessageTask;
import cn.jiguang.taskqueue.TaskScheduler;

import java.util.HashMap;
import java.util.Map;

public class EventSender {

    private static class Holder {
        static final EventSender INSTANCE = new EventSender();
    }

    /**
     * Static counter shared by every caller of nextId; it is not reset per instance.
     */
    private static long sequence = 1;
    private Map<Long, EventEntry> events = new HashMap<Long, EventEntry>();
    /**
     * Runs when a task scheduled by addEventWithTimeout fires, so the message's what field carries
     * the offset task id, not the session id.
     */
    private MessageTask timeoutCallback = new MessageTask() {
        @Override
        public void handle(Message msg) {
            // scheduled task ids are the request id plus 100000
            long rid = msg.what - 100000;
            // For a task id of 100042 the subtraction above gives request id 42, which is put into
            // the bundle and handed to HeartbeatController.
            Bundle bundle = new Bundle();
            bundle.putLong(H54dd08ac._se_v1("").intern(), rid);
            HeartbeatController.getInstance().handleAction(JCoreManager.getAppContext(null), H54dd08ac._se_v1("").intern(), bundle);
        }
    };

    EventSender() {
    }

    public static EventSender getInstance() {
        return Holder.INSTANCE;
    }

    private byte[] buildPacket(Context context, EventEntry eventEntry) {
        return PacketUtil.buildSessionPacket(context, eventEntry.cmd, eventEntry.version, eventEntry.requestId, eventEntry.body, 0);
    }

    /**
     * Increments before returning, so the first call yields 2. When the counter reaches
     * Integer.MAX_VALUE it restarts at 1, keeping ids within int range.
     */
    public static long nextId() {
        sequence++;
        if (sequence >= Integer.MAX_VALUE) {
            sequence = 1;
        }
        return sequence;
    }

    public EventEntry getEvent(long rid) {
        return events.get(rid);
    }

    /**
     * Walks every stored entry; entries without a timeout are skipped.
     */
    public void checkTimeouts(Context context) {
        if (events.isEmpty()) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), "");
            return;
        }
        for (Map.Entry<Long, EventEntry> entry : events.entrySet()) {
            if (!entry.getValue().hasTimeout) {
                continue;
            }
            // sendTime comes from System.nanoTime, so dividing by 1000000 gives elapsed
            // milliseconds.
            long interval = (System.nanoTime() - entry.getValue().sendTime) / 1000000L;
            // Compares the remaining time against 10000 ms. With timeout 30000 and 15000 ms
            // elapsed, 15000 remains, so the entry gets onResend and is written again. With 25000
            // ms elapsed only 5000 remains and it is just logged.
            if (entry.getValue().timeout - interval >= 10000) {
                entry.getValue().onResend();
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + entry.getValue());
                HeartbeatController.getInstance().getConnection().getConnection().write(buildPacket(context, entry.getValue()));
            } else {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + interval + H54dd08ac._se_v1("").intern() + entry.getValue().timeout);
            }
        }
    }

    /**
     * An unknown rid does nothing; a known one is removed, and its scheduled timeout task is
     * cancelled only when the entry has a timeout.
     */
    public void removeEvent(Context context, long rid) {
        EventEntry remove = events.remove(rid);
        if (remove != null) {
            if (remove.hasTimeout) {
                // The offset must match the one used in schedule inside addEventWithTimeout, or
                // the wrong task id would be cancelled.
                TaskScheduler.getInstance().cancel((int) (rid + 100000));
            }
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + remove);
        }
    }

    /**
     * Takes a fresh session id from DeviceRegister and gives up, logging a warning, if that id is
     * already tracked. The entry is built with timeout 0 and no task is scheduled.
     */
    public void addEvent(Context context, long id, int cmd, int version, byte[] body, String sdkName) {
        long nextSessionId = DeviceRegister.nextSessionId(context);
        if (events.containsKey(nextSessionId)) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        EventEntry eventEntry = new EventEntry(id, sdkName, cmd, version, nextSessionId, 0, body);
        if (HeartbeatController.getInstance().isRunning()) {
            HeartbeatController.getInstance().getConnection().getConnection().write(buildPacket(context, eventEntry));
        } else {
            LogHelper.warnPrefixed(H54dd08ac._se_v1("").intern(), !NetworkUtils.isNetworkConnected() ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern());
        }
        // The entry is stored even when the controller was not running and nothing was written.
        events.put(nextSessionId, eventEntry);
    }

    /**
     * Like addEvent, but the entry carries a timeout, a send time and a scheduled task that fires
     * after the timeout.
     */
    public void addEventWithTimeout(Context context, long id, int cmd, int version, byte[] body, String sdkName, long timeout) {
        long nextSessionId;
        // For command 10 the caller's id is the session key and the duplicate check is skipped, so
        // an existing entry under that id is replaced.
        if (cmd == 10) {
            nextSessionId = id;
        } else {
            nextSessionId = DeviceRegister.nextSessionId(context);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + nextSessionId);
            if (events.containsKey(nextSessionId)) {
                LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return;
            }
        }
        // Zero or negative timeouts fall back to 10000 ms.
        if (timeout <= 0) {
            timeout = 10000;
        }
        EventEntry eventEntry = new EventEntry(id, sdkName, cmd, version, nextSessionId, timeout, body);
        if (HeartbeatController.getInstance().isRunning()) {
            HeartbeatController.getInstance().getConnection().getConnection().write(buildPacket(context, eventEntry));
        } else {
            LogHelper.warnPrefixed(H54dd08ac._se_v1("").intern(), !NetworkUtils.isNetworkConnected() ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern());
        }
        // Set after the write attempt; checkTimeouts measures elapsed time from this value.
        eventEntry.sendTime = System.nanoTime();
        events.put(nextSessionId, eventEntry);
        // Session id 42 becomes task id 100042; timeoutCallback subtracts the offset again.
        TaskScheduler.getInstance().schedule((int) (nextSessionId + 100000), timeout, timeoutCallback);
    }

    /**
     * Removes the entry and forwards its sdkName, id and cmd to ActionDispatcher.dispatchTimeout;
     * an unknown rid is only logged.
     */
    public void dispatchFailure(Context context, long rid) {
        EventEntry remove = events.remove(rid);
        if (remove == null) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + rid);
            return;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), "" + remove);
        ActionDispatcher.getInstance().dispatchTimeout(context, remove.sdkName, remove.id, remove.cmd);
    }
}
