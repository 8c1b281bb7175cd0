/*
 * Keeps report JSON on disk as randomly named files under a cache root, with one subdirectory per
 * app key, and later merges, deduplicates, sends and trims them. saveCache writes new files.
 * scheduleUpload queues a background task, and processAllCaches walks each subdirectory through
 * processDirectory. The running flag and the skippedFiles map are shared across calls, and the
 * resolved cache root and process suffix are kept once found. processDirectory always runs
 * mergeCaches, removeDuplicates, sendCachedFiles and trimDirectory in that order.
 */
package cn.jiguang.report3;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.appinfo2.ComponentRouter;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.JsonUtils;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.device.SafeFileStore.SafeFileFilter;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class CacheManager {
    /**
     * True only while processAllCaches is running, and cleared in its finally block;
     * scheduleUpload reads it to avoid queuing another run.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Files mapped to true are skipped by sendCachedFiles and removeDuplicates; markFile adds them
     * and unmarkFile removes them.
     */
    private static ConcurrentHashMap skippedFiles = new ConcurrentHashMap();
    /**
     * Stays null until a non-empty process name is seen; it is then "" for the main process, or
     * the process name with its package prefix replaced.
     */
    private static String processSuffix = null;
    /**
     * Cached only once SafeFileStore.cacheFile returns a file, so a failed lookup is retried on
     * the next call.
     */
    private static String cacheRoot = null;

    /**
     * str is appended straight after the app-key directory with no separator added, so a str of
     * "/a" on dir ".../k" gives ".../k/a/<uuid>".
     */
    public static File newCacheFile(Context context, String str) {
        return new File(getCacheDirPath(context) + str + File.separator + UUID.randomUUID().toString());
    }

    /**
     * When z is true the file is marked before it is written, so a pass running at the same time
     * will not pick it up half-written or send it until unmarkFile is called.
     */
    public static File saveCache(Context context, String str, JSONObject jSONObject, boolean z) {
        File newCacheFile = newCacheFile(context, str);
        if (z) {
            markFile(newCacheFile);
        }
        SafeFileStore.writeFileAtomic(newCacheFile, jSONObject.toString());
        return newCacheFile;
    }

    /**
     * Lists matching entries in the app files directory and, for each one, deletes a fixed child
     * and then moves the entry into an app-key folder beside it, so parent/X becomes
     * parent/<appKey>/X. A failure on one entry is logged and the loop goes on to the next.
     */
    public static void migrateFiles(Context context) {
        SafeFileFilter safeFileFilter = new SafeFileFilter(false, true, H54dd08ac._se_v1("").intern(), 1);
        String appKey = AppInfoHelper.getAppKey(context);
        File[] files = SafeFileStore.listFilesFiltered(context.getFilesDir(), safeFileFilter, getCacheFilter());
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                SafeFileStore.deleteRecursive(new File(file, H54dd08ac._se_v1("").intern()));
                String str = File.separator + appKey + File.separator + file.getName();
                File file2 = new File(file.getParent() + str);
                // renameTo cannot create missing directories, so the app-key parent must exist
                // before the move; the boolean result of the rename is ignored.
                if (!file2.getParentFile().exists()) {
                    file2.getParentFile().mkdirs();
                }
                file.renameTo(file2);
            } catch (Throwable th) {
                ErrorLogger.logDebug(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * Sends the unmarked regular files in one directory, in the order set by the CacheManager$4
     * comparator, but only after a non-zero uid has been stored. Files whose JSON cannot be read
     * are deleted. An exception on one file is logged and the next file is still tried.
     */
    private static void sendCachedFiles(Context context, File file) {
        long longValue = (Long) PrefsStore.getValue(context, ConfigEntry.uid());
        String intern = H54dd08ac._se_v1("").intern();
        if (longValue == 0L) {
            LogHelper.debug(intern, H54dd08ac._se_v1("").intern());
            return;
        }
        File[] listFilesFiltered = SafeFileStore.listFilesFiltered(file, SafeFileFilter.FILE_FILTER);
        if (listFilesFiltered == null || listFilesFiltered.length == 0) {
            return;
        }
        LinkedList linkedList = new LinkedList();
        for (File file2 : listFilesFiltered) {
            if (!Boolean.TRUE.equals(skippedFiles.get(file2))) {
                linkedList.add(file2);
            }
        }
        if (linkedList.isEmpty()) {
            return;
        }
        LogHelper.debug(intern, ErrorLogger.startBuilder(H54dd08ac._se_v1("").intern()).append(describeFile(file)).append(H54dd08ac._se_v1("").intern()).append(linkedList.size()).append(H54dd08ac._se_v1("").intern()).toString());
        // trimDirectory sorts with the same comparator, so sending and trimming see the files in
        // the same order.
        Collections.sort(linkedList, new CacheManager$4());
        for (File cacheFile : (LinkedList<File>) linkedList) {
            try {
                JSONObject jSONObject = JsonCacheFile.readJson(cacheFile);
                if (jSONObject == null) {
                    SafeFileStore.deleteRecursive(cacheFile);
                    continue;
                }
                // The file is marked before sending so that dedup or another send pass skips it
                // while the report is in flight.
                markFile(cacheFile);
                Set types = ReportSender.parseTags(jSONObject);
                LogHelper.debug(intern, H54dd08ac._se_v1("").intern() + types);
                // A result of -2 stops sending the remaining files
                if (ReportSender.sendReport(context, types, jSONObject, cacheFile, null) == -2) {
                    return;
                }
            } catch (Throwable th) {
                ErrorLogger.logWarning(H54dd08ac._se_v1("").intern(), th, intern);
            }
        }
    }

    /**
     * Slot 0 always holds the fixed directory filter, and each name goes one slot later, so two
     * names give an array of three filters. Every entry SafeFileStore returns for them is deleted
     * recursively from the files directory.
     */
    public static void deleteCaches(Context context, String... strArr) {
        FileFilter[] fileFilterArr;
        if (strArr == null || strArr.length == 0) {
            fileFilterArr = new FileFilter[1];
        } else {
            fileFilterArr = new FileFilter[strArr.length + 1];
            for (int i = 0; i < strArr.length; i++) {
                fileFilterArr[i + 1] = SafeFileFilter.forName(strArr[i]);
            }
        }
        fileFilterArr[0] = new SafeFileFilter(false, true, H54dd08ac._se_v1("").intern(), 1);
        File[] files = SafeFileStore.listFilesFiltered(context.getFilesDir(), fileFilterArr);
        if (files != null) {
            for (File file : files) {
                SafeFileStore.deleteRecursive(file);
            }
        }
    }

    /**
     * Returns a new filter instance on each call.
     */
    public static FileFilter getCacheFilter() {
        return new CacheManager$1();
    }

    /**
     * A null file is ignored; removing the mark makes the file eligible again for sending and
     * dedup.
     */
    public static void unmarkFile(File file) {
        if (file != null) {
            skippedFiles.remove(file);
        }
    }

    /**
     * Builds the key set passed to JsonCacheFile.fromFile: five fixed keys plus every top-level
     * key that wrapSdkVersionInfo writes into an empty object. Repeated keys collapse in the
     * HashSet.
     */
    private static Set getSdkKeys() {
        HashSet hashSet = new HashSet();
        hashSet.add(H54dd08ac._se_v1("").intern());
        hashSet.add(H54dd08ac._se_v1("").intern());
        hashSet.add(H54dd08ac._se_v1("").intern());
        hashSet.add(H54dd08ac._se_v1("").intern());
        hashSet.add(H54dd08ac._se_v1("").intern());
        JSONObject jSONObject = new JSONObject();
        ActionManager.getInstance().wrapSdkVersionInfo(jSONObject);
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            hashSet.add(keys.next());
        }
        return hashSet;
    }

    public static void scheduleUpload(Context context) {
        // Skips scheduling while a run is in progress
        if (running.get()) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        boolean noService = TextUtils.isEmpty(ComponentRouter.getServiceName(context));
        String intern = H54dd08ac._se_v1("").intern();
        BaseTask task;
        String taskName;
        // Both branches build the same task with the same arguments. Only the task name differs,
        // and the first name is chosen when a service name is set and the current process name
        // equals the package name.
        if (!noService && context.getPackageName().equals(DeviceInfo.getProcessName(context))) {
            task = new CacheManager$2(intern, context);
            taskName = H54dd08ac._se_v1("").intern();
        } else {
            task = new CacheManager$2(intern, context);
            taskName = H54dd08ac._se_v1("").intern();
        }
        ExecutorManager.execute(taskName, task);
    }

    /**
     * Folds the files of a fixed subdirectory from left to right, and does nothing if the base
     * info is empty. With files A, B, C: the accumulator starts as A; if A.mergeOrSave(B) is true
     * it stays A; if A.mergeOrSave(C) is false it becomes C; finally C.mergeOrSave(null) runs. Any
     * Throwable is logged and not rethrown.
     */
    private static void mergeCaches(Context context, File file) {
        String intern = H54dd08ac._se_v1("").intern();
        try {
            JSONObject buildBaseInfo = ReportSender.buildBaseInfo(context);
            if (!JsonUtils.isEmptyJson(buildBaseInfo)) {
                File file2 = new File(file, H54dd08ac._se_v1("").intern());
                FileFilter fileFilter = SafeFileFilter.FILE_FILTER;
                File[] listFilesFiltered = SafeFileStore.listFilesFiltered(file2, fileFilter);
                if (listFilesFiltered != null && listFilesFiltered.length != 0) {
                    LogHelper.debug(intern, H54dd08ac._se_v1("").intern() + describeFile(file) + H54dd08ac._se_v1("").intern() + listFilesFiltered.length + H54dd08ac._se_v1("").intern());
                    File file3 = new File(file, H54dd08ac._se_v1("").intern());
                    // The first file may give null; the loop then adopts the first later file that
                    // is not null.
                    JsonCacheFile jsonCacheFile = JsonCacheFile.fromFileWith(listFilesFiltered[0], buildBaseInfo);
                    for (int i = 1; i < listFilesFiltered.length; i++) {
                        JsonCacheFile jsonCacheFile2 = JsonCacheFile.fromFileWith(listFilesFiltered[i], buildBaseInfo);
                        if (jsonCacheFile2 != null && (jsonCacheFile == null || !jsonCacheFile.mergeOrSave(jsonCacheFile2, file3))) {
                            jsonCacheFile = jsonCacheFile2;
                        }
                    }
                    if (jsonCacheFile != null) {
                        jsonCacheFile.mergeOrSave(null, file3);
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logWarning(H54dd08ac._se_v1("").intern(), th, intern);
        }
    }

    /**
     * A null file is ignored.
     */
    private static void markFile(File file) {
        if (file != null) {
            skippedFiles.put(file, true);
        }
    }

    /**
     * Trimming runs last, so the size cap is applied to what is left after merging, dedup and
     * sending.
     */
    private static void processDirectory(Context context, File file) {
        LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.startBuilder(H54dd08ac._se_v1("").intern()).append(describeFile(file)).toString());
        mergeCaches(context, file);
        removeDuplicates(file);
        sendCachedFiles(context, file);
        trimDirectory(file);
    }

    // Deletes the files that push the directory's total size past 1 MB, in sort order
    private static void trimDirectory(File file) {
        // A directory with zero or one file returns at once, so a single file is never trimmed
        // however large it is.
        int i = 0;
        File[] listFilesFiltered = SafeFileStore.listFilesFiltered(file, SafeFileFilter.FILE_FILTER);
        if (listFilesFiltered == null || listFilesFiltered.length <= 1) {
            return;
        }
        List asList = Arrays.asList(listFilesFiltered);
        Collections.sort(asList, new CacheManager$4());
        Iterator<File> it = asList.iterator();
        while (it.hasNext()) {
            File next = it.next();
            // The running total includes files already deleted, so once it passes 1048576 every
            // later file goes. For sizes 614400, 512000 and 102400, the totals are 614400 (kept),
            // 1126400 (deleted) and 1228800 (deleted).
            i = (int) (i + next.length());
            if (i > 1048576) {
                SafeFileStore.deleteRecursive(next);
            }
        }
        if (asList.size() < listFilesFiltered.length) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.startBuilder(H54dd08ac._se_v1("").intern()).append(describeFile(file)).append(H54dd08ac._se_v1("").intern()).append(listFilesFiltered.length).append(H54dd08ac._se_v1("").intern()).append(asList.size()).toString());
        }
    }

    /**
     * Synchronized so the lazy fields are set by one thread at a time. If no cache file is
     * available, a fallback string is returned uncached.
     */
    private static synchronized String getCacheRoot(Context context) {
        if (!TextUtils.isEmpty(cacheRoot)) {
            return cacheRoot;
        }
        if (processSuffix == null) {
            String processName = DeviceInfo.getProcessName(context);
            if (!TextUtils.isEmpty(processName)) {
                // replaceFirst treats its first argument as a regular expression, so dots in the
                // package name match any character.
                processSuffix = processName.equals(context.getPackageName()) ? "" : processName.replaceFirst(context.getPackageName() + H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        }
        File cacheFile = SafeFileStore.cacheFile(processSuffix != null ? H54dd08ac._se_v1("").intern() + processSuffix : H54dd08ac._se_v1("").intern());
        if (cacheFile != null) {
            cacheRoot = cacheFile.getAbsolutePath();
            return cacheRoot;
        }
        return H54dd08ac._se_v1("").intern() + processSuffix;
    }

    /**
     * Merges unmarked files from a fixed subdirectory that share the same extra JSON, using
     * String.valueOf as the key, so every null extraJson shares the key "null". The map is seeded
     * with the newest top-level file. A file whose merge is refused, or whose key is new, becomes
     * the holder for that key, and every holder is flushed with null at the end.
     */
    private static void removeDuplicates(File file) {
        String intern = H54dd08ac._se_v1("").intern();
        try {
            File[] listFilesFiltered = SafeFileStore.listFilesFiltered(new File(file, H54dd08ac._se_v1("").intern()), SafeFileFilter.FILE_FILTER);
            if (listFilesFiltered == null || listFilesFiltered.length == 0) {
                return;
            }
            LinkedList linkedList = new LinkedList();
            for (File file2 : listFilesFiltered) {
                if (!Boolean.TRUE.equals(skippedFiles.get(file2))) {
                    linkedList.add(file2);
                }
            }
            if (linkedList.isEmpty()) {
                return;
            }
            LogHelper.debug(intern, H54dd08ac._se_v1("").intern() + describeFile(file) + H54dd08ac._se_v1("").intern() + linkedList.size() + H54dd08ac._se_v1("").intern());
            Set sdkKeys = getSdkKeys();
            HashMap hashMap = new HashMap();
            JsonCacheFile fromFile = JsonCacheFile.fromFile(SafeFileStore.latestFile(SafeFileStore.listFilesFiltered(file, SafeFileFilter.FILE_FILTER)), sdkKeys);
            if (fromFile != null) {
                hashMap.put(String.valueOf(fromFile.extraJson), fromFile);
            }
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                JsonCacheFile fromFile2 = JsonCacheFile.fromFile((File) it.next(), sdkKeys);
                if (fromFile2 != null) {
                    String valueOf = String.valueOf(fromFile2.extraJson);
                    JsonCacheFile jsonCacheFile = (JsonCacheFile) hashMap.get(valueOf);
                    if (jsonCacheFile == null || !jsonCacheFile.mergeOrSave(fromFile2, file)) {
                        hashMap.put(valueOf, fromFile2);
                    }
                }
            }
            Iterator it2 = hashMap.values().iterator();
            while (it2.hasNext()) {
                ((JsonCacheFile) it2.next()).mergeOrSave(null, file);
            }
        } catch (Throwable th) {
            ErrorLogger.logWarning(H54dd08ac._se_v1("").intern(), th, intern);
        }
    }

    /**
     * When the app key is empty, a fixed fallback name is used so the path always has an app-key
     * segment.
     */
    private static String getCacheDirPath(Context context) {
        String appKey = AppInfoHelper.getAppKey(context);
        if (TextUtils.isEmpty(appKey)) {
            appKey = H54dd08ac._se_v1("").intern();
        }
        return ErrorLogger.joinParts(new StringBuilder().append(getCacheRoot(context)), File.separator, appKey);
    }

    /**
     * Gives grandparent/parent/name for log messages. If a parent is missing, getName on null
     * throws, and the absolute path is returned instead; for example, /a/b/c/d gives b/c/d.
     */
    private static String describeFile(File file) {
        try {
            File parentFile = file.getParentFile();
            File parentFile2 = parentFile.getParentFile();
            return parentFile2.getName() + File.separator + parentFile.getName() + File.separator + file.getName();
        } catch (Throwable unused) {
            return file.getAbsolutePath();
        }
    }

    /**
     * Processes each subdirectory in listing order. A Throwable stops the rest of the directories
     * and is logged, and the finally block still clears running so a later scheduleUpload is not
     * blocked.
     */
    static void processAllCaches(Context context) {
        String intern = H54dd08ac._se_v1("").intern();
        try {
            running.set(true);
            File[] listFilesFiltered = SafeFileStore.listFilesByPath(getCacheDirPath(context), SafeFileFilter.DIR_FILTER);
            if (listFilesFiltered != null) {
                for (File file : listFilesFiltered) {
                    processDirectory(context, file);
                }
            } else {
                LogHelper.debug(intern, H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable th) {
            LogHelper.error(intern, H54dd08ac._se_v1("").intern() + th);
        } finally {
            running.set(false);
        }
    }
}
