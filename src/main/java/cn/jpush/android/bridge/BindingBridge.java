/*
 * Binds to a remote push service over AIDL and sends named events to it. bind() sets the shared
 * binding flag in BindingState and asks the system to bind a component in
 * PushManager.servicePackage. It then blocks on the connector's queue until a binder arrives, and
 * wraps that binder as IPushService. send() packs the payload into a Bundle and hands it over with
 * a ReceiverHandler that takes the replies. isConnected() reports whether that binder is still
 * alive.
 */
package cn.jpush.android.bridge;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.log.Logger;
import cn.jpush.android.service.PushManager;

import remote.push.aidl.IPushService;
import remote.push.aidl.PushServiceStub;
import remote.push.aidl.RemoteEvent;

public final class BindingBridge extends BindingState {
    /**
     * Stays null until bind() receives a binder. While it is null, send() only logs and
     * isConnected() returns false.
     */
    IPushService service;

    public BindingBridge() {
        this.service = null;
    }

    @Override
    public final void send(String eventName, String payload) {
        IPushService serviceRef = this.service;
        String logTag = H54dd08ac._se_v1("").intern();
        if (serviceRef != null) {
            try {
                Bundle eventData = new Bundle();
                eventData.putString(H54dd08ac._se_v1("").intern(), payload);
                RemoteEvent eventObject = new RemoteEvent(eventName, eventData);
                // Each call gets its own ReceiverHandler, which routes whatever the service sends
                // back for this event.
                this.service.send(eventObject, new ReceiverHandler());
                return;
            } catch (Throwable t) {
                // Failures are only logged, and send() returns nothing, so callers cannot tell
                // whether the event was delivered.
                Logger.error(logTag, H54dd08ac._se_v1("").intern() + t);
                return;
            }
        }

        Logger.error(logTag, H54dd08ac._se_v1("").intern());
    }

    @Override
    public final boolean bind() {
        // The flag is static in BindingState, so it is shared by every instance. While it is true,
        // bind() returns false without binding again.
        boolean alreadyBinding = BindingState.binding.get();
        String logTag = H54dd08ac._se_v1("").intern();

        if (alreadyBinding) {
            Logger.debug(logTag, H54dd08ac._se_v1("").intern());
            return false;
        }

        BindingState.binding.set(true);

        try {
            Intent bindIntent = new Intent();
            ComponentName component = new ComponentName(PushManager.servicePackage,
                    H54dd08ac._se_v1("").intern());
            bindIntent.setComponent(component);

            ServiceConnector connector = new ServiceConnector(this, (byte) 0);

            // Flag 1 is Context.BIND_AUTO_CREATE, so the system starts the service if it is not
            // running.
            boolean bindResult = PushManager.context.bindService(bindIntent, connector, 1);
            Logger.debug(logTag, H54dd08ac._se_v1("").intern() + bindResult);

            if (!bindResult) {
                // Clearing the flag on a refused bind lets a later call try again.
                BindingState.binding.set(false);
            } else {
                // take() blocks the calling thread until the connector delivers the binder.
                service = PushServiceStub.asInterface((IBinder) connector.binderQueue.take());
            }

            return bindResult;
        } catch (Throwable t) {
            Logger.error(logTag, H54dd08ac._se_v1("").intern() + t);
            BindingState.binding.set(false);
            return false;
        }
    }

    @Override
    public final boolean isConnected() {
        IInterface serviceRef = this.service;
        if (serviceRef == null) {
            return false;
        }
        // A dead binder counts as disconnected, which makes PushManager.sendReport call bind()
        // again.
        return serviceRef.asBinder().isBinderAlive();
    }
}
