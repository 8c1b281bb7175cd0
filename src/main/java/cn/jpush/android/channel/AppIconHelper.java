/*
 * Finds the launcher icon resource id for the running app. It first looks up a named resource in
 * the app's own package, and only when that lookup gives 0 does it fall back to the icon id stored
 * in the package's ApplicationInfo.
 */
package cn.jpush.android.channel;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.Logger;

public class AppIconHelper {
    /**
     * 获取应用程序图标的资源ID
     */
    public static int getAppIconId(Context context) {
        final String TAG = H54dd08ac._se_v1("").intern();


        Resources resources = context.getResources();
        String appPackageName = context.getPackageName();

        // 尝试直接通过资源名称获取图标ID
        int resId = resources.getIdentifier(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), appPackageName);

        // 如果直接通过资源名称无法获取，使用PackageManager的ApplicationInfo获取图标
        if (resId == 0) {
            try {
                android.content.pm.ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                resId = appInfo.icon;
                Logger.i(TAG, H54dd08ac._se_v1("").intern());
            } catch (Throwable t) {
                Logger.ee(TAG, H54dd08ac._se_v1("").intern(), t);
            }
        }
        return resId;
    }
}
