/*
 * Keeps a deduplicated history of PushTag records in two places: a static in-memory queue capped
 * at 200 and a JSON array file in the app's files directory capped at 50. add fills the queue from
 * the file on first use and rejects records already queued. It then appends the record to both
 * stores, reading the whole file with load, trimming it and rewriting it with save. A file that
 * fails to parse is deleted, so the next add starts from an empty list.
 */
package cn.jpush.android.cache2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.IoUtils;
import cn.jpush.android.helper.Logger;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jpush.android.advert.FileUtils;

/**
 * 记录缓存：内存队列最多保留 200 条，文件中最多保存 50 条
 */
public class RecordCache {

    /**
     * Created on the first add call and never reset; records are held oldest first, so poll drops
     * the oldest.
     */
    private static Queue<PushTag> cache;

    public static synchronized void delete(Context context, String file) {
        if (context == null) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        File cacheFolder = context.getFilesDir();
        if (cacheFolder == null) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        File cacheFile = new File(cacheFolder, file);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    /**
     * Serializes each record through toJson into one JSON array and passes its text to
     * FileUtils.saveString; a null context or list skips the write, and any failure is logged and
     * swallowed.
     */
    private static synchronized void save(Context context, String file, ArrayList<PushTag> records) {
        Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        if (context == null) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }

        if (records == null) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        try {
            File cacheFile = new File(context.getFilesDir(), file);
            JSONArray array = new JSONArray();
            for (int i = 0; i < records.size(); ++i) {
                PushTag record = records.get(i);
                array.put(record.toJson());
            }
            FileUtils.saveString(cacheFile.getAbsolutePath(), array.toString());
        } catch (Throwable e) {
            Logger.ww(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Returns true only when the record is already in the memory queue; a null argument and a
     * successful add both yield false.
     */
    public static boolean add(Context context, PushTag record) {
        String file = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        // The queue is seeded even when context is null; load then returns null and the queue
        // starts empty.
        if (cache == null) {
            cache = new ConcurrentLinkedQueue<>();
            try {
                ArrayList<PushTag> records = load(context, file);
                if (records != null && !records.isEmpty()) {
                    for (PushTag r : records) {
                        cache.offer(r);
                    }
                }
            } catch (Exception e) {
                Logger.ww(tag, H54dd08ac._se_v1("").intern() + e.getMessage());
            }
        }

        if (context == null) {
            Logger.ww(tag, H54dd08ac._se_v1("").intern());
            return false;
        }

        if (record == null) {
            Logger.ww(tag, H54dd08ac._se_v1("").intern());
            return false;
        }

        // Membership is decided by PushTag equality, and a duplicate changes neither the queue nor
        // the file.
        if (cache.contains(record)) {
            Logger.e(tag, H54dd08ac._se_v1("").intern() + record);
            return true;
        }

        // Removing the head before offering keeps the queue at most 200: with 200 queued, the
        // oldest goes and the count returns to 200.
        if (cache.size() >= 200) {
            cache.poll();
        }
        cache.offer(record);

        try {
            ArrayList<PushTag> records = load(context, file);
            if (records == null) {
                records = new ArrayList<>();
            }
            // The file follows the same rule: a 50-entry list loses index 0, the oldest, and is
            // back at 50 after the append.
            if (records.size() >= 50) {
                records.remove(0);
            }
            records.add(record);
            save(context, file, records);
        } catch (Exception e) {
            Logger.ww(tag, H54dd08ac._se_v1("").intern() + e.getMessage());
        }

        return false;
    }

    /**
     * Returns null only for a null context; a missing or empty file gives an empty list.
     */
    private static synchronized ArrayList<PushTag> load(Context context, String file) {
        if (context == null) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return null;
        }
        ArrayList<PushTag> records = new ArrayList<>();
        Closeable in = null;
        try {
            File cacheFile = new File(context.getFilesDir(), file);
            if (cacheFile.exists()) {
                String text = FileUtils.readDecodedText(cacheFile);
                if (!TextUtils.isEmpty(text)) {
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject obj = array.getJSONObject(i);
                        PushTag record = PushTag.fromJson(obj);
                        records.add(record);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
            // On a parse error, records read before the bad entry are still returned, while the
            // file itself is removed.
            delete(context, file);
        } finally {
            IoUtils.closeQuietly(in);
        }
        return records;
    }
}
