/*
 * Checks whether a package is installed under the expected shared user ID and declares a service
 * matching an expected class name, compared case-insensitively. PushManager uses this result to
 * decide whether to create a BindingBridge at all.
 */
package cn.jpush.android.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.log.Logger;

public final class ServiceChecker {
    public static boolean isServiceDeclared(Context context, String packageName) {
        String logTag = H54dd08ac._se_v1("").intern();
        PackageManager packageManager = context.getPackageManager();
        ServiceInfo[] services = null;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            String sharedUserId = packageInfo.sharedUserId;
            // Comparing from the constant side means a null sharedUserId simply fails the check. A
            // package under any other user ID is rejected before its services are examined.
            if (!H54dd08ac._se_v1("").intern().equals(sharedUserId)) {
                Logger.warn(logTag, packageName + H54dd08ac._se_v1("").intern() + sharedUserId);
                return false;
            }
            // PackageInfo.services is null when the package declares no services.
            services = packageInfo.services;
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed: treated as having no services
        }

        // This covers both an uninstalled package and one that declares no services.
        if (services == null) {
            Logger.debugStrict(logTag, H54dd08ac._se_v1("").intern() + packageName);
            return false;
        }

        for (int i = 0; i < services.length; ++i) {
            Logger.debugStrict(logTag, H54dd08ac._se_v1("").intern() + services[i].name);
            String name = services[i].name;
            // Returns on the first match. Each name checked before it is logged.
            if (H54dd08ac._se_v1("").intern().equalsIgnoreCase(name)) {
                return true;
            }
        }

        return false;
    }
}
