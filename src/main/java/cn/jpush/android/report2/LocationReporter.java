package cn.jpush.android.report2;

import android.content.Context;
import android.location.Location;

import cn.jpush.android.cache2.MessageHandler;
import cn.jpush.android.location.CacheListener;

// Base of the geofence monitor: follows the geofence store and delivers the message of an entered fence.
// onStop() starts the monitor, onStart() stops it (the subclass's names).
public abstract class LocationReporter implements CacheListener {
    protected Context appContext;

    public LocationReporter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    protected abstract void onStart();

    public abstract void onStop();

    public abstract void onTick(long interval);

    protected abstract void onMessage(PushMessage msg);

    protected abstract void onUpdate(PushMessage oldMessage, PushMessage newMessage);

    protected abstract void onAction(PushMessage msg);

    // The fence was entered (or left): its message goes the way of an arriving message.
    protected void dispatch(PushMessage msg, Location location) {
        if (msg.action != null) {
            MessageHandler.processMessage(appContext, msg.action);
        }
    }

    public void onAdded(PushMessage msg) {
        onMessage(msg);
    }

    public void onRemoved(PushMessage msg) {
        onAction(msg);
    }

    public void onUpdated(PushMessage oldMessage, PushMessage newMessage) {
        onUpdate(oldMessage, newMessage);
    }

    public void onEmptyChanged(boolean empty) {
        if (empty) {
            onStart();
        } else {
            onStop();
        }
    }
}
