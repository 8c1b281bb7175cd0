/*
 * Receives events that the remote push service sends back and routes each one to a single
 * destination. It first tries a pending callback registered under the event's sequence ID, then
 * the app's PushMessageReceiver subclass named by PushManager. If neither exists, it sends a
 * broadcast limited to the app's own package. The event name serves as the action, and two Bundle
 * entries carry the sequence ID and the payload.
 */
package cn.jpush.android.bridge;

import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.push.asus.PushMessageReceiver;
import cn.jpush.android.h.a_2;
import cn.jpush.android.log.Logger;
import cn.jpush.android.message.PushEvent;
import cn.jpush.android.service.PushManager;

import remote.push.aidl.RemoteCallback;
import remote.push.aidl.RemoteEvent;

public final class ReceiverHandler extends RemoteCallback {
    @Override
    public final void call(RemoteEvent event) {
        try {
            Logger.debugStrict(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern() + String.valueOf(event) + H54dd08ac._se_v1("").intern()
                            + event.name);
            String action = event.name;
            // A missing sequence entry yields -1, so such events normally fall through to the
            // receiver or the broadcast.
            long sequenceId = event.data.getLong(H54dd08ac._se_v1("").intern(), -1L);
            String payload = event.data.getString(H54dd08ac._se_v1("").intern());
            // the answer to a key registration (h.a_2) goes to the callback waiting under its sequence (code 0: answered)
            a_2.Callback callback = a_2.pending.remove(sequenceId);
            if (callback != null) {
                callback.a(new PushEvent(0, payload, action));
                return;
            }
            // getReceiverName caches the class name after its first successful lookup.
            String receiverName = PushManager.getReceiverName(PushManager.context);
            if (!TextUtils.isEmpty(receiverName)) {
                ((PushMessageReceiver) Class.forName(receiverName).newInstance())
                        .dispatchMessage(PushManager.context, sequenceId, action, payload);
                return;
            }

            Intent intent = new Intent();
            // This writes the event name into event.data itself, so broadcast listeners find the
            // name among the extras.
            event.data.putString(H54dd08ac._se_v1("").intern(), event.name);
            intent.putExtras(event.data);
            intent.setAction("");
            intent.setPackage(PushManager.packageName);
            PushManager.context.sendBroadcast(intent);
        } catch (Throwable ignored) {
            // delivery failures are ignored
        }
    }
}
