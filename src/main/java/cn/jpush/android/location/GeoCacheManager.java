package cn.jpush.android.location;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.advert.FileUtils;
import cn.jiguang.device.IoUtils;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.report2.PushMessage;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoCacheManager {
    protected Context context;
    protected int capacity = 100;
    private CacheListener listener;

    private volatile LinkedHashMap entries;
    private volatile LinkedHashMap priorityEntries;
    public static int maxEntries = 200;

    public static GeoCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    GeoCacheManager() {
    }

    private LinkedHashMap loadEntries(Context ctx, int sendType) {
        String T = H54dd08ac._se_v1("").intern();
        if (ctx == null) {
            Logger.w(T, H54dd08ac._se_v1("").intern());
            return null;
        }

        LinkedHashMap localEntries = new LinkedHashMap();
        InputStream is = null;
        try {
            File f = FileUtils.fileInFilesDir(ctx, sendType == 2 ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern());
            if (f.exists()) {
                String content = FileUtils.readDecodedText(f);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject allJson = new JSONObject(content);
                    Iterator<String> it = allJson.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONObject json = allJson.getJSONObject(key);
                        PushMessage entry = PushMessage.parseWithContext(ctx, json);
                        if (entry != null) {
                            localEntries.put(entry.messageId, entry);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.w(T, H54dd08ac._se_v1("").intern() + e.getMessage());
        } finally {
            IoUtils.closeQuietly((Closeable) is);
        }
        return localEntries;
    }

    private void updateEntry(String eid, JSONObject upd, int sendType, boolean notify) {
        String T = H54dd08ac._se_v1("").intern();
        LinkedHashMap entries = entriesFor(sendType);
        String message = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(entries.size()).append(H54dd08ac._se_v1("").intern()).append(sendType).toString();
        Logger.dd(T, message);
        PushMessage entry = (PushMessage) entries.get(eid);
        if (entry == null) {
            Logger.ww(T, H54dd08ac._se_v1("").intern());
            return;
        }
        PushMessage old = entry;
        entry.updateFrom(upd);
        if (entry.expireTime * 1000L > System.currentTimeMillis()) {
            if (notify && listener != null) {
                listener.onUpdated(old, entry);
            }
        } else {
            removeEntry(entry);
        }
        saveAndNotify(sendType);
    }

    private void restoreCache(Context ctx) {
        String T = H54dd08ac._se_v1("").intern();
        boolean changed = false;
        boolean saveP2 = false;
        int verCode = 0;
        try {
            File f = FileUtils.fileInFilesDir(ctx, H54dd08ac._se_v1("").intern());
            if (f != null && f.exists()) {
                priorityEntries = loadEntries(ctx, 2);
            }

            File files = FileUtils.fileInFilesDir(ctx, H54dd08ac._se_v1("").intern());
            if (files == null || !files.exists()) {
                // no current store file: restore from the format written by the saved version code
                verCode = (Integer) Sp.get(ctx, Key.PushVerCode());

                if (verCode >= 318 && verCode < 350) {
                    entries = (LinkedHashMap<String, PushMessage>) FileUtils.readObjectFromFile(FileUtils.fileInFilesDir(ctx, H54dd08ac._se_v1("").intern()));
                    if (entries != null) {
                        if (!entries.isEmpty()) {
                            changed = true;
                        }
                    }
                }
            } else {
                entries = loadEntries(ctx, 1);
                changed = false;
            }
            Sp.set(ctx, Key.PushVerCode().set(JPushConstants.SDK_VERSION_CODE));
        } catch (Throwable e) {
            Logger.dd(T, H54dd08ac._se_v1("").intern() + e);
        }

        if (priorityEntries == null) {
            priorityEntries = new LinkedHashMap();
        }
        if (entries == null) {
            entries = new LinkedHashMap();
        } else {
            Iterator<Map.Entry<String, PushMessage>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, PushMessage> entry = it.next();
                PushMessage pe = entry.getValue();
                if (pe != null) {
                    if (pe.sendType == 2) {
                        Logger.dd(T, ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(pe.messageId).append(H54dd08ac._se_v1("").intern()).toString());
                        priorityEntries.put(pe.messageId, pe);
                        it.remove();
                        saveP2 = true;
                    }
                }
            }
        }

        boolean prNeedSave = removeExpired(2);
        boolean needSave = removeExpired(1);
        if (changed || needSave) {
            saveEntries(1);
        }
        if (saveP2 || prNeedSave) {
            saveEntries(2);
        }
        Logger.dd(T, ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(entries.size()).append(H54dd08ac._se_v1("").intern()).append(priorityEntries.size()).toString());
    }

    private boolean removeExpired(int sendType) {
        LinkedHashMap entries = sendType == 2 ? priorityEntries : this.entries;
        if (entries == null || entries.isEmpty()) {
            return false;
        }

        boolean save = false;
        Iterator<Map.Entry<String, PushMessage>> it = entries.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, PushMessage> entry = it.next();
            PushMessage ce = entry.getValue();
            if (ce == null || ce.expireTime * 1000L > System.currentTimeMillis()) {
                continue;
            }
            save = true;
            String msg = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(ce.messageId).append(H54dd08ac._se_v1("").intern()).toString();
            Logger.dd(H54dd08ac._se_v1("").intern(), msg);
            it.remove();
        }
        return save;
    }

    private void saveEntries(int sendType) {
        if (sendType == 0) {
            saveEntries(2);
            saveEntries(1);
            return;
        }
        String T = H54dd08ac._se_v1("").intern();
        LinkedHashMap entries;
        String fname;
        if (sendType == 2) {
            entries = priorityEntries;
            Logger.dd(T, H54dd08ac._se_v1("").intern());
            fname = H54dd08ac._se_v1("").intern();
        } else {
            entries = this.entries;
            Logger.dd(T, H54dd08ac._se_v1("").intern());
            fname = H54dd08ac._se_v1("").intern();
        }

        if (entries == null) {
            return;
        }
        try {
            File file = FileUtils.fileInFilesDir(context, fname);
            JSONObject allJson = new JSONObject();
            for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                PushMessage pe = (PushMessage) entry.getValue();
                JSONObject json = pe.toJson();
                allJson.put((String) entry.getKey(), json);
            }
            FileUtils.saveString(file.getAbsolutePath(), allJson.toString());
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()), T);
        }
    }

    private boolean isValid(PushMessage pe) {
        if (pe != null && !TextUtils.isEmpty(pe.messageId) && pe.sendTime != -1L) {
            if (!(pe.latitude < -90.0 || pe.latitude > 90.0)) {
                if (!(pe.longitude < -180.0 || pe.longitude > 180.0)) {
                    return true;
                }
            }
        }
        Logger.ww("", H54dd08ac._se_v1("").intern());
        return false;
    }

    private LinkedHashMap entriesFor(int sendType) {
        return sendType == 2 ? priorityEntries : entries;
    }

    private void saveAndNotify(int sendType) {
        saveEntries(sendType);
        if (listener != null) {
            listener.onEmptyChanged(entries.isEmpty() && priorityEntries.isEmpty());
        }
    }

    private void trimTo(int newSize) {
        int size = entries.size();
        if (size > newSize) {
            String msg = H54dd08ac._se_v1("").intern() + size + H54dd08ac._se_v1("").intern() + newSize + H54dd08ac._se_v1("").intern();
            Logger.dd(H54dd08ac._se_v1("").intern(), msg);
            Iterator it = entries.values().iterator();
            while (it.hasNext()) {
                if (size <= newSize) {
                    break;
                }
                PushMessage pe = (PushMessage) it.next();
                it.remove();
                size--;
                if (pe != null && listener != null) {
                    listener.onRemoved(pe);
                }
            }
            saveAndNotify(1);
        }
    }

    public void setCapacity(int newSize) {
        SettingsCache.setRetryCount(context, newSize);
        this.capacity = newSize;
        trimTo(this.capacity);
    }

    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.capacity = SettingsCache.getIntOrDefault(context, 10);

        restoreCache(context);
        trimTo(this.capacity);
    }

    public void removeEntry(PushMessage pe) {
        if (pe == null || TextUtils.isEmpty(pe.messageId)) {
            return;
        }
        int type = pe.sendType;
        String entryId = pe.messageId;
        LinkedHashMap entries = entriesFor(type);
        String msg = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(entries.size()).append(H54dd08ac._se_v1("").intern()).append(type).toString();
        String T = H54dd08ac._se_v1("").intern();
        Logger.dd(T, msg);

        PushMessage removePe = (PushMessage) entries.remove(entryId);
        if (removePe == null) {
            Logger.d(T, ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(pe.messageId).append(H54dd08ac._se_v1("").intern()).toString());
            return;
        }

        saveAndNotify(type);

        if (listener != null) {
            listener.onRemoved(pe);
        }
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public void removeKey(String key) {
        String msg = H54dd08ac._se_v1("").intern() + key;
        String T = H54dd08ac._se_v1("").intern();
        Logger.d(T, msg);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        PushMessage pe1 = (PushMessage) entries.get(key);
        PushMessage pe2 = (PushMessage) priorityEntries.get(key);
        if (pe1 != null) {
            removeEntry(pe1);
        }
        if (pe2 != null) {
            removeEntry(pe2);
        }
        if (pe1 == null && pe2 == null) {
            Logger.d(T, H54dd08ac._se_v1("").intern() + key + H54dd08ac._se_v1("").intern());
        }
    }

    public void applyUpdate(String key, JSONObject upd, boolean notify) {
        if (TextUtils.isEmpty(key) || upd == null || upd.length() == 0) {
            return;
        }

        String typeKey = H54dd08ac._se_v1("").intern();
        int sendType = 1;
        if (upd.has(typeKey)) {
            sendType = upd.optInt(typeKey, 1);
        } else {
            updateEntry(key, upd, 1, notify);
            sendType = 2;
        }

        updateEntry(key, upd, sendType, notify);
    }

    public void replaceFromArray(JSONArray msgs) {
        if (msgs == null) {
            return;
        }

        LinkedHashMap newPriorities = new LinkedHashMap();
        try {
            for (int i = 0; i < (msgs.length() <= maxEntries ? msgs.length() : maxEntries); ++i) {
                JSONObject json = msgs.getJSONObject(i);
                PushMessage newPe = PushMessage.parse(json);
                newPriorities.put(newPe.messageId, newPe);
            }
        } catch (Throwable e) {
            String msg = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            Logger.dd(H54dd08ac._se_v1("").intern(), msg);
            return;
        }

        priorityEntries = newPriorities;
        saveAndNotify(2);
        if (listener != null) {
            listener.onUpdated(null, null);
        }
    }

    public LinkedHashMap getAllEntries() {
        LinkedHashMap finalMap = new LinkedHashMap();
        finalMap.putAll(priorityEntries);
        finalMap.putAll(entries);
        return finalMap;
    }

    public void addEntry(PushMessage pe) {
        if (!isValid(pe)) {
            return;
        }

        int type = pe.sendType;
        LinkedHashMap entries = entriesFor(type);
        String msg = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(entries.size()).append(H54dd08ac._se_v1("").intern()).append(type).toString();
        String T = H54dd08ac._se_v1("").intern();
        Logger.dd(T, msg);

        PushMessage currentPe = (PushMessage) entries.get(pe.messageId);
        if (currentPe == null) {
            if (type == 2 && entries.size() >= maxEntries) {
                Logger.dd(T, ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(maxEntries).append(H54dd08ac._se_v1("").intern()).append(pe.messageId).toString());
                return;
            }
            if (pe.expireTime * 1000L <= System.currentTimeMillis()) {
                Logger.dd(T, ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(pe.messageId).append(H54dd08ac._se_v1("").intern()).toString());
                return;
            }

            if (type != 2) {
                trimTo(capacity - 1);
            }
            entries.put(pe.messageId, pe);
            if (listener != null) {
                listener.onAdded(pe);
            }
        } else {
            if (pe.expireTime * 1000L <= System.currentTimeMillis()) {
                removeEntry(currentPe);
            } else {
                PushMessage ne = pe;

                PushMessage old = currentPe;

                ne.copyFrom(old);

                entries.put(pe.messageId, ne);
                if (listener != null) {
                    listener.onUpdated(old, ne);
                }
            }
        }

        saveAndNotify(type);
    }

    public int count() {
        return entries.size() + priorityEntries.size();
    }
}
