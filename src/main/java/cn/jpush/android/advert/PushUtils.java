/*
 * Static helpers for the push SDK cover Intent and Bundle conversion, package and component
 * lookups, permission checks, WebView setup, broadcasts and device or process facts. Several
 * getters keep their result in a static field once it is non-empty or non-null, so later calls
 * skip the lookup; these fields are plain statics with no synchronization. intentToBundle and
 * bundleToIntent use the same keys, so an Intent can be flattened into a Bundle and rebuilt.
 * isValidContentUrl can record a URL's content type in contentTypeCache, and takeCachedValue later
 * reads and removes that entry. checkPushSetup runs isComponentRegistered, canResolveAction and
 * checkNotifyActivity in turn to check the app's manifest setup, and many methods catch Throwable
 * and return null, false, an empty value or a log line instead of throwing.
 */
package cn.jpush.android.advert;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import apkmanager.stringen.v1.H54dd08ac;
import cn.jiguang.device.ByteUtils;

import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.service.JNotifyActivity;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;

import common.util.log.helper.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushUtils {
    /**
     * Content types that isValidContentUrl accepts, filled once by the static initializer and
     * matched by exact string equality through List.contains.
     */
    private static List allowedContentTypes = new ArrayList<>();
    /**
     * Boxed so that null means not yet computed; isMainProcess sets it once and keeps that value
     * for the life of the process.
     */
    private static Boolean mainProcess;
    /**
     * Maps a URL to the content type seen for it; cacheContentType keeps the first value per URL,
     * and entries leave only through takeCachedValue.
     */
    private static LinkedHashMap contentTypeCache = new LinkedHashMap<>();
    /**
     * Empty means not loaded, so getAppLabel keeps querying the package manager until it gets a
     * non-empty label.
     */
    private static String appLabel;
    private static String processName;
    private static String manufacturer;
    /**
     * These three byte arrays are turned into a class name and two method names by
     * ByteUtils.decode for the reflective WebSettings calls in disableFileAccess and
     * enableWebSettingsFlag.
     */
    private static final byte[] webSettingsClassBytes;
    private static final byte[] fileAccessMethodBytes;
    private static final byte[] secondSettingsMethodBytes;
    /**
     * Empty or null means not loaded; getCachedRomInfo reads the system property again while it
     * stays that way.
     */
    private static String cachedRomInfo;
    /**
     * Reflection handles that invokeSystemProperty looks up on first use and then reuses.
     */
    private static Method sysPropGetMethod;
    private static Class sysPropClass;
    /**
     * The single permission that requestNotificationPermission asks for on API 33 and above.
     */
    private static String notificationPermission;

    static {
        // The four accepted content types are added once, at class load, before any other method
        // of the class can run.
        allowedContentTypes.add(H54dd08ac._se_v1("").intern());
        allowedContentTypes.add(H54dd08ac._se_v1("").intern());
        allowedContentTypes.add(H54dd08ac._se_v1("").intern());
        allowedContentTypes.add(H54dd08ac._se_v1("").intern());
        appLabel = "";
        webSettingsClassBytes = new byte[]{};
        fileAccessMethodBytes = new byte[]{};
        secondSettingsMethodBytes = new byte[]{};
        cachedRomInfo = "";
        notificationPermission = H54dd08ac._se_v1("").intern();
        manufacturer = "";
    }

    /**
     * Compares two version strings part by part as longs after splitting on a delimiter, and
     * returns 1, -1 or 0. If A splits into [1, 10] and B into [1, 9], the first pair differs by 0
     * and the second by 10 - 9 > 0, so 1 is returned.
     */
    public static int compareVersion(String versionA, String versionB) {
        String delimiter = H54dd08ac._se_v1("").intern();
        // Identical strings return 0 without any splitting or parsing.
        if (versionA.equals(versionB)) {
            return 0;
        }
        try {
            String[] partsA;
            // String.split takes its argument as a regular expression, so the delimiter is matched
            // as a pattern rather than as plain text.
            String[] partsB = versionB.split(delimiter);

            // Arrays.copyOf pads the shorter array with nulls, and TextUtils.isEmpty treats null
            // as empty, so a missing part counts as 0: [1] against [1, 0] gives 0, and [1] against
            // [1, 2] gives 0 - 2 < 0, so -1.
            int maxLength = Math.max((partsA = versionA.split(delimiter)).length, partsB.length);
            if (partsA.length > partsB.length) {
                partsB = Arrays.copyOf(partsB, maxLength);
            } else if (partsA.length < partsB.length) {
                partsA = Arrays.copyOf(partsA, maxLength);
            }

            for (int i = 0; i < partsA.length; ++i) {
                long diff = (TextUtils.isEmpty(partsA[i]) ? 0L : Long.parseLong(partsA[i]))
                        - (TextUtils.isEmpty(partsB[i]) ? 0L : Long.parseLong(partsB[i]));
                if (diff > 0L) {
                    return 1;
                }
                if (diff < 0L) {
                    return -1;
                }
            }
        } catch (Throwable ex) {
            // A part that is not a plain number makes Long.parseLong throw, and the result then
            // falls back to String.compareTo, which can return any negative or positive int, not
            // only -1 or 1.
            return versionA.compareTo(versionB);
        }
        return 0;
    }

    /**
     * Rebuilds an Intent from a Bundle laid out by intentToBundle, reading action, data,
     * categories, component, flags, package and type from the same keys. A null bundle gives an
     * empty Intent, and if any step throws, the fields set so far are kept and the rest are
     * skipped.
     */
    public static Intent bundleToIntent(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle == null) {
            return intent;
        }
        try {
            String data = bundle.getString(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(data)) intent.setAction(data);

            Uri uriData = (Uri) bundle.getParcelable(H54dd08ac._se_v1("").intern());
            if (uriData != null) intent.setData(uriData);

            String[] categories = bundle.getStringArray(H54dd08ac._se_v1("").intern());
            if (categories != null && categories.length > 0) {
                for (String cat : categories) {
                    intent.addCategory(cat);
                }
            }

            Parcelable compParcel = bundle.getParcelable(H54dd08ac._se_v1("").intern());
            // The cast throws if the parcelable under this key is not a ComponentName; that is
            // caught, so the extras, flags, package and type that follow are then not applied.
            if (compParcel != null) intent.setComponent((ComponentName) compParcel);

            // putExtras copies every bundle entry, including the entries used above for action,
            // data and the rest, so they also show up among the extras of the result.
            intent.putExtras(bundle);
            // getInt gives 0 when the key is absent, and setFlags replaces any flags instead of
            // adding to them.
            intent.setFlags(bundle.getInt(H54dd08ac._se_v1("").intern()));

            String pkg = bundle.getString(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(pkg)) intent.setPackage(pkg);

            String type = bundle.getString(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(type)) intent.setType(type);
        } catch (Throwable e) {
        }
        return intent;
    }

    /**
     * Parses the URI string into an Intent, copies it, adds one category and clears component and
     * selector, so the result can only reach a target through action, data and category matching,
     * never a named class. An empty string gives null, and a malformed URI makes Intent.parseUri
     * throw URISyntaxException to the caller.
     */
    public static Intent parseIntent(String uriString, int flags) throws URISyntaxException {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        Intent intent = Intent.parseUri(uriString, flags);
        Intent result = new Intent(intent);
        result.addCategory(H54dd08ac._se_v1("").intern());
        result.setComponent(null);
        result.setSelector(null);
        return result;
    }

    /**
     * Chooses the PackageManager flag from targetClass's base type, fetches the package's info
     * with that flag through JCoreHelper, and returns the first declared component whose class is
     * targetClass or a subclass of it. Bad arguments, a missing package, no match or any failure
     * give null.
     */
    public static ComponentInfo findComponentInfo(Context context, String packageName, Class targetClass) {
        int componentType;
        String TAG = H54dd08ac._se_v1("").intern();

        if (context == null || TextUtils.isEmpty(packageName) || targetClass == null) {
            Logger.w(TAG, H54dd08ac._se_v1("").intern() + context
                    + H54dd08ac._se_v1("").intern() + packageName + H54dd08ac._se_v1("").intern() + targetClass);
            return null;
        }

        try {
            // The base types are tested in a fixed order: Service, BroadcastReceiver, Activity,
            // then ContentProvider.
            if (Service.class.isAssignableFrom(targetClass)) {
                componentType = PackageManager.GET_SERVICES;
            } else if (BroadcastReceiver.class.isAssignableFrom(targetClass)) {
                componentType = PackageManager.GET_RECEIVERS;
            } else if (Activity.class.isAssignableFrom(targetClass)) {
                componentType = PackageManager.GET_ACTIVITIES;
            } else if (ContentProvider.class.isAssignableFrom(targetClass)) {
                componentType = PackageManager.GET_PROVIDERS;
            } else {
                // A class of none of the four base types gets flag 0; the switch below then
                // matches no case, components stays null and the method returns null.
                componentType = 0;
            }

            PackageInfo pkgInfo = JCoreHelper.getPackageInfo(context, packageName, componentType);
            if (pkgInfo == null) {
                return null;
            }

            ComponentInfo[] components = null;

            switch (componentType) {
                case PackageManager.GET_ACTIVITIES:
                    components = pkgInfo.activities;
                    break;
                case PackageManager.GET_RECEIVERS:
                    components = pkgInfo.receivers;
                    break;
                case PackageManager.GET_SERVICES:
                    components = pkgInfo.services;
                    break;
                case PackageManager.GET_PROVIDERS:
                    components = pkgInfo.providers;
                    break;
            }

            if (components == null) {
                return null;
            }

            ComponentInfo result;
            int len = components.length;
            for (int i = 0; i < len; ++i) {
                result = components[i];
                try {
                    // Passing false for initialize loads each declared class without running its
                    // static initializers, using targetClass's class loader; a component whose
                    // class cannot be loaded is skipped and the loop goes on.
                    Class c = Class.forName(result.name, false, targetClass.getClassLoader());
                    if (targetClass.isAssignableFrom(c)) {
                        return result;
                    }
                } catch (Throwable error) {
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logFailure(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
        return null;
    }

    /**
     * Flattens an Intent into a Bundle under fixed keys, the inverse of bundleToIntent. Action,
     * package and type are stored only when non-empty and data, categories and component only when
     * present, while the flags are always stored. A null intent gives an empty Bundle.
     */
    public static Bundle intentToBundle(Intent intent) {
        Bundle b = new Bundle();
        if (intent == null) {
            return b;
        }
        try {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                b.putString(H54dd08ac._se_v1("").intern(), action);
            }
            Uri data = intent.getData();
            if (data != null) {
                b.putParcelable(H54dd08ac._se_v1("").intern(), data);
            }
            Set categories = intent.getCategories();
            if (categories != null && categories.size() > 0) {
                b.putStringArray(H54dd08ac._se_v1("").intern(), (String[])categories.toArray(new String[0]));
            }
            ComponentName component = intent.getComponent();
            if (component != null) {
                b.putParcelable(H54dd08ac._se_v1("").intern(), component);
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The extras are merged after action, data, categories and component, so an extra
                // with one of those keys overwrites it; flags, package and type are written after
                // the extras and win over them.
                b.putAll(extras);
            }
            b.putInt(H54dd08ac._se_v1("").intern(), intent.getFlags());
            String pkg = intent.getPackage();
            if (!TextUtils.isEmpty(pkg)) {
                b.putString(H54dd08ac._se_v1("").intern(), pkg);
            }
            String type = intent.getType();
            if (!TextUtils.isEmpty(type)) {
                b.putString(H54dd08ac._se_v1("").intern(), type);
            }
        } catch (Throwable e) {
            // Silently ignore
        }
        return b;
    }

    /**
     * Reads the cached content type for a URL and removes it, so a second call for the same key
     * gives null. An empty string is returned only if the map access itself throws.
     */
    public static String takeCachedValue(String key) {
        try {
            String value = (String) contentTypeCache.get(key);
            contentTypeCache.remove(key);
            return value;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Hashes the bytes with the digest algorithm named by CryptoUtil.aesKey and hex-encodes the
     * result through bytesToHex. A null input, or any failure such as an unknown algorithm name,
     * gives null.
     */
    public static String md5Hex(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(CryptoUtil.aesKey);
            digest.update(data);
            return bytesToHex(digest.digest());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns the permissions that hasPermission reports as not granted, in input order. Null or
     * empty input gives null rather than an empty list, while a list whose entries are all granted
     * gives an empty list.
     */
    private static List filterUngrantedPermissions(Context context, List permissions) {
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        List filtered = new ArrayList();
        for (String perm : (List<String>) permissions) {
            if (!hasPermission(context, perm)) {
                filtered.add(perm);
            }
        }
        return filtered;
    }

    /**
     * Sends the intent only when its action equals one of two fixed strings; any other action is
     * dropped without a log. For each receiver class name returned by queryReceivers, a clone is
     * addressed to that class name in the caller's own package and sent as an explicit broadcast.
     */
    public static void sendBroadcastToReceivers(Context context, Intent intent, String permission) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!H54dd08ac._se_v1("").intern().equals(action) &&
                !H54dd08ac._se_v1("").intern().equals(action)) {
            return;
        }
        List receivers = queryReceivers(context, intent, permission);
        String TAG = H54dd08ac._se_v1("").intern();
        if (receivers != null && !receivers.isEmpty()) {
            for (String receiverName : (List<String>) receivers) {
                try {
                    // Each receiver gets its own clone, so setting a component on it leaves the
                    // caller's intent and the other copies unchanged.
                    Intent copy = (Intent) intent.clone();
                    copy.setComponent(new ComponentName(context.getPackageName(), receiverName));
                    // With no permission the broadcast is sent plainly; otherwise only receivers
                    // holding that permission can receive it.
                    if (TextUtils.isEmpty(permission)) {
                        context.sendBroadcast(copy);
                    } else {
                        context.sendBroadcast(copy, permission);
                    }
                } catch (Exception e) {
                    Logger.ww(TAG, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage())
                            .append(H54dd08ac._se_v1("").intern()).append(intent.getAction())
                            .toString());
                }
            }
        } else {
            Logger.ww(TAG, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(intent.getAction()).toString());
        }
    }

    /**
     * Turns off file access through setAllowFileAccess(false), then reflectively calls a
     * one-boolean method whose class and name come from the decoded byte arrays, passing true. If
     * the class or method cannot be found, or settings is null, the Throwable is logged and
     * nothing is thrown.
     */
    public static void disableFileAccess(WebSettings settings) {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            Logger.d(TAG, H54dd08ac._se_v1("").intern());
            settings.setAllowFileAccess(false);
            Class.forName(ByteUtils.decode(webSettingsClassBytes))
                 .getMethod(ByteUtils.decode(fileAccessMethodBytes), Boolean.TYPE)
                 .invoke(settings, Boolean.TRUE);
        } catch (Throwable e) {
            ErrorLogger.logException(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
    }

    /**
     * Removes three named JavaScript interfaces and, on API 21 and above, sets mixed content mode
     * 1, which is WebSettings.MIXED_CONTENT_NEVER_ALLOW.
     */
    public static void removeUnsafeJsInterfaces(WebView webView) {
        try {
            int sdk = Build.VERSION.SDK_INT;
            webView.removeJavascriptInterface(H54dd08ac._se_v1("").intern());
            webView.removeJavascriptInterface(H54dd08ac._se_v1("").intern());
            webView.removeJavascriptInterface(H54dd08ac._se_v1("").intern());
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(1);
            }
        } catch (Throwable error) {
            String message = H54dd08ac._se_v1("").intern() + error;
            Logger.e(H54dd08ac._se_v1("").intern(), message);
            // On failure, an attach listener runs this whole method again each time the view is
            // attached to a window. The listener is never removed, and each failed run adds one
            // more.
            webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    removeUnsafeJsInterfaces(webView);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * Writes one byte as two characters from the alphabet string, high nibble first. The & 0xF is
     * needed because the byte is sign-extended: 0xAB is -85, -85 >> 4 is -6, and -6 & 0xF is 10,
     * so index 10 is used and then 0xB gives index 11.
     */
    private static void appendHexByte(StringBuffer buf, byte val) {
        String alphabet = H54dd08ac._se_v1("").intern();
        buf.append(alphabet.charAt(val >> 4 & 0xF));
        buf.append(alphabet.charAt(val & 0xF));
    }

    /**
     * Returns true only when the external storage state equals one fixed state string. A thrown
     * exception counts as not mounted, and every false result is logged.
     */
    public static boolean isExternalStorageMounted() {
        String TAG = H54dd08ac._se_v1("").intern();
        boolean mounted = false;
        try {
            String state = Environment.getExternalStorageState();
            mounted = state.equals(H54dd08ac._se_v1("").intern());
        } catch (Throwable e) {
            ErrorLogger.logMessageWithThrowable(H54dd08ac._se_v1("").intern(), e, TAG);
        }
        if (!mounted) {
            Logger.d(TAG, H54dd08ac._se_v1("").intern());
        }
        return mounted;
    }

    /**
     * Gives true only when there is an active network that reports itself connected. A missing
     * service or a thrown exception, for example from a missing permission, gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(H54dd08ac._se_v1("").intern());
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                connected = true;
            }
        } catch (Throwable e) {
        }
        return connected;
    }

    /**
     * First tries resolveActivity on an explicit intent, which can only find activities. If that
     * finds nothing, findComponentInfo scans the manifest so that services, receivers and
     * providers also count. A null context gives false.
     */
    public static boolean isComponentRegistered(Context context, Class targetClass) {
        boolean found = false;
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(context, targetClass);
            ResolveInfo info = pm.resolveActivity(intent, 0);
            found = (info != null);
            if (!found) {
                // The ternary keeps found unchanged when the manifest scan returns null.
                found = findComponentInfo(context, context.getPackageName(), targetClass) != null ? true : found;
            }
        } catch (Throwable ex) {
            String msg = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(ex.getMessage()).toString();
            Logger.dd(H54dd08ac._se_v1("").intern(), msg);
        }
        return found;
    }

    /**
     * Checks whether the context currently has a permission. On API 23 and above, apps targeting
     * 23 or above use checkSelfPermission, where 0 is PERMISSION_GRANTED. Apps targeting below 23
     * go through app ops: a permission with no op counts as granted, otherwise noteProxyOpNoThrow
     * must return 0, which is MODE_ALLOWED. Below API 23, permissions are granted at install, so
     * the result is true.
     */
    public static boolean hasPermission(Context context, String permission) {
        String TAG = H54dd08ac._se_v1("").intern();
        boolean isGranted = false;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.getApplicationInfo().targetSdkVersion >= 23) {
                    isGranted = context.checkSelfPermission(permission) == 0;
                } else {
                    String op = AppOpsManager.permissionToOp(permission);
                    if (op == null || ((AppOpsManager) context.getSystemService(H54dd08ac._se_v1("").intern())).noteProxyOpNoThrow(op, context.getPackageName()) == 0) {
                        isGranted = true;
                    }
                }
            } else {
                isGranted = true;
            }
            Logger.w(TAG, new StringBuilder().append(H54dd08ac._se_v1("").intern()).append(isGranted ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()).toString());
        } catch (Throwable ex) {
            // An exception thrown before the decision leaves isGranted false; one thrown by the
            // log call after it keeps the value already set.
            ErrorLogger.logException(ex, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
        return isGranted;
    }

    /**
     * Returns true when the package is installed. Otherwise it logs and then checks whether a view
     * intent for the URI resolves, limited to that package when one is given; any failure gives
     * false.
     */
    public static boolean isPackageOrUriAvailable(Context context, String packageName, String uri) {
        if (isPackageInstalled(context, packageName)) {
            return true;
        }
        ErrorLogger.logConcatenated(H54dd08ac._se_v1("").intern(), packageName, H54dd08ac._se_v1("").intern());
        try {
            return canResolveViewIntent(context, packageName, uri);
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Opens an HttpURLConnection and reads the Content-Type header; getContentType is the call
     * that actually connects and fetches the response headers. The result is true only when the
     * type exactly equals an allowed entry, so a header with added parameters does not match. A
     * malformed URL, a network error or Android's NetworkOnMainThreadException on the main thread
     * all give false.
     */
    public static boolean isValidContentUrl(String urlStr, boolean cacheResult) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (TextUtils.isEmpty(urlStr)) {
            return false;
        }
        String contentType = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            contentType = conn.getContentType();
            Logger.v(TAG, H54dd08ac._se_v1("").intern() + contentType);
            if (isAllowedContentType(contentType)) {
                if (cacheResult) {
                    // Only a type that passed the check is stored, and an existing entry for the
                    // URL is kept.
                    cacheContentType(urlStr, contentType);
                }
                return true;
            } else {
                Logger.ke(TAG, H54dd08ac._se_v1("").intern() + contentType);
            }
        } catch (Throwable ex) {
            // Intentionally suppress
        } finally {
            // The connection is closed on every path, including the early return true, because the
            // finally block runs before the method exits.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Returns the app's label and keeps it once it is non-empty. If the lookup fails, the empty
     * initial value is returned and the next call tries again.
     */
    public static String getAppLabel(Context context) {
        if (!TextUtils.isEmpty(appLabel)) {
            return appLabel;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = context.getPackageManager().getApplicationLabel(appInfo);
            appLabel = label.toString();
        } catch (Throwable e) {
        }
        return appLabel;
    }

    /**
     * Cuts the URL at the first query marker, but only when that marker is past index 0, then
     * returns the text from the last separator onward with the separator itself included. If no
     * separator is found, lastIndexOf gives -1, substring(-1) throws, and the result stays "".
     */
    public static String getLastSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = "";
        try {
            int queryPos = url.indexOf(H54dd08ac._se_v1("").intern());
            if (queryPos > 0) {
                url = url.substring(0, queryPos);
                if (TextUtils.isEmpty(url)) return "";
            }
            int slashPos = url.lastIndexOf(H54dd08ac._se_v1("").intern());
            result = url.substring(slashPos);
        } catch (Throwable ex) {
            // ignore
        }
        return result;
    }

    /**
     * Calls a static get(String, String) method by reflection, so null is passed as the receiver.
     * The class and method are cached after their first lookup, and any failure, including a
     * missing class, gives defaultVal.
     */
    public static String invokeSystemProperty(String key, String defaultVal) {
        try {
            if (sysPropClass == null) {
                sysPropClass = Class.forName(H54dd08ac._se_v1("").intern());
            }
            if (sysPropGetMethod == null) {
                sysPropGetMethod = sysPropClass.getMethod(H54dd08ac._se_v1("").intern(), String.class, String.class);
            }
            return (String) sysPropGetMethod.invoke(null, key, defaultVal);
        } catch (Throwable ex) {
            return defaultVal;
        }
    }

    /**
     * Encodes each byte as two characters, so the buffer is sized at twice the array length. Null
     * and empty arrays both give "".
     */
    public static String bytesToHex(byte[] arr) {
        if (arr == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(arr.length * 2);
        for (byte b : arr) {
            appendHexByte(sb, b);
        }
        return sb.toString();
    }

    /**
     * Returns the class names of broadcast receivers matching the intent, skipping entries with no
     * activityInfo or no name. When a permission is given, a receiver is kept only if its own
     * package holds that permission. Any failure yields the names collected so far.
     */
    public static List queryReceivers(Context context, Intent intent, String permission) {
        ArrayList result = new ArrayList();
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent, 0);
            PackageManager pkgMgr = context.getPackageManager();
            for (ResolveInfo info : infos) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null) {
                    String name = activityInfo.name;
                    if (!TextUtils.isEmpty(name)) {
                        boolean allowed = TextUtils.isEmpty(permission) ||
                                pkgMgr.checkPermission(permission, info.activityInfo.packageName) == PackageManager.PERMISSION_GRANTED;
                        if (allowed) {
                            result.add(name);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // ignore
        }
        return result;
    }

    /**
     * Starts the app's launcher activity, adding the extra under a fixed key when it is non-empty.
     * getLaunchIntent has already added FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity. Nothing happens if there is no launch intent, and failures are
     * logged.
     */
    public static void launchAppWithExtra(Context context, String extra) {
        try {
            Intent launchIntent = getLaunchIntent(context);
            if (launchIntent != null) {
                if (!TextUtils.isEmpty(extra)) {
                    launchIntent.putExtra(H54dd08ac._se_v1("").intern(), extra);
                }
                context.startActivity(launchIntent);
            }
        } catch (Throwable e) {
            String msg = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            Logger.dd(H54dd08ac._se_v1("").intern(), msg);
        }
    }

    /**
     * Uses the same reflective pattern as disableFileAccess: a class decoded from bytes and the
     * second decoded method name, called with true; any failure is logged.
     */
    public static void enableWebSettingsFlag(WebSettings settings) {
        try {
            Class.forName(ByteUtils.decode(webSettingsClassBytes))
                 .getMethod(ByteUtils.decode(secondSettingsMethodBytes), Boolean.TYPE)
                 .invoke(settings, Boolean.TRUE);
        } catch (Throwable e) {
            ErrorLogger.logException(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Returns true when the manufacturer matches a fixed name, ignoring case, or when the cached
     * ROM property starts with a fixed prefix. Otherwise it returns true only if a second system
     * property is non-blank after trimming. Any exception gives false.
     */
    public static boolean isSupportedRom() {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            String romInfo = getCachedRomInfo();
            Logger.d(TAG, H54dd08ac._se_v1("").intern() + romInfo);
            boolean supported = true;
            if (Build.MANUFACTURER.equalsIgnoreCase(H54dd08ac._se_v1("").intern()) ||
                    romInfo.startsWith(H54dd08ac._se_v1("").intern())) {
                return true;
            } else {
                String romTag = getSystemProperty(H54dd08ac._se_v1("").intern());
                Logger.d(TAG, H54dd08ac._se_v1("").intern() + romTag);
                // getSystemProperty already maps failures to "", so both a null and an
                // all-whitespace value count as unsupported here.
                if (romTag == null) supported = false;
                else if (TextUtils.isEmpty(romTag.trim())) supported = false;
                return supported;
            }
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Builds an intent from a fixed action and the parsed URI, limits it to pkg when one is given,
     * and reports whether any activity resolves it. An empty URI or a failure gives false.
     */
    public static boolean canResolveViewIntent(Context context, String pkg, String uri) {
        try {
            if (TextUtils.isEmpty(uri)) {
                return false;
            }
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + uri);
            Intent intent = new Intent(H54dd08ac._se_v1("").intern(), Uri.parse(uri));
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            }
            return context.getPackageManager().resolveActivity(intent, 0) != null;
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Caches Build.MANUFACTURER once it is non-empty; an empty value is read again on the next
     * call.
     */
    public static String getManufacturer() {
        if (!TextUtils.isEmpty(manufacturer)) return manufacturer;
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Throwable e) {
        }
        return manufacturer;
    }

    /**
     * Applies fixed WebView options: file access off, wide viewport with overview mode, DOM
     * storage on, the reflective flag from enableWebSettingsFlag, a fixed text encoding, pinch
     * zoom kept on with the on-screen buttons hidden, no cache, and form data and passwords not
     * saved.
     */
    public static void configureWebSettings(WebSettings settings) {
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        enableWebSettingsFlag(settings);
        settings.setDefaultTextEncodingName(H54dd08ac._se_v1("").intern());
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
    }

    /**
     * The first content type stored for a URL wins, and later calls for the same URL are ignored.
     */
    private static void cacheContentType(String url, String ct) {
        try {
            if (!contentTypeCache.containsKey(url)) {
                contentTypeCache.put(url, ct);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The main process is the one whose name equals the package name. The first answer is kept for
     * good, even false, and a null process name compares as false.
     */
    public static boolean isMainProcess(Context context) {
        if (mainProcess == null) {
            mainProcess = context.getPackageName().equals(getProcessName(context));
        }
        return mainProcess;
    }

    /**
     * An empty name gives false; otherwise the package counts as installed when JCoreHelper
     * returns package info for it.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;
        return JCoreHelper.getPackageInfo(context, pkg, 0) != null;
    }

    /**
     * Trims the string, then tests it against a fixed regex. String.matches needs the whole string
     * to match, not only a part of it, and a failed match is logged.
     */
    public static boolean isValidVersionString(String vStr) {
        if (TextUtils.isEmpty(vStr)) return false;
        String ver = vStr.trim();
        String versionRegex = H54dd08ac._se_v1("").intern();
        boolean match = ver.matches(versionRegex);
        if (!match) {
            String warn = H54dd08ac._se_v1("").intern() + ver;
            Logger.w(H54dd08ac._se_v1("").intern(), warn);
        }
        return match;
    }

    /**
     * The property value is stored whatever it is, but an empty or null value fails the isEmpty
     * check, so the property is read again on the next call.
     */
    private static String getCachedRomInfo() {
        if (!TextUtils.isEmpty(cachedRomInfo)) {
            return cachedRomInfo;
        }
        String prop = getSystemProperty(H54dd08ac._se_v1("").intern());
        cachedRomInfo = prop;
        return prop;
    }

    /**
     * Gets the process name through ProcessNameUtil using the app context from JPushConstants. A
     * failure is logged and returns the old value, and an empty or null name is not kept, so it is
     * looked up again.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) return processName;
        try {
            processName = ProcessNameUtil.getProcessName(JPushConstants.getAppContext(context));
        } catch (Throwable e) {
            ErrorLogger.logFailure(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        return processName;
    }

    /**
     * Null and "" both give null. getBytes uses the platform default charset, which is UTF-8 on
     * Android, and the bytes are then hashed by md5Hex.
     */
    public static String md5String(String str) {
        if (str == null || "".equals(str)) {
            return null;
        }
        return md5Hex(str.getBytes());
    }

    /**
     * Adds the package name as a category, so only activities that declare that category can
     * match. A null resolve result gives false, while a thrown exception is logged and the method
     * returns true.
     */
    public static boolean canResolveAction(Context context, String action) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(action);
            intent.addCategory(context.getPackageName());
            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo == null) {
                return false;
            }
        } catch (Throwable ex) {
            String msg = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(ex.getMessage()).toString();
            Logger.dd(H54dd08ac._se_v1("").intern(), msg);
        }
        return true;
    }

    /**
     * Prefixes the key with the package name and a fixed separator so that keys from different
     * apps stay apart.
     */
    public static String buildPackageScopedKey(Context context, String subKey) {
        return context.getPackageName() + H54dd08ac._se_v1("").intern() + subKey;
    }

    /**
     * Uses "" as the default, so a missing property and a failed lookup both give "".
     */
    public static String getSystemProperty(String key) {
        return invokeSystemProperty(key, "");
    }

    /**
     * On API 28 and above, WebView cannot share one data directory across processes, so any
     * process whose name differs from the package name gets its process name as a directory
     * suffix. The call must come before WebView is first used in that process; otherwise it throws
     * IllegalStateException, which is caught and logged.
     */
    public static void setWebViewDataSuffix(Context context) {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            if (Build.VERSION.SDK_INT >= 28) { // Android P
                String procName = getProcessName(context);
                String pkgName = context.getPackageName();
                if (procName != null && pkgName != null && !pkgName.equals(procName)) {
                    WebView.setDataDirectorySuffix(procName);
                    Logger.d(TAG, H54dd08ac._se_v1("").intern() + procName);
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, H54dd08ac._se_v1("").intern() + e);
        }
    }

    public static void launchMainActivity(Context context) {
        launchAppWithExtra(context, null);
    }

    /**
     * Exact match against the accepted list; a null type matches only if the list held null.
     */
    private static boolean isAllowedContentType(String type) {
        try {
            return allowedContentTypes.contains(type);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the package's launcher intent with FLAG_ACTIVITY_NEW_TASK added. It returns null
     * when the package name is empty or no launcher activity exists, and also when an exception
     * hits before the intent is fetched.
     */
    public static Intent getLaunchIntent(Context context) {
        String TAG = H54dd08ac._se_v1("").intern();
        Intent result = null;
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getApplicationContext().getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                Logger.ww(TAG, H54dd08ac._se_v1("").intern());
                return null;
            }
            result = pm.getLaunchIntentForPackage(pkgName);
            if (result == null) {
                Logger.ww(TAG, H54dd08ac._se_v1("").intern());
                return null;
            }
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Throwable e) {
            ErrorLogger.logException(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
        return result;
    }

    /**
     * The checks for PushActivity, PopWinActivity and the fixed action only log warnings. Only
     * checkNotifyActivity and a non-empty message receiver class from JPushConstants decide
     * whether the result is true.
     */
    public static boolean checkPushSetup(Context context) {
        String TAG = H54dd08ac._se_v1("").intern();
        Logger.dd(TAG, H54dd08ac._se_v1("").intern());
        if (!isComponentRegistered(context, PushActivity.class)) {
            Logger.ww(TAG, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern())
                    .append(PushActivity.class.getCanonicalName()).toString());
            Logger.ww(TAG, H54dd08ac._se_v1("").intern());
        }
        if (!isComponentRegistered(context, PopWinActivity.class)) {
            Logger.ww(TAG, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern())
                    .append(PopWinActivity.class.getCanonicalName()).toString());
            Logger.ww(TAG, H54dd08ac._se_v1("").intern());
        }
        if (!canResolveAction(context, H54dd08ac._se_v1("").intern())) {
            Logger.w(TAG, H54dd08ac._se_v1("").intern());
        }
        if (!checkNotifyActivity(context)) {
            return false;
        }
        if (TextUtils.isEmpty(JPushConstants.getMessageReceiverClass(context))) {
            Logger.ke(TAG, H54dd08ac._se_v1("").intern());
            return false;
        }
        return true;
    }

    /**
     * Succeeds only when JNotifyActivity resolves, its theme equals a named style resource in the
     * app's package, and some activity handles a fixed action with a fixed category plus the
     * package-name category. Any failure, or an exception, gives false.
     */
    public static boolean checkNotifyActivity(Context context) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (context == null) return false;
        try {
            String pkgName = context.getPackageName();
            PackageManager pkgMgr = context.getPackageManager();
            Intent notifyIntent = new Intent(context, JNotifyActivity.class);
            ResolveInfo notifyRes = pkgMgr.resolveActivity(notifyIntent, 0);
            if (notifyRes == null) {
                Logger.ke(TAG, H54dd08ac._se_v1("").intern() + JNotifyActivity.class.getCanonicalName() + H54dd08ac._se_v1("").intern());
                return false;
            }
            int connectedVersion = JCoreHelper.getJCoreSDKVersionInt();
            // A JCore version below 336 combined with an SDK version code of 483 or more is only
            // logged and does not fail the check.
            if (connectedVersion < 336 && JPushConstants.SDK_VERSION_CODE >= 483) {
                Logger.ke(TAG, H54dd08ac._se_v1("").intern() + JPushConstants.SDK_VERSION_CODE
                        + H54dd08ac._se_v1("").intern());
            }
            int notifyTheme = notifyRes.activityInfo.theme;
            // getIdentifier gives 0 when the resource is missing, so an activity declared without
            // a theme, which also reads as 0, passes this comparison.
            int themeId = context.getResources().getIdentifier(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), pkgName);
            if (themeId != notifyTheme) {
                Logger.ke(TAG, H54dd08ac._se_v1("").intern());
                return false;
            }
            Intent actionIntent = new Intent();
            actionIntent.setAction(H54dd08ac._se_v1("").intern());
            actionIntent.addCategory(H54dd08ac._se_v1("").intern());
            actionIntent.addCategory(context.getPackageName());
            ResolveInfo actionRes = pkgMgr.resolveActivity(actionIntent, 0);
            if (actionRes == null) {
                Logger.ke(TAG, H54dd08ac._se_v1("").intern());
                Logger.ke(TAG, H54dd08ac._se_v1("").intern());
                Logger.ke(TAG, H54dd08ac._se_v1("").intern());
                Logger.ke(TAG, H54dd08ac._se_v1("").intern());
                return false;
            }
        } catch (Throwable e) {
            Logger.kd(TAG, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            return false;
        }
        return true;
    }

    /**
     * The context is not used; the result depends only on the JPushConstants.isForeGround flag
     * being 0.
     */
    public static boolean isAppBackground(Context context) {
        return JPushConstants.isForeGround == 0;
    }

    /**
     * Returns ActivityLifecycleHelper's current activity when it has one. Otherwise it calls a
     * static no-argument method on a named class by reflection, reads a private map of records
     * from the returned instance, and takes the first record whose boolean field is false. That
     * record's activity is returned only if it belongs to the caller's package. Any failure gives
     * null.
     */
    public static Activity findTopActivity(Context context) {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            Activity currentActivity = ActivityLifecycleHelper.getCurrentActivity();
            if (currentActivity != null) {
                return currentActivity;
            }
            if (context != null) {
                Class<?> alHelper = Class.forName(H54dd08ac._se_v1("").intern());
                Object instance = alHelper.getMethod(H54dd08ac._se_v1("").intern()).invoke(null);
                Field activitiesField = alHelper.getDeclaredField(H54dd08ac._se_v1("").intern());
                activitiesField.setAccessible(true);
                Map activityMap = (Map) activitiesField.get(instance);
                if (activityMap == null) {
                    Logger.w(TAG, H54dd08ac._se_v1("").intern());
                    return null;
                }
                // The first record whose boolean field is false ends the search, whether or not
                // its activity passes the package check, so the map's iteration order decides
                // which record is used.
                for (Object record : activityMap.values()) {
                    Class recordClass = record.getClass();
                    Field pausedField = recordClass.getDeclaredField(H54dd08ac._se_v1("").intern());
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(record)) {
                        Field activityField = recordClass.getDeclaredField(H54dd08ac._se_v1("").intern());
                        activityField.setAccessible(true);
                        Activity topActivity = (Activity) activityField.get(record);
                        if (topActivity == null) {
                            Logger.w(TAG, H54dd08ac._se_v1("").intern());
                            return null;
                        }
                        if (topActivity.getPackageName().equals(context.getPackageName())) {
                            Logger.d(TAG, H54dd08ac._se_v1("").intern() + topActivity.getLocalClassName());
                            return topActivity;
                        } else {
                            Logger.w(TAG, H54dd08ac._se_v1("").intern() + topActivity.getPackageName()
                                    + H54dd08ac._se_v1("").intern() + context.getPackageName());
                            return null;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logException(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
        return null;
    }

    /**
     * Asks for notificationPermission from an Activity by reflectively calling a (String[], int)
     * method with request code 1. Below API 33 the list stays empty, so filterUngrantedPermissions
     * returns null and nothing is asked. getDeclaredMethod finds only methods declared directly on
     * the named class, and only Exception is caught here, not Error.
     */
    public static void requestNotificationPermission(Context context) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (!(context instanceof Activity)) {
            Logger.ww(TAG, H54dd08ac._se_v1("").intern());
            return;
        }
        try {
            List permsList = new LinkedList();
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < 33) {
                Logger.d(TAG, H54dd08ac._se_v1("").intern() + sdkInt + H54dd08ac._se_v1("").intern());
            } else {
                permsList.add(notificationPermission);
                NotificationManager nm = (NotificationManager) context.getSystemService(H54dd08ac._se_v1("").intern());
                // A disabled notification setting is only logged; the request below still depends
                // on whether hasPermission reports the permission as granted.
                if (!nm.areNotificationsEnabled()) {
                    Logger.ww(TAG, H54dd08ac._se_v1("").intern() + notificationPermission + H54dd08ac._se_v1("").intern());
                }
            }

            List permsToRequest = filterUngrantedPermissions(context, permsList);
            if (permsToRequest == null || permsToRequest.isEmpty()) {
                return;
            }
            Logger.v(TAG, H54dd08ac._se_v1("").intern() + permsToRequest);
            Class.forName(H54dd08ac._se_v1("").intern())
                    .getDeclaredMethod(H54dd08ac._se_v1("").intern(), String[].class, Integer.TYPE)
                    .invoke(context, permsToRequest.toArray(new String[permsToRequest.size()]), 1);
        } catch (Exception ex) {
            Logger.ww(TAG, H54dd08ac._se_v1("").intern() + ex);
        }
    }
}
