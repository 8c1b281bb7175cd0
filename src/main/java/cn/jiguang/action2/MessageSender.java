/*
 * Reports SDK version changes to the server and records them once confirmed. For each action in
 * ActionDispatcher.actionMap, the SDK's current version is compared with the one stored in
 * PrefsStore under a hashed label of the SDK name. When they differ, a command 26 event is sent
 * through EventSender.addEventWithTimeout, and its id is mapped to the SDK name in pendingActions.
 * onResult stores the new version so it is not sent again. onFailure and removeKey leave the
 * stored value alone, so a later checkActions reports it again.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.appinfo2.ModuleProbe;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.packet.PacketUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MessageSender {

    private static class Holder {
        static final MessageSender INSTANCE = new MessageSender();
    }

    /**
     * Maps the id passed to EventSender to the SDK name whose version report is awaiting an
     * answer.
     */
    private Map<Long, String> pendingActions = new HashMap<Long, String>();

    MessageSender() {
    }

    public static MessageSender getInstance() {
        return Holder.INSTANCE;
    }

    // returns the version if it differs from the stored one, otherwise ""
    private String getUpdatedVersion(Context context, String sdkName, String version) {
        // With a stored "2.1.0", a current "2.1.0" yields "" and a current "2.2.0" yields "2.2.0".
        // An empty current version also yields "".
        String storedVersion = (String) PrefsStore.getValue(context, ConfigEntry.newHashedLabel(sdkName));
        if (TextUtils.isEmpty(version) || version.equals(storedVersion)) {
            LogHelper.verbose(H54dd08ac._se_v1("").intern(), ErrorLogger.concatToBuilder(H54dd08ac._se_v1("").intern(), sdkName, H54dd08ac._se_v1("").intern()).append(TextUtils.isEmpty(version) ? H54dd08ac._se_v1("").intern() : version).toString());
            return "";
        }
        return version;
    }

    private void reportVersion(Context context, short userCtrl, String version, String sdkName) {

        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + sdkName + H54dd08ac._se_v1("").intern() + userCtrl + H54dd08ac._se_v1("").intern() + version);
        // The id comes from EventSender.nextId, so it stays within int range.
        long nextId = EventSender.nextId();
        // The body is built by PacketUtil.buildShortPacket from userCtrl, the short 1 and the
        // version, and is sent with a fixed 10000 ms timeout.
        EventSender.getInstance().addEventWithTimeout(context, nextId, 26, 0, PacketUtil.buildShortPacket(userCtrl, (short) 1, version), sdkName, 10000);
        // Recorded after the send call so that onResult, onFailure or removeKey can match the
        // answer back to this SDK.
        pendingActions.put(nextId, sdkName);
    }

    /**
     * A null context or an empty or absent action map sends nothing.
     */
    public void checkActions(Context context) {
        String version;
        if (context == null) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        HashMap hashMap = ActionDispatcher.actionMap;
        if (hashMap == null || hashMap.isEmpty()) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            JDispatchAction action = (JDispatchAction) entry.getValue();
            // Null actions and SDKs whose version is empty or unchanged are skipped; the rest are
            // each reported once per call.
            if (action != null && !TextUtils.isEmpty(version = getUpdatedVersion(context, (String) entry.getKey(), action.getSdkVersion((String) entry.getKey())))) {
                reportVersion(context, action.getUserCtrlProperty((String) entry.getKey()), version, (String) entry.getKey());
            }
        }
    }

    /**
     * A known rid persists the SDK's current version, which is read again from ActionDispatcher
     * rather than taken from the sent packet.
     */
    public void onResult(Context context, long rid) {
        String message;
        String remove = pendingActions.remove(rid);
        if (!TextUtils.isEmpty(remove)) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + rid + H54dd08ac._se_v1("").intern() + remove);
            String sdkVersionOrDefault = ActionDispatcher.getInstance().getSdkVersionOrDefault(remove, "");
            if (!TextUtils.isEmpty(sdkVersionOrDefault)) {
                ConfigEntry[] entries = new ConfigEntry[1];
                // Once written, later getUpdatedVersion calls treat this version as unchanged.
                entries[0] = ConfigEntry.newHashedLabel(remove).setValue((Object) sdkVersionOrDefault);
                PrefsStore.putValues(context, entries);
            } else {
                message = ErrorLogger.concat(H54dd08ac._se_v1("").intern(), remove);
                LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
            }
        } else {
            message = ErrorLogger.concatLong(H54dd08ac._se_v1("").intern(), rid);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
        }
        // When the last pending report has been answered and ModuleProbe is not ready,
        // HeartbeatController is asked to handle an action with no bundle.
        if (pendingActions != null && pendingActions.isEmpty() && !ModuleProbe.getInstance().isReady(context)) {
            HeartbeatController.getInstance().handleAction(context, H54dd08ac._se_v1("").intern(), null);
        }
    }

    /**
     * Nothing is persisted here, so the failed version still differs from the stored one and will
     * be reported again.
     */
    public void onFailure(Context context, long rid, int code) {
        String message;
        String remove = pendingActions.remove(rid);
        if (!TextUtils.isEmpty(remove)) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + rid + H54dd08ac._se_v1("").intern() + remove + H54dd08ac._se_v1("").intern() + code);
            // If the SDK still reports a version, the method returns without logging; only an
            // unknown rid or a missing version reaches the log below.
            if (!TextUtils.isEmpty(ActionDispatcher.getInstance().getSdkVersionOrDefault(remove, ""))) {
                return;
            } else {
                message = ErrorLogger.concat(H54dd08ac._se_v1("").intern(), remove);
            }
        } else {
            message = ErrorLogger.concatLong(H54dd08ac._se_v1("").intern(), rid);
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
    }

    /**
     * Drops the pending mapping without storing a version and without touching the matching
     * EventSender entry.
     */
    public void removeKey(Context context, long rid) {
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + rid);
        pendingActions.remove(rid);
    }

    /**
     * Runs the same comparison as checkActions but sends nothing, returning true at the first SDK
     * whose version differs from the stored one.
     */
    public boolean hasPendingActions(Context context) {
        if (context == null) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return false;
        }
        HashMap hashMap = ActionDispatcher.actionMap;
        if (hashMap == null || hashMap.isEmpty()) {
            return false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            JDispatchAction action = (JDispatchAction) entry.getValue();
            if (action != null && !TextUtils.isEmpty(getUpdatedVersion(context, (String) entry.getKey(), action.getSdkVersion((String) entry.getKey())))) {
                return true;
            }
        }
        return false;
    }
}
