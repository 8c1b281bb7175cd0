/*
 * Keeps settings in step between the app's processes: one flag and two JSON values, held in an
 * in-memory map and persisted through PrefsStore. A read returns the cached value when there is
 * one. Otherwise it schedules a background refresh that asks the ComponentRouter process through
 * MessageRouter, and in the meantime answers from PrefsStore. processBundle handles incoming
 * requests: the process named after the package stores the values sent through applySettings, and
 * the ComponentRouter process answers with its local state through fillBundle. putBundle sends a
 * bundle out asynchronously through BundleWriteTask.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.event.EventCache;
import cn.jiguang.pushcmd.ActionDispatcher;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SettingCache {
    private String logTag = H54dd08ac._se_v1("").intern();
    /**
     * Set the first time applySettings sees the running flag true, so EventCache.tryFlush runs at
     * most once per instance; it is never persisted.
     */
    private boolean started;
    /**
     * For each key this holds a JSONObject written by storeBundle or a Boolean written by
     * storeBoolean or applySettings. Readers check the type, so a key holding the other type
     * counts as a miss. The map is concurrent because executor tasks write to it while callers
     * read.
     */
    private ConcurrentHashMap cache = new ConcurrentHashMap();
    /**
     * Read once, when the instance is created.
     */
    Context context = ContextHolder.getContext();

    SettingCache() {
    }

    private Bundle readBundle(String key) {
        // The request goes to the process named by ComponentRouter, which answers through
        // fillBundle.
        return fetchBundle(key, ComponentRouter.getProcessName(this.context));
    }

    private Bundle fetchBundle(String action, String targetPackage) {
        try {
            Bundle data = MessageRouter.getInstance().dispatchData(this.context, H54dd08ac._se_v1("").intern(), action, null, targetPackage);
            // Callers never get null. A null reply and any thrown error both give an empty Bundle,
            // which storeBundle then caches as an empty JSONObject.
            if (data == null) {
                return new Bundle();
            }
            return data;
        } catch (Throwable error) {
            LogHelper.errorThrowable(this.logTag, H54dd08ac._se_v1("").intern() + targetPackage, error);
            return new Bundle();
        }
    }

    public static SettingCache getInstance() {
        return SettingCacheHolder.instance;
    }

    private Object readValue(String key, ConfigEntry fallback) {
        try {
            LogHelper.error(this.logTag, H54dd08ac._se_v1("").intern() + key);
            Object cached = this.cache.get(key);
            // A cached JSONObject is returned with no refresh. Once a refresh has stored a value,
            // even an empty one, later reads stop asking the other process.
            if (cached instanceof JSONObject) {
                LogHelper.error(this.logTag, H54dd08ac._se_v1("").intern() + cached);
                return cached;
            }
            // On a miss the refresh runs in the background and this call answers at once from the
            // persisted string, so the first read may return an older value or null.
            ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new RefreshValueTask(this, key, fallback));
            String stored = (String) PrefsStore.getValue(this.context, fallback);
            LogHelper.error(this.logTag, H54dd08ac._se_v1("").intern() + stored);
            // An empty or missing string gives null. Text that JSONObject cannot parse also gives
            // null, through the catch.
            if (!TextUtils.isEmpty(stored)) {
                return new JSONObject(stored);
            }
        } catch (Throwable error) {
            LogHelper.errorThrowable(this.logTag, H54dd08ac._se_v1("").intern(), error);
        }
        return null;
    }

    // Lets RefreshValueTask run the private refresh.
    static void runRefresh(SettingCache owner, String key, ConfigEntry entry) {
        owner.refreshValue(key, entry);
    }

    /**
     * Copies every bundle entry into a JSONObject, then caches it and persists its text under
     * configEntry. A null bundle changes nothing. If copying throws, neither the cache nor the
     * prefs change. If persisting throws, the cache already holds the new value.
     */
    private void storeBundle(String key, Bundle bundle, ConfigEntry configEntry) {
        if (bundle != null) {
            try {
                JSONObject json = new JSONObject();
                for (String bundleKey : bundle.keySet()) {
                    json.put(bundleKey, bundle.get(bundleKey));
                }
                this.cache.put(key, json);
                PrefsStore.putValues(this.context, configEntry.setValue(json.toString()));
                LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + json.toString());
            } catch (Throwable error) {
                LogHelper.errorThrowable(this.logTag, H54dd08ac._se_v1("").intern(), error);
            }
        }
    }

    private void postBundle(String key, Bundle bundle, String packageName) {
        try {
            // The dispatch runs on an executor thread, so the caller does not wait. Only errors
            // from scheduling are caught here; errors inside the task are not.
            ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new BundleWriteTask(this, key, bundle, packageName));
        } catch (Throwable error) {
            LogHelper.errorThrowable(this.logTag, H54dd08ac._se_v1("").intern() + packageName, error);
        }
    }

    private void refreshValue(String key, ConfigEntry configEntry) {
        try {
            storeBundle(key, readBundle(key), configEntry);
        } catch (Throwable error) {
            LogHelper.errorThrowable(this.logTag, H54dd08ac._se_v1("").intern(), error);
        }
    }

    private boolean readBoolean(String key) {
        try {
            Object cached = this.cache.get(key);
            if (cached instanceof Boolean) {
                LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + cached);
                return ((Boolean) cached).booleanValue();
            }
            // Same pattern as readValue: the refresh runs in the background while the answer comes
            // from PrefsStore now.
            ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new RefreshBooleanTask(this, key));
            Boolean persisted = (Boolean) PrefsStore.getValue(this.context, ConfigEntry.runningFlag());
            LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + persisted);
            // A null persisted value fails on unboxing and falls into the catch, which returns
            // false.
            return persisted;
        } catch (Throwable error) {
            LogHelper.errorThrowable(this.logTag, H54dd08ac._se_v1("").intern(), error);
            return false;
        }
    }

    // Answers a request in the target process with its local state.
    private Bundle fillBundle(String key, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The hash narrows the key and equals confirms it. A key that only shares a hash keeps
        // index -1, and the bundle comes back unchanged.
        int index = -1;
        int keyHash = key.hashCode();
        String jsonKey = H54dd08ac._se_v1("").intern();
        String bundleKey = H54dd08ac._se_v1("").intern();
        switch (keyHash) {
            case -164104770:
                if (!key.equals(H54dd08ac._se_v1("").intern())) {
                    break;
                }
                index = 0;
                break;
            case -24181482:
                if (!key.equals(bundleKey)) {
                    break;
                }
                index = 1;
                break;
            case 781805572:
                if (!key.equals(jsonKey)) {
                    break;
                }
                index = 2;
                break;
            default:
                break;
        }
        // Case 0 reports whether the heartbeat is running locally. Cases 1 and 2 copy in the
        // ActionDispatcher result for their key, skipping it when the result has another type.
        switch (index) {
            case 0: {
                boolean isRunning = HeartbeatController.getInstance().isRunning();
                LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + isRunning);
                bundle.putBoolean(H54dd08ac._se_v1("").intern(), isRunning);
                break;
            }
            case 1: {
                Object handleAction = ActionDispatcher.handleAction(this.context, bundleKey, null);
                LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + handleAction);
                if (handleAction instanceof Bundle) {
                    bundle.putAll((Bundle) handleAction);
                }
                break;
            }
            case 2: {
                Object handleAction2 = ActionDispatcher.handleAction(this.context, jsonKey, null);
                LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + handleAction2);
                if (handleAction2 instanceof JSONObject) {
                    String json = handleAction2.toString();
                    bundle.putString(H54dd08ac._se_v1("").intern(), json);
                }
                break;
            }
            default:
                break;
        }
        return bundle;
    }

    final void storeBoolean(String key) {
        try {
            // readBundle never returns null, so a failed request still caches and persists false,
            // the getBoolean default.
            Bundle readBundle = readBundle(key);
            LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + readBundle);
            if (readBundle != null) {
                boolean enabled = readBundle.getBoolean(H54dd08ac._se_v1("").intern(), false);
                this.cache.put(key, Boolean.valueOf(enabled));
                PrefsStore.putValues(this.context, ConfigEntry.runningFlag().setValue(Boolean.valueOf(enabled)));
                LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + enabled);
            }
        } catch (Throwable error) {
            LogHelper.errorThrowable(this.logTag, H54dd08ac._se_v1("").intern(), error);
        }
    }

    // Stores values that reached the main process.
    private Bundle applySettings(String key, Bundle bundle) {
        int index = -1;
        switch (key.hashCode()) {
            case -164104770:
                if (!key.equals(H54dd08ac._se_v1("").intern())) {
                    break;
                }
                index = 0;
                break;
            case -24181482:
                if (!key.equals(H54dd08ac._se_v1("").intern())) {
                    break;
                }
                index = 1;
                break;
            case 781805572:
                if (!key.equals(H54dd08ac._se_v1("").intern())) {
                    break;
                }
                index = 2;
                break;
            default:
                break;
        }
        // Every path returns null, so the sender gets no reply data from this process.
        ConfigEntry configEntry;
        switch (index) {
            case 0:
                if (bundle != null) {
                    boolean enabled = bundle.getBoolean(H54dd08ac._se_v1("").intern(), false);
                    // The flush starts only on the first true value this instance sees; later true
                    // values just update the cache and the prefs.
                    if (enabled && !this.started) {
                        this.started = true;
                        EventCache.getInstance().tryFlush();
                    }
                    this.cache.put(key, Boolean.valueOf(enabled));
                    PrefsStore.putValues(this.context, ConfigEntry.runningFlag().setValue(Boolean.valueOf(enabled)));
                    LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + enabled);
                }
                return null;
            case 1:
                configEntry = ConfigEntry.bundleEntry();
                break;
            case 2:
                configEntry = ConfigEntry.jsonEntry();
                break;
            // Unknown keys store nothing.
            default:
                return null;
        }
        // For cases 1 and 2, a null bundle leaves the cache and the prefs as they were.
        storeBundle(key, bundle, configEntry);
        return null;
    }

    private Object fetchObject(String key) {
        // fetchObject reads under jsonEntry and fetchJsonValue under bundleEntry. The refresh each
        // one schedules persists to the same entry it read from.
        return readValue(key, ConfigEntry.jsonEntry());
    }

    private Object fetchJsonValue(String key) {
        return readValue(key, ConfigEntry.bundleEntry());
    }

    /**
     * Maps a type code to a read. Code 67 reads the boolean flag and returns it boxed. Codes 68
     * and 94 go through fetchObject, 91 goes through fetchJsonValue, and any other code returns
     * null.
     */
    public Object getValueByType(int type) {
        if (type != 67) {
            if (type != 68) {
                if (type == 91) {
                    return fetchJsonValue(H54dd08ac._se_v1("").intern());
                }
                if (type != 94) {
                    return null;
                }
            }
            return fetchObject(H54dd08ac._se_v1("").intern());
        }
        return readBoolean(H54dd08ac._se_v1("").intern());
    }

    public void putBundle(String key, Bundle bundle) {
        // The target is this app's package name.
        postBundle(key, bundle, this.context.getPackageName());
    }

    public Bundle processBundle(String key, Bundle bundle) {
        LogHelper.debug(this.logTag, H54dd08ac._se_v1("").intern() + key);
        String currentProcessName = DeviceInfo.getProcessName(this.context);
        String targetProcessName = ComponentRouter.getProcessName(this.context);
        // The package-name check comes first, so a process that is both the package-named process
        // and the ComponentRouter target stores incoming values rather than answering. Any other
        // process returns null.
        if (this.context.getPackageName().equals(currentProcessName)) {
            return applySettings(key, bundle);
        }
        if (!TextUtils.isEmpty(currentProcessName) && currentProcessName.equals(targetProcessName)) {
            return fillBundle(key, bundle);
        }
        return null;
    }
}
