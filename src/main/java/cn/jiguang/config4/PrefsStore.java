/*
 * Reads and writes typed ConfigEntry values in named SharedPreferences files, keeping one cached
 * instance per file name. Each entry supplies the file name, key, default and two flags:
 * activeFlag stores the value as an encrypted string, and enabledFlag lets a read that finds
 * nothing retry on a reloaded file. The first open of each file in a process runs upgradeStore,
 * which copies values from the plain specs into the encrypted ones while a marker is 0. Writes use
 * one editor per file; those made on the main thread are queued through MainDispatcher.
 */
package cn.jiguang.config4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsStore {

    /**
     * Maps file name to its SharedPreferences. It is concurrent so any thread may read it, and
     * only getPrefs fills it.
     */
    private static final Map cache = new ConcurrentHashMap();

    /**
     * Falls back to entry.value when nothing is stored. When a value is found, loadValue has
     * already copied it into entry.
     */
    public static Object getValue(Context context, ConfigEntry entry) {
        Object value = loadValue(context, entry);
        return value != null ? value : entry.value;
    }

    static SharedPreferences getPrefs(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        SharedPreferences prefs = null;
        Map localCache = cache;
        prefs = (SharedPreferences) localCache.get(name);
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(name, 0);
            // The instance is cached before upgradeStore runs. If upgradeStore reads this same
            // file, getPrefs then finds it in the cache and does not start the upgrade again.
            localCache.put(name, prefs);
            upgradeStore(context, name);
        }
        return prefs;
    }

    private static SharedPreferences openRawPrefs(Context context, String name) {
        if (context == null) {
            return null;
        }

        // Mode 4 is Android's MODE_MULTI_PROCESS, which asks the framework to reload the file if
        // it changed on disk, so a value written by another process can be seen. The instance is
        // then fetched with mode 0.
        context.getSharedPreferences(name, 4);
        return context.getSharedPreferences(name, 0);
    }

    /**
     * Returns null rather than the default when the key is absent, the read throws, or the default
     * is not a Boolean, String, Integer, Long or Float. This lets callers tell a stored value from
     * a missing one. The getter is picked by the default's runtime type: a Long 0 default reads
     * with getLong, and if the key holds a string, the ClassCastException is caught and null is
     * returned.
     */
    private static Object readValue(SharedPreferences prefs, String key, Object value, boolean wrap) {
        if (prefs == null || !prefs.contains(key)) {
            return null;
        }
        try {
            // Entries written with the active flag are always strings, so they are parsed by
            // readTyped.
            if (wrap) {
                return readTyped(prefs, key, value);
            }
            if (value instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) value);
            }
            if (value instanceof String) {
                return prefs.getString(key, (String) value);
            }
            if (value instanceof Integer) {
                return prefs.getInt(key, (Integer) value);
            }
            if (value instanceof Long) {
                return prefs.getLong(key, (Long) value);
            }
            if (value instanceof Float) {
                return prefs.getFloat(key, (Float) value);
            }
        } catch (Throwable th) {
        }
        return null;
    }

    // Encrypted entries are stored as strings and parsed back into the default value's type.
    private static Object readTyped(SharedPreferences prefs, String key, Object defaultVal) {
        if (prefs == null || !prefs.contains(key)) {
            return null;
        }
        try {
            String raw = prefs.getString(key, null);
            // An empty string is not decrypted, which matches putTyped: it stores an empty payload
            // without encrypting it.
            if (raw != null && raw.length() > 0) {
                raw = CryptoUtil.decrypt(raw, CoreInitializer.emptyKey);
            }
            // Reached when the key maps to null or decrypt returns null.
            if (raw == null) {
                return defaultVal;
            }
            if (defaultVal instanceof Boolean) {
                // Any text other than true, ignoring case, becomes false.
                return Boolean.valueOf(raw).booleanValue();
            }
            if (defaultVal instanceof String) {
                return raw;
            }
            if (defaultVal instanceof Integer) {
                // Text that does not parse, such as 12a for an Integer default, throws
                // NumberFormatException, and the catch turns it into null.
                return Integer.valueOf(raw).intValue();
            }
            if (defaultVal instanceof Long) {
                return Long.valueOf(raw).longValue();
            }
            if (defaultVal instanceof Float) {
                return Float.valueOf(raw).floatValue();
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * The task opens one editor per file name and puts the entries into it in array order, so a
     * later entry for the same file and key wins. It then applies each editor once. With withMain
     * the task is posted through MainDispatcher without delay; otherwise it runs on the calling
     * thread.
     */
    private static void writeValues(final Context context, boolean withMain, final ConfigEntry... entries) {
        try {
            BaseTask persistTask = new BaseTask() {
                @Override
                public void runTask() {
                    try {
                        Map editors = new HashMap();
                        for (ConfigEntry entry : entries) {
                            SharedPreferences.Editor editor = (SharedPreferences.Editor) editors.get(entry.name);
                            // A null editor, which comes from an empty file name, is not stored in
                            // the map. The lookup therefore repeats for the next entry with that
                            // name, and putTyped skips the entry.
                            if (editor == null) {
                                SharedPreferences prefs = PrefsStore.getPrefs(context, entry.name);
                                if (prefs != null) {
                                    editor = prefs.edit();
                                    editors.put(entry.name, editor);
                                }
                            }
                            putTyped(editor, entry.label, entry.value, entry.activeFlag);
                        }
                        Iterator it = editors.entrySet().iterator();
                        while (it.hasNext()) {
                            SharedPreferences.Editor editor = (SharedPreferences.Editor) ((Map.Entry) it.next()).getValue();
                            if (editor != null) {
                                editor.apply();
                            }
                        }
                    } catch (Throwable ex) {
                        ErrorLogger.report(ex, ErrorLogger.tag(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
                    }
                }
            };
            if (withMain) {
                MainDispatcher.post(persistTask, false);
            } else {
                persistTask.run();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * A null value removes the key; migrateKey uses this to clear a source entry. With wrap, the
     * value is turned into text by String.valueOf and encrypted, so Integer 5 is stored as the
     * encrypted form of "5", while an empty string stays empty. Without wrap, types other than the
     * five handled are dropped without a write.
     */
    private static void putTyped(SharedPreferences.Editor editor, String key, Object value, boolean wrap) {
        if (editor == null) {
            return;
        }
        if (value == null) {
            editor.remove(key);
            return;
        }
        if (wrap) {
            String payload = String.valueOf(value);
            if (payload.length() > 0) {
                payload = CryptoUtil.encrypt(payload, CoreInitializer.emptyKey);
            }
            editor.putString(key, payload);
            return;
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        }
    }

    /**
     * The cached file is read first. A reloaded file is tried only when that read returns null and
     * the entry is enabled. A found value is stored into entry, so reading changes the entry
     * object.
     */
    public static Object loadValue(Context context, ConfigEntry entry) {
        Object value = readValue(getPrefs(context, entry.name), entry.label, entry.value, entry.activeFlag);
        if (value == null && entry.enabledFlag) {
            value = readValue(openRawPrefs(context, entry.name), entry.label, entry.value, entry.activeFlag);
        }
        if (value != null) {
            entry.setValue(value);
        }
        return value;
    }

    // Fills oldEntry from newEntry when oldEntry has no value yet, then removes newEntry's value.
    private static void migrateKey(Context context, ConfigEntry oldEntry, ConfigEntry newEntry) {
        Object oldValue = loadValue(context, oldEntry);
        // Returning here means an existing target value is never overwritten.
        if (oldValue != null) {
            return;
        }
        Object newValue = loadValue(context, newEntry);
        if (newValue == null) {
            return;
        }
        // Both writes go through putValues. When called from the main thread they are queued and
        // run later in this order: the copy first, then the clear.
        putValues(context, oldEntry.setValue(newValue));
        putValues(context, newEntry.setValue((Object) null));
    }

    /**
     * Runs once for each file name the first time the process opens it. The migration runs only
     * while the marker entry reads 0. The marker is then written as 1 on every call, so once that
     * write lands, later first opens skip the copy.
     */
    private static void upgradeStore(Context context, String name) {
        String appKey = (String) getValue(context, ConfigEntry.newDefaultPrefixEnabled());
        if (!TextUtils.isEmpty(appKey)) {
            appKey.startsWith(H54dd08ac._se_v1("").intern());
        }
        if (((Integer) getValue(context, ConfigEntry.newDefaultPrefixZeroInt())).intValue() == 0) {
            migrateKey(context, PrefSpecFactory.makeZeroSpecs(), PrefSpecFactory.makeZeroSpec());
            migrateKey(context, PrefSpecFactory.makeEmptySpecs(), PrefSpecFactory.makeEmptySpec());
        }
        putValues(context, ConfigEntry.newDefaultPrefixZeroInt().setValue(Integer.valueOf(1)));
    }

    public static void putValues(Context context, ConfigEntry... entries) {
        if (entries == null || entries.length <= 0) {
            return;
        }
        // Main-thread writes are queued so that opening files and building editors happen off that
        // thread. Other threads write inline, as putValusSync does.
        if (isMainThread()) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            writeValues(context, true, entries);
        } else {
            putValuesSync(context, entries);
        }
    }

    /**
     * Writes on the calling thread, whatever it is. Editors use apply, so values are visible in
     * memory at once and reach disk asynchronously.
     */
    public static void putValuesSync(Context context, ConfigEntry... entries) {
        if (entries == null || entries.length <= 0) {
            return;
        }
        writeValues(context, false, entries);
    }

    public static void clearPrefs(Context context, String name) {
        // Opening a file that is not yet cached runs upgradeStore before the clear. The clear then
        // removes every key in the file, not only keys of known entries.
        SharedPreferences prefs = getPrefs(context, name);
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    /**
     * On error it reports the error and answers true, so putValues takes the queued path.
     */
    private static boolean isMainThread() {
        try {
            return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        } catch (Throwable th) {
            ErrorLogger.report(th, ErrorLogger.tag(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            return true;
        }
    }
}
