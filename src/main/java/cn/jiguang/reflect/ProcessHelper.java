/*
 * Works out the current process name and whether it is the app's main process, caching each answer
 * in static fields. getProcessName tries Application.getProcessName on API 28 and later, then a
 * reflective static call, then readCmdline. isMainProcess compares that name with
 * getCurrentProcessName. That is the process declared for a service found by findDefaultComponent,
 * or the package name when no such service is found. findDefaultComponent first resolves a service
 * by intent action within the package and, failing that, scans the package's declared components
 * through findComponentInfo.
 */
package cn.jiguang.reflect;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.report2.LogHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class ProcessHelper {
    /**
     * Acts as a cache only when non-empty; a null or empty value makes getProcessName run its
     * lookups again.
     */
    private static String processName;
    /**
     * Once set, even to an empty string, it is returned without another lookup.
     */
    private static String cachedProcessName;
    /**
     * Set to an empty string after a failed search, so findDefaultComponent does not search again
     * in this process.
     */
    private static String componentName;

    /**
     * Returns the first declared component of targetPackage whose class loads and is assignable to
     * targetType. Returns null for invalid arguments, an unsupported type, a missing package or no
     * match.
     */
    private static ComponentInfo findComponentInfo(Context context, String targetPackage, Class targetType) {
        String logTag = H54dd08ac._se_v1("").intern();
        if (context == null || TextUtils.isEmpty(targetPackage) || targetType == null) {
            LogHelper.warn(logTag, H54dd08ac._se_v1("").intern() + context + H54dd08ac._se_v1("").intern() + targetPackage + H54dd08ac._se_v1("").intern() + targetType);
            return null;
        }
        try {
            // Picks the PackageManager flag from the type's base class. A type that extends none
            // of the four keeps the flag at 0, which the switch below does not match, so the
            // method returns null.
            int typeFlag = 0;
            if (Service.class.isAssignableFrom(targetType)){
                typeFlag = PackageManager.GET_SERVICES;
            }
            else if (BroadcastReceiver.class.isAssignableFrom(targetType)){
                typeFlag = PackageManager.GET_RECEIVERS;
            }
            else if (Activity.class.isAssignableFrom(targetType)){
                typeFlag = PackageManager.GET_ACTIVITIES;
            }
            else if (ContentProvider.class.isAssignableFrom(targetType)){
                typeFlag = PackageManager.GET_PROVIDERS;
            }
            PackageInfo packageInfo = ReflectProxy.getPackageInfo(context, targetPackage, typeFlag);
            if (packageInfo == null) {
                return null;
            }
            ComponentInfo[] registeredComponents = null;
            switch (typeFlag) {
                case PackageManager.GET_ACTIVITIES:
                    registeredComponents = packageInfo.activities;
                    break;
                case PackageManager.GET_RECEIVERS:
                    registeredComponents = packageInfo.receivers;
                    break;
                case PackageManager.GET_SERVICES:
                    registeredComponents = packageInfo.services;
                    break;
                case PackageManager.GET_PROVIDERS:
                    registeredComponents = packageInfo.providers;
                    break;
            }
            if (registeredComponents == null) {
                return null;
            }
            // First declared component whose class extends the requested type
            ComponentInfo matchingComponent = null;
            for (ComponentInfo componentInfo : registeredComponents) {
                try {
                    // Classes that this loader cannot load are skipped instead of ending the scan.
                    Class candidateClass = Class.forName(componentInfo.name);
                    if (targetType.isAssignableFrom(candidateClass)) {
                        matchingComponent = componentInfo;
                        break;
                    }
                } catch (Throwable candidateEx) {
                }
            }
            return matchingComponent;
        } catch (Throwable ex) {
            LogHelper.error(logTag, H54dd08ac._se_v1("").intern() + ex);
            return null;
        }
    }

    /**
     * Reads a file in 256-byte chunks and builds a string by casting each byte to char, so
     * multi-byte characters are not decoded. Any IOException, including a missing file, gives an
     * empty string.
     */
    public static String readCmdline() {
        StringBuilder cmdline = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(H54dd08ac._se_v1("").intern());
            try {
                byte[] buffer = new byte[256];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) > 0) {
                    // Each chunk is taken up to its first NUL byte
                    for (int i = 0; i < bytesRead; i++) {
                        if (buffer[i] != 0) {
                            cmdline.append((char) buffer[i]);
                        }
                        else {
                            break;
                        }
                    }
                }
            } catch (Throwable readEx) {
                // Closes the stream before rethrowing so a read failure does not leave the file
                // open.
                try {
                    fis.close();
                } catch (Throwable closeEx) {
                }
                throw readEx;
            }
            fis.close();
            return cmdline.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Returns null or an empty string only if all three sources fail. The outer catch logs the
     * error and returns whatever was last assigned.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
            processName = getProcessNameReflect();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            processName = readCmdline();

        } catch (Throwable ex) {
            String errMsg = ErrorLogger.startWith(H54dd08ac._se_v1("").intern()).append(ex.getMessage()).toString();
            LogHelper.error(H54dd08ac._se_v1("").intern(), errMsg);
        }
        return processName;
    }

    /**
     * Resolves the intent to a single service and returns its class name. When permission is
     * non-empty, a check result of 0 (PackageManager.PERMISSION_GRANTED) is also required. Any
     * failure, including no service resolving, returns an empty string.
     */
    private static String resolveServiceName(Context context, Intent intent, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            ResolveInfo resolveInfo = pm.resolveService(intent, 0);
            PackageManager pm2 = context.getPackageManager();
            String name = null;
            if (resolveInfo.serviceInfo != null) {
                name = resolveInfo.serviceInfo.name;
            }
            if (!TextUtils.isEmpty(name)) {
                if (TextUtils.isEmpty(permission) || pm2.checkPermission(permission, resolveInfo.activityInfo.packageName) == 0) {
                    return name;
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Looks up the process attribute of serviceName within the calling package; a missing service
     * returns an empty string.
     */
    private static String getServiceProcessName(Context context, String serviceName) {
        try {
            ComponentName componentName = new ComponentName(context.getPackageName(), serviceName);
            ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
            return serviceInfo.processName;
        } catch (Throwable ex) {
            return "";
        }
    }

    /**
     * Loads the named class without initialising it and invokes a declared no-argument static
     * method; setAccessible lets it reach non-public methods. Returns null if the call fails or
     * yields something other than a String.
     */
    public static String getProcessNameReflect() {
        String result = null;
        try {
            Class activityThreadClass = Class.forName(
                H54dd08ac._se_v1("").intern(), false, Application.class.getClassLoader());
            Method getProcessNameMethod = activityThreadClass.getDeclaredMethod(H54dd08ac._se_v1("").intern());
            getProcessNameMethod.setAccessible(true);
            Object returnValue = getProcessNameMethod.invoke(null);
            if (returnValue instanceof String) {
                result = (String) returnValue;
            }
        } catch (Throwable ex) {
            String errMsg = ErrorLogger.startWith(H54dd08ac._se_v1("").intern()).append(ex.getMessage()).toString();
            LogHelper.error(H54dd08ac._se_v1("").intern(), errMsg);
        }
        return result;
    }

    /**
     * False for a null context or an unknown process name. For example, a process named
     * "app:remote" compared with a main process "app" gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context != null) {
            String processName = getProcessName(context);
            if (!TextUtils.isEmpty(processName)) {
                String mainProcessName = getCurrentProcessName(context);
                return processName.equals(mainProcessName);
            }
        }
        return false;
    }

    public static String getCurrentProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        // When no default component is found, the package name is taken as the main process name.
        // This matches the default process Android gives components that declare no process of
        // their own.
        String comp = findDefaultComponent(context);
        if (TextUtils.isEmpty(comp)) {
            cachedProcessName = context.getPackageName();
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + cachedProcessName);
        }
        else {
            // A lookup failure here caches an empty string. After that, isMainProcess returns
            // false for this process on every call, since a non-empty name never equals it.
            cachedProcessName = getServiceProcessName(context, comp);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + cachedProcessName);
        }
        return cachedProcessName;
    }

    private static String findDefaultComponent(Context context) {
        String logTag = H54dd08ac._se_v1("").intern();
        String logPrefix = H54dd08ac._se_v1("").intern();
        Class baseClass = null;
        try {
            if (componentName != null){
                return componentName;
            }
            // If this class cannot be loaded, baseClass stays null and the fallback scan below
            // returns null at its argument check.
            baseClass = Class.forName(H54dd08ac._se_v1("").intern());
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(H54dd08ac._se_v1("").intern());
            serviceIntent.setPackage(context.getPackageName());
            String resolvedName = resolveServiceName(context, serviceIntent, "");
            if (!TextUtils.isEmpty(resolvedName)) {
                Class resolvedClass = Class.forName(resolvedName);
                // The resolved service is accepted only if its class extends baseClass.
                if (baseClass.isAssignableFrom(resolvedClass)) {
                    componentName = resolvedName;
                    LogHelper.verbose(logTag, logPrefix + componentName + H54dd08ac._se_v1("").intern());
                }
            }
        } catch (Throwable ex) {
            LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + ex);
        }
        // Fall back to scanning the components declared in the package
        if (TextUtils.isEmpty(componentName)) {
            ComponentInfo componentInfo = findComponentInfo(context, context.getPackageName(), baseClass);
            if (componentInfo != null) {
                componentName = componentInfo.name;
                LogHelper.verbose(logTag, logPrefix + componentName + H54dd08ac._se_v1("").intern());
            }
        }
        if (TextUtils.isEmpty(componentName)) {
            componentName = "";
        }
        return componentName;
    }
}
