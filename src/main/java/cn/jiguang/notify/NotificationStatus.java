/*
 * Reports whether this app may post notifications, but only when that state differs from the one
 * saved at the last successful report. reportStatus reads the saved state string from PrefStore
 * and gets the live state from isNotificationEnabled. That method uses NotificationManager on API
 * 24 and later, and a reflective AppOpsManager check on older releases. After sendJson returns,
 * the new state is written back, so later calls stay quiet until the permission changes. Both
 * checks treat their failure paths as "enabled".
 */
package cn.jiguang.notify;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.deviceid.DeviceIdentifier;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class NotificationStatus
{
    public static void reportStatus(Context context, int type)
    {
        // Policy code 1800 gates the whole report; codes 1801 and 1802 separately decide whether
        // the two device identifiers are added to the payload.
        if (!CodePolicy.getInstance().isAllowed(1800)) {
            return;
        }
        String savedState = PrefStore.getStringB(context);
        boolean enabled = isNotificationEnabled(context);
        String tag = H54dd08ac._se_v1("").intern();
        if (!enabled) {
            LogHelper.debugPrefixed(tag, H54dd08ac._se_v1("").intern());
        }
        String disabledState = H54dd08ac._se_v1("").intern();
        String enabledState = H54dd08ac._se_v1("").intern();
        boolean shouldReport = true;
        // An empty saved value means nothing was reported before, so shouldReport keeps its
        // initial true.
        if (!TextUtils.isEmpty(savedState))
        {
            boolean unrecognized;
            boolean savedEnabled;
            if (TextUtils.equals(enabledState, savedState))
            {
                unrecognized = false;
                savedEnabled = true;
            }
            else if (TextUtils.equals(disabledState, savedState))
            {
                unrecognized = false;
                savedEnabled = false;
            }
            else
            {
                savedEnabled = false;
                unrecognized = true;
            }
            // A saved value that matches neither known state string forces a report, and that
            // report then overwrites it with a recognized one.
            if (unrecognized)
            {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                shouldReport = unrecognized;
            }
            else if (savedEnabled == enabled)
            {
                shouldReport = false;
            }
        }
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + savedState + H54dd08ac._se_v1("").intern() + enabled + H54dd08ac._se_v1("").intern() + shouldReport + H54dd08ac._se_v1("").intern() + type);
        if (shouldReport) {
            try
            {
                JSONObject json = new JSONObject();
                json.put(H54dd08ac._se_v1("").intern(), enabled);
                if (CodePolicy.getInstance().isAllowed(1801)) {
                    json.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getSecondaryImei(context, ""));
                }
                if (CodePolicy.getInstance().isAllowed(1802)) {
                    json.put(H54dd08ac._se_v1("").intern(), DeviceIdentifier.getDeviceId(context));
                }
                json.put(H54dd08ac._se_v1("").intern(), type);
                ActionHelper2.sendJson(context, json, H54dd08ac._se_v1("").intern());
                // The state is persisted only after sendJson returns without throwing. A throw
                // leaves the old value in place, so the next call tries again.
                String state = disabledState;
                if (enabled) {
                    state = enabledState;
                }
                PrefStore.saveStringB(context, state);
                return;
            }
            catch (Throwable t)
            {
                ErrorLogger.logThrowable(t, ErrorLogger.format(H54dd08ac._se_v1("").intern()), tag);
                return;
            }
        }
        // Reached only when shouldReport is false, because both the try and the catch above
        // return.
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
    }

    /**
     * Picks the check by platform level, because areNotificationsEnabled exists only from API 24.
     */
    public static boolean isNotificationEnabled(Context context)
    {
        if (Build.VERSION.SDK_INT >= 24) {
            return checkNotificationEnabled(context);
        }
        return isAppOpsAllowed(context);
    }

    @TargetApi(24)
    private static boolean checkNotificationEnabled(Context context)
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(H54dd08ac._se_v1("").intern());
            return notificationManager.areNotificationsEnabled();
        }
        catch (Throwable t)
        {
            ErrorLogger.logThrowable(t, ErrorLogger.format(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        // Any failure above, including a null service, makes this report notifications as enabled.
        return true;
    }

    /**
     * Reads an op constant from a field by reflection and invokes a method taking (int, int,
     * String) with that op, the app uid and the package name. Result 0 means allowed; every
     * exception path returns true.
     */
    private static boolean isAppOpsAllowed(Context context)
    {
        boolean allowed = true;
        try
        {
            AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(H54dd08ac._se_v1("").intern());
            ApplicationInfo appInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkMethod = appOpsClass.getMethod(H54dd08ac._se_v1("").intern(), new Class[] { Integer.TYPE, Integer.TYPE, String.class });
            Field opField = appOpsClass.getDeclaredField(H54dd08ac._se_v1("").intern());
            // The field is read as a static value, so the argument passed to get is ignored.
            int op = ((Integer)opField.get(Integer.class)).intValue();
            Integer mode = Integer.valueOf(((Integer)checkMethod.invoke(appOpsManager, new Object[] { Integer.valueOf(op), Integer.valueOf(uid), packageName })).intValue());
            // Mode 0 corresponds to AppOpsManager.MODE_ALLOWED; any other mode counts as disabled.
            if (mode.intValue() == 0) {
                return allowed;
            }
            return false;
        }

        catch (ClassNotFoundException e)
        {
            return true;
        }
        catch (NoSuchMethodException e)
        {
            return true;
        }
        catch (NoSuchFieldException e)
        {
            return true;
        }
        catch (InvocationTargetException e)
        {
            return true;
        }
        catch (IllegalAccessException e)
        {
            return true;
        }
        catch (RuntimeException e)
        {
            return true;
        }
        catch (Throwable t)
        {
            ErrorLogger.logThrowable(t, ErrorLogger.format(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        return true;
    }
}
