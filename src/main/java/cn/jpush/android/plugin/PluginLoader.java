/*
 * Loads a plugin APK described by the core SDK's dynamic info map. It builds a Resources object
 * over the APK and a PluginClassLoader for its code, then serves lookups of classes and static int
 * fields. load reads the map, and loadPlugin may first copy the APK into a read-only cache file,
 * then parses it and fills the three instance fields; deleteStaleCache then drops that copy and
 * its cache entry. The static pluginCache is shared by every load in the process. The setters must
 * run before getIntField or loadPluginClass are used.
 */
package cn.jpush.android.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.internal.JConstants;
import cn.jpush.android.advert.CryptoUtil;
import cn.jiguang.device.IoUtils;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

import common.util.log.helper.ErrorLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginLoader {
    
    /**
     * Upper-case digits, so toHex turns the byte 0x0F into "0F".
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Maps the hash of an original APK path to the absolute path of its cached copy; it is static,
     * so every load in the process shares it.
     */
    private static final Map pluginCache = new ConcurrentHashMap();

    private ClassLoader classLoader;
    private Resources resources;
    private String packageName;

    /**
     * Flag 1 is PackageManager.GET_ACTIVITIES; the call returns null when the archive cannot be
     * parsed, and loadPlugin then returns null.
     */
    private static PackageInfo getArchiveInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 1);
    }

    /**
     * Returns null when the info is not a Map, the source path is empty, the APK cannot be parsed,
     * or anything throws; every Throwable is logged and swallowed here.
     */
    public static PluginLoader load(Context ctx) {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            Object dyInfo = JCoreHelper.getDyInfo(ctx, 2);
            Logger.d(TAG, H54dd08ac._se_v1("").intern() + dyInfo);
            if (dyInfo instanceof Map) {
                Map info = (Map) dyInfo;
                String src = (String) info.get(H54dd08ac._se_v1("").intern());
                Logger.d(TAG, H54dd08ac._se_v1("").intern() + src);
                if (!TextUtils.isEmpty(src)) {
                    // Two further map entries become the optimized directory and the native
                    // library path; isFromActivity is false, so with core SDK version 440 or above
                    // no cache copy is made.
                    return loadPlugin(ctx, src, (String) info.get(H54dd08ac._se_v1("").intern()), (String) info.get(H54dd08ac._se_v1("").intern()), false);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
        Logger.d(TAG, H54dd08ac._se_v1("").intern());
        return null;
    }

    private static PluginLoader loadPlugin(Context context, String apkFilePath, String optimizedDirectory,
            String libraryPath, boolean isFromActivity) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        String apkPath = copyPluginToCache(context, apkFilePath, isFromActivity);
        PackageInfo archiveInfo = getArchiveInfo(context, apkPath);
        String TAG = H54dd08ac._se_v1("").intern();
        if (archiveInfo != null) {
            Logger.d(TAG, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(archiveInfo.packageName).toString());
            // The AssetManager is created reflectively, and a single-String method looked up by
            // name is invoked on it with the APK path; the resulting Resources reuses the host's
            // display metrics and configuration.
            AssetManager assetManager = (AssetManager) AssetManager.class.newInstance();
            AssetManager.class.getMethod(H54dd08ac._se_v1("").intern(), String.class).invoke(assetManager, apkPath);
            Resources resources = new Resources(assetManager, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
            PluginLoader pluginLoader = new PluginLoader();
            pluginLoader.setResources(resources);
            pluginLoader.setPackageName(archiveInfo.packageName);
            // The host's class loader serves as the fallback for classes the plugin lacks.
            pluginLoader.setClassLoader(new PluginClassLoader(apkPath, optimizedDirectory, libraryPath, context.getClassLoader()));
            // This runs only after the class loader has been built on apkPath, so any removal of
            // the copy happens after loading has used it.
            deleteStaleCache(context, apkFilePath, apkPath, isFromActivity);
            Logger.d(TAG, H54dd08ac._se_v1("").intern() + apkPath + H54dd08ac._se_v1("").intern() + apkFilePath);
            return pluginLoader;
        }
        Logger.d(TAG, H54dd08ac._se_v1("").intern());
        return null;
    }

    // On Android 14+ targets the plugin file is copied into the cache dir and made read-only before loading
    private static String copyPluginToCache(Context context, String apkPath, boolean isFromActivity) {
        String TAG = H54dd08ac._se_v1("").intern();
        FileOutputStream fileOutputStream = null;
        FileInputStream inputStream = null;
        try {
            // Copying happens only when both the device and the app's target SDK are 34 or higher;
            // otherwise the original path is used unchanged.
            if (Build.VERSION.SDK_INT < 34 || context.getApplicationInfo().targetSdkVersion < 34) {
                return apkPath;
            }
            if (!isFromActivity && JConstants.SDK_VERSION_INT >= 440) {
                return apkPath;
            }
            String md5Path = md5(apkPath);
            // A repeated load of the same original path reuses the copy recorded earlier instead
            // of copying again.
            if (pluginCache.containsKey(md5Path)) {
                Logger.d(TAG, H54dd08ac._se_v1("").intern());
                return (String) pluginCache.get(md5Path);
            }
            // md5 returns null for a null or empty input, so an unknown process name falls back to
            // the original path.
            String md5Package = md5(PushUtils.getProcessName(context));
            if (TextUtils.isEmpty(md5Package)) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                return apkPath;
            }
            // The copy's name comes from the process-name hash plus the file name, so different
            // processes loading the same APK write separate copies in their own subdirectories.
            String md5App = md5(md5Package + new File(apkPath).getName());
            if (TextUtils.isEmpty(md5App)) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                return apkPath;
            }
            String outputDir = String.valueOf(context.getCacheDir()) + File.separator + H54dd08ac._se_v1("").intern();
            File outputFile = new File(outputDir, md5Package + File.separator + md5App + H54dd08ac._se_v1("").intern());
            // An earlier copy is deleted first because it may have been made read-only, and
            // FileOutputStream could not reopen it for writing.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.getParentFile().mkdirs();
            outputFile.createNewFile();
            inputStream = new FileInputStream(apkPath);
            fileOutputStream = new FileOutputStream(outputFile);
            byte[] bArr = new byte[8192];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            outputFile.setReadOnly();
            // The path is recorded only after a complete copy; any exception on the way returns
            // the original path and leaves no cache entry.
            pluginCache.put(md5Path, outputFile.getAbsolutePath());
            Logger.d(TAG, H54dd08ac._se_v1("").intern() + outputFile.getName());
            return outputFile.getAbsolutePath();
        } catch (Throwable th) {
            Logger.w(TAG, H54dd08ac._se_v1("").intern() + th.getMessage());
            return apkPath;
        } finally {
            // Both streams are closed on every exit path, including the early returns where they
            // are still null.
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly((Closeable) inputStream);
        }
    }

    /**
     * Each byte becomes two characters, high nibble first. For 0xA7, (0xA7 & 0xF0) >>> 4 = 10
     * gives 'A' and 0xA7 & 0x0F = 7 gives '7', so the result is "A7". The masks stop sign
     * extension for negative bytes.
     */
    private static String toHex(byte[] l) {
        StringBuilder stringBuilder = new StringBuilder(l.length * 2);
        for (int i = 0; i < l.length; i++) {
            stringBuilder.append(HEX_DIGITS[(l[i] & 240) >>> 4]);
            stringBuilder.append(HEX_DIGITS[l[i] & 15]);
        }
        return stringBuilder.toString();
    }

    /**
     * Runs under the same conditions as copyPluginToCache: the API 34 checks pass, and the caller
     * is an activity or the core SDK version is below 440. It removes the cache entry and deletes
     * the copied file only when the copied path differs from the original, so the source APK is
     * never deleted here.
     */
    private static void deleteStaleCache(Context context, String originalPath, String copiedPath, boolean treatAndroid14) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (Build.VERSION.SDK_INT < 34 || context.getApplicationInfo().targetSdkVersion < 34
                || TextUtils.isEmpty(originalPath) || TextUtils.isEmpty(copiedPath)) {
            return;
        }
        if (treatAndroid14 || JConstants.SDK_VERSION_INT < 440) {
            try {
                // The key is hashed the same way copyPluginToCache stores it, so only paths that
                // were actually copied are found.
                String key = md5(originalPath);
                if (pluginCache.containsKey(key) && !TextUtils.equals(originalPath, copiedPath)) {
                    pluginCache.remove(key);
                    File copiedFile = new File(copiedPath);
                    if (copiedFile.exists()) {
                        copiedFile.delete();
                        Logger.d(TAG, H54dd08ac._se_v1("").intern() + copiedFile.getAbsolutePath());
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.logWarning(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
            }
        }
    }

    /**
     * Returns the upper-case hex digest of the input's default-charset bytes, using the algorithm
     * named by CryptoUtil.aesKey. It returns null for null or empty input and for any failure,
     * which callers treat as "cannot hash".
     */
    private static String md5(String input) {
        if (input != null) {
            if (!"".equals(input)) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(CryptoUtil.aesKey);
                    messageDigest.update(input.getBytes());
                    return toHex(messageDigest.digest());
                } catch (Throwable th) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Builds a class name from packageName, a separator string and fieldDescriptor, loads it
     * through the plugin loader and reads a public static field. Any failure, such as a missing
     * class or field, a non-Integer value or a null that cannot be unboxed, is logged and yields
     * 0, which looks the same as a real zero.
     */
    public int getIntField(String fieldDescriptor, String fieldName) {
        int i;
        String fieldPath = packageName + H54dd08ac._se_v1("").intern() + fieldDescriptor;
        String TAG = H54dd08ac._se_v1("").intern();
        Logger.d(TAG, H54dd08ac._se_v1("").intern()
                + fieldPath + H54dd08ac._se_v1("").intern() + fieldName);
        try {
            i = (Integer) classLoader.loadClass(fieldPath).getField(fieldName).get(null);
        } catch (Throwable th) {
            ErrorLogger.logError(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
            i = 0;
        }
        return i;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns null after a warning when neither the plugin nor the host has the class; other
     * throwables propagate to the caller.
     */
    public Class loadPluginClass(String className) {
        try {
            return classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            String TAG = H54dd08ac._se_v1("").intern();
            String message = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            Logger.ww(TAG, message);
            return null;
        }
    }
}
