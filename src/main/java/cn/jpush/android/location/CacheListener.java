/*
 * Receives each added, removed or replaced PushMessage, and each switch between an empty and a
 * non-empty store.
 */
package cn.jpush.android.location;

import cn.jpush.android.report2.PushMessage;

// Changes of the geofence store (GeoCacheManager).
public interface CacheListener {
    void onAdded(PushMessage msg);

    void onRemoved(PushMessage msg);

    void onUpdated(PushMessage oldMessage, PushMessage newMessage);

    void onEmptyChanged(boolean empty);
}
