/*
 * Sends per-kind user-id registration requests through a lazily created singleton. register
 * decides whether a request is cached, skipped or sent. While offline it stores the user id and
 * foreground flag in pendingOffline for resendCached to replay; when connected it builds a packet,
 * keeps it as an Entry in pendingRequests and sends it through JCoreHelper. onRegistered,
 * onRegisterFailed and onRegisterTimeout locate the Entry by its timestamp: success persists the
 * id and clears both pending maps, while failure or timeout resends the same Entry until its
 * attempt count reaches 3.
 */
package cn.jpush.android.action;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.NotificationQueue;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.protocol.PacketEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThirdPushManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ThirdPushManager sInstance;
    /**
     * Keyed by the kind byte, this holds at most one in-flight Entry per kind; a newer doRegister
     * for the same kind replaces the older entry.
     */
    private Map pendingRequests = new HashMap();
    /**
     * Maps each kind byte to a one-entry map of user id to foreground flag. register replaces the
     * whole map for a kind, so only the last offline request for that kind is kept.
     */
    private Map pendingOffline = new HashMap();
    /**
     * Maps each kind byte to the user id last confirmed in onRegistered; register uses it to skip
     * repeat requests.
     */
    private Map registeredIds = new HashMap();

    private ThirdPushManager() {
    }

    /**
     * Scans the pending entries one by one for the timestamp a callback carries, and returns null
     * when no entry matches, for example after it was dropped or confirmed.
     */
    private Entry findRequest(long timestamp) {
        Iterator iterator = this.pendingRequests.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)((java.util.Map.Entry)iterator.next()).getValue();
            if(entry.timestamp == timestamp) {
                return entry;
            }
        }

        Logger.d("", "");
        return null;
    }

    public static ThirdPushManager getInstance() {
        if(sInstance == null) {
            synchronized(ThirdPushManager.class) {
                if(sInstance == null) {
                    sInstance = new ThirdPushManager();
                }
            }
        }

        return sInstance;
    }

    private synchronized void sendRequest(Context context, Entry entry) {
        // The entry's timestamp is sent with the request and is the value findRequest matches
        // later. The payload is the prebuilt packet, so a resend reuses it unchanged.
        JCoreHelper.sendRequest(context, H54dd08ac._se_v1("").intern(), 27, 2, entry.timestamp, 10000L, entry.payload);
    }

    private void doRegister(Context context, byte b, String userId, boolean appForeground) {
        // The value from NotificationQueue.nextId serves as this request's timestamp key.
        long now = NotificationQueue.nextId();
        StringBuilder sb = new StringBuilder();
        StringBuilder logMsg = sb.append(H54dd08ac._se_v1("").intern()).append(userId);
        StringBuilder logMsg2 = logMsg.append(H54dd08ac._se_v1("").intern()).append(now);
        StringBuilder logMsg3 = logMsg2.append(H54dd08ac._se_v1("").intern()).append(b);
        StringBuilder logMsg4 = logMsg3.append(H54dd08ac._se_v1("").intern()).append(appForeground);
        String finalLogMsg = logMsg4.toString();
        Logger.v(H54dd08ac._se_v1("").intern(), finalLogMsg);
        byte[] packet = PacketEncoder.buildFlagPacket(userId, b, appForeground);
        Entry entry = new Entry(this, b, userId, now, packet);
        // The entry is stored before the send so that it is in place for findRequest when a
        // callback arrives; put replaces any older entry of the same kind.
        this.pendingRequests.put(b, entry);
        this.sendRequest(context, entry);
    }

    public void resendCached(Context context) {
        String logTag = H54dd08ac._se_v1("").intern();
        try {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(H54dd08ac._se_v1("").intern());
            StringBuilder logMsgWithSize = logMsg.append(this.pendingOffline.size());
            logMsgWithSize.append(H54dd08ac._se_v1("").intern());
            logMsgWithSize.append(this.pendingOffline);
            Logger.d(logTag, logMsgWithSize.toString());

            // Each cached kind and user id goes back through register, which sends it if now
            // connected, caches it again if still offline, or skips it if it is already pending or
            // registered. Any Throwable from the loop is caught and ignored.
            if(!this.pendingOffline.isEmpty()) {
                Iterator iterator = this.pendingOffline.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry nextEntry = (Map.Entry)iterator.next();
                    Byte kind = (Byte)nextEntry.getKey();
                    HashMap nextMap = (HashMap)nextEntry.getValue();
                    Iterator innerIterator = nextMap.entrySet().iterator();

                    while(innerIterator.hasNext()) {
                        Map.Entry innerEntry = (Map.Entry)innerIterator.next();
                        String userId = (String)innerEntry.getKey();
                        Boolean appForeground = (Boolean)innerEntry.getValue();
                        logMsg = new StringBuilder();
                        logMsg.append(H54dd08ac._se_v1("").intern());
                        StringBuilder logMsgWithKey = logMsg.append(kind).append(H54dd08ac._se_v1("").intern());
                        logMsgWithKey.append(userId);
                        logMsgWithKey.append(H54dd08ac._se_v1("").intern());
                        logMsgWithKey.append(appForeground);
                        Logger.d(logTag, logMsgWithKey.toString());
                        this.register(context, kind.byteValue(), userId, appForeground.booleanValue());
                    }
                }
            }
        } catch (Throwable e) {
        }

    }

    public synchronized void register(Context context, byte kind, String userId, boolean appForeground) {
        // Kind 0 is rejected with a warning and is never cached or sent.
        if(kind == 0) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        } else if(!JPushConstants.isTcpConnected()) {
            // not connected: keep the request until resendCached is called
            HashMap map = new HashMap();
            map.put(userId, Boolean.valueOf(appForeground));
            this.pendingOffline.put(kind, map);
            ReportHelper.report(H54dd08ac._se_v1("").intern(), 1109L, context);
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + this.pendingOffline);
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + this.pendingOffline.size());
        } else if(!this.pendingRequests.containsKey(kind) || !TextUtils.equals(((Entry)this.pendingRequests.get(kind)).text, userId)) {
            // Sending is skipped when this same user id was already confirmed for the kind; a
            // different id starts a new request.
            if(this.registeredIds.containsKey(kind) && TextUtils.equals((CharSequence)this.registeredIds.get(kind), userId)) {
                Logger.ke(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + kind + H54dd08ac._se_v1("").intern());
            } else {
                this.doRegister(context, kind, userId, appForeground);
            }
        } else {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }

    }

    public void onRegistered(Context context, long timestamp) {
        Entry request = this.findRequest(timestamp);
        StringBuilder sb = new StringBuilder();
        StringBuilder logMsg = sb.append(H54dd08ac._se_v1("").intern());
        logMsg = logMsg.append(timestamp);
        logMsg = logMsg.append(H54dd08ac._se_v1("").intern());
        logMsg = logMsg.append(request);
        String finalLogMsg = logMsg.toString();
        Logger.ki(H54dd08ac._se_v1("").intern(), finalLogMsg);
        if(request != null) {
            // The confirmed id and an uploaded flag are persisted per kind before the pending
            // state is cleared.
            Sp.set(context, Key.ThirdPush_RegID(request.kind).set(request.text));
            Sp.set(context, Key.ThirdPush_RegUpload(request.kind).set(Boolean.valueOf(true)));
            ThirdPushManager2.getInstance().addRomType(context, request.kind);
            this.pendingRequests.remove(Byte.valueOf(request.kind));
            this.pendingOffline.remove(Byte.valueOf(request.kind));
            // Recording the id here is what lets a later register with the same kind and id be
            // skipped.
            this.registeredIds.put(request.kind, request.text);
            ThirdPushManager2.getInstance().reportNotificationAction(context, request.kind, request.text);
        }

    }

    public void onRegisterFailed(Context context, long timestamp, int errorCode)
    {
        Entry entry = this.findRequest(timestamp);
        StringBuilder logMessage = new StringBuilder();
        logMessage.append(H54dd08ac._se_v1("").intern());
        logMessage.append(timestamp);
        logMessage.append(H54dd08ac._se_v1("").intern());
        logMessage.append(errorCode);
        logMessage.append(H54dd08ac._se_v1("").intern());
        logMessage.append(entry);
        String logTag = H54dd08ac._se_v1("").intern();
        Logger.ki(logTag, logMessage.toString());
        if(entry != null) {
            // retry up to three times, then drop the request
            if(entry.attempts < 3) {
                ++entry.attempts;
                this.sendRequest(context, entry);
            } else {
                Logger.d(logTag, H54dd08ac._se_v1("").intern());
                // Only pendingRequests is cleared, so a later register for this kind sends again
                // unless registeredIds already holds the same user id.
                this.pendingRequests.remove(Byte.valueOf(entry.kind));
            }
        }

    }

    public void onRegisterTimeout(Context context, long timestamp) {
        Entry entry = this.findRequest(timestamp);
        StringBuilder logMessage = new StringBuilder();
        logMessage.append(H54dd08ac._se_v1("").intern());
        logMessage.append(timestamp);
        logMessage.append(H54dd08ac._se_v1("").intern());
        logMessage.append(entry);
        String logTag = H54dd08ac._se_v1("").intern();
        Logger.ki(logTag, logMessage.toString());
        if(entry != null) {
            // retry up to three times, then drop the request
            if(entry.attempts < 3) {
                ++entry.attempts;
                this.sendRequest(context, entry);
            } else {
                Logger.d(logTag, H54dd08ac._se_v1("").intern());
                this.pendingRequests.remove(Byte.valueOf(entry.kind));
            }
        }

    }
}
