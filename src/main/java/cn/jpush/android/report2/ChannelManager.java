/*
 * Every entry point first calls provider(). It builds the store and monitor once, under a lock, as
 * soon as the application context is known; until then each call does nothing. Server geofence
 * data goes into GeoCacheManager, which reports changes to the monitor as its listener. Settings
 * go to the monitor or set the store's capacity.
 */
package cn.jpush.android.report2;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.location.GeoCacheManager;
import cn.jpush.android.location.JsonResponse;
import cn.jpush.android.location.ResponseWithCode;

import org.json.JSONObject;

// The geofence starter: loads the geofence store, runs the location monitor on it, and takes the server's
// geofence messages (a push message carrying a fence, cmd 25 type 56, the cmd 36/37 replies) and settings.
public class ChannelManager {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ChannelManager instance = new ChannelManager();
    private LocationProvider provider;

    public static ChannelManager getInstance() {
        return instance;
    }

    private synchronized LocationProvider provider() {
        Context context = JPushConstants.mApplicationContext;
        // The store is initialised before the monitor exists, and the monitor becomes its listener
        // only once fully constructed.
        if (provider == null && context != null) {
            GeoCacheManager.getInstance().init(context);
            provider = new LocationProvider(context);
            GeoCacheManager.getInstance().setListener(provider);
        }
        return provider;
    }

    public void start() {
        LocationProvider monitor = provider();
        if (monitor != null) {
            monitor.onStop();
        }
    }

    public void stop() {
        LocationProvider monitor = provider();
        if (monitor != null) {
            monitor.onStart();
        }
    }

    public void onConnected() {
        start();
    }

    // The fences are checked against the device's location, which needs no connection.
    public void onDisconnected() {
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    public void dispatch(PushMessage message) {
        if (provider() != null) {
            GeoCacheManager.getInstance().addEntry(message);
        }
    }

    public void handleCommand(JSONObject command) {
        if (provider() != null) {
            GeoCacheManager.getInstance().replaceFromArray(command.optJSONArray(H54dd08ac._se_v1("").intern()));
        }
    }

    public void handleCodeResponse(ResponseWithCode response) {
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + response);
    }

    public void handleJsonResponse(long requestId, int code, JsonResponse response) {
        // Only a successful reply (code 0) with a body replaces the stored fences; requestId is
        // not used.
        if (code == 0 && response != null && provider() != null) {
            GeoCacheManager.getInstance().replaceFromArray(response.getItems());
        }
    }

    public void removeRequest(long requestId) {
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + requestId);
    }

    public void updateInterval(int seconds) {
        LocationProvider monitor = provider();
        if (monitor != null) {
            // Multiplying by 1000L keeps the result a long: 3,000,000 seconds gives 3,000,000,000
            // ms, which is past the int range.
            monitor.onTick(seconds * 1000L);
        }
    }

    public void updateConfig(String config) {
        try {
            // A missing key gives -1, and any value of 0 or less is ignored, keeping the current
            // capacity; unparsable JSON is caught and logged.
            int capacity = new JSONObject(config).optInt(H54dd08ac._se_v1("").intern(), -1);
            if (capacity > 0 && provider() != null) {
                GeoCacheManager.getInstance().setCapacity(capacity);
            }
        } catch (Throwable e) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
        }
    }
}
