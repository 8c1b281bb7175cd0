/*
 * Tracks the foreground activity and a count of resumed activities minus stopped ones, fed from
 * activity lifecycle callbacks, and tells PushActionHandler when the app comes to the foreground
 * or moves to a different activity class in the same package. The cached activity reference, the
 * count, the last resumed activity name and the switch time are static, so every instance reads
 * and writes the same values; only lastPackageName belongs to one instance. getCurrentActivity
 * prefers the cached reference and otherwise asks PushUtils for the top activity. Stop and pause
 * both call finishTask with the activity's class name.
 */
package cn.jpush.android.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.action3.PushActionHandler;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;
import common.util.log.helper.ErrorLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityMonitor {
    /**
     * Goes up by one on each non-null resume and down by one on each stop, but never below zero; a
     * value of zero when a resume arrives is read as the app coming to the foreground.
     */
    private static int activityCount;
    private static String lastActivityName = "";
    /**
     * A weak reference, so caching the activity does not keep it alive; it can hold null after the
     * GC or after onActivityDestroyed clears it.
     */
    private static WeakReference currentActivity;
    private String lastPackageName;
    /**
     * Set to the class-load time, then updated only when a resume arrives with the count at zero.
     */
    private static AtomicLong lastSwitchTime = new AtomicLong(System.currentTimeMillis());

    public static long getLastSwitchTime() {
        return lastSwitchTime.get();
    }

    public static Activity getCurrentActivity(Context context) {
        return findActivity(context);
    }

    /**
     * Returns the cached activity if it is still alive and not finishing, else the top activity
     * from PushUtils if that one is usable, else null; any throwable is logged and also yields
     * null.
     */
    private static Activity findActivity(Context context) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            if (currentActivity != null) {
                Logger.d(str, H54dd08ac._se_v1("").intern() + currentActivity);
                Activity activity = (Activity) currentActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    Logger.dd(str, H54dd08ac._se_v1("").intern() + ((Activity) currentActivity.get()).getLocalClassName());
                    return activity;
                }
            }
            Activity findTopActivity = PushUtils.findTopActivity(context);
            if (findTopActivity != null && !findTopActivity.isFinishing()) {
                Logger.dd(str, H54dd08ac._se_v1("").intern() + findTopActivity.getLocalClassName());
                // The fallback result is cached so the next call can answer from the weak
                // reference without searching again.
                currentActivity = new WeakReference(findTopActivity);
                return findTopActivity;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), str);
        }
        return null;
    }

    /**
     * An instance method that writes the shared static reference, so a call on any instance
     * changes what every caller of getCurrentActivity sees.
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference(activity);
    }

    public void onActivityResumed(Activity activity) {
        String str = H54dd08ac._se_v1("").intern();
        if (activity == null) {
            Logger.w(str, "");
            return;
        }
        try {
            String name = activity.getClass().getName();
            Logger.d(str, H54dd08ac._se_v1("").intern() + lastActivityName + H54dd08ac._se_v1("").intern() + activityCount + H54dd08ac._se_v1("").intern() + name);
            setCurrentActivity(activity);
            Context appContext = JPushConstants.getAppContext(activity);
            String packageName = appContext.getPackageName();
            Logger.d(str, H54dd08ac._se_v1("").intern() + lastPackageName + H54dd08ac._se_v1("").intern() + packageName);
            // First resume after the count fell to zero: the switch time is recorded and the
            // handler is reset with the new activity name.
            if (activityCount == 0) {
                Logger.d(str, H54dd08ac._se_v1("").intern());
                lastSwitchTime.set(System.currentTimeMillis());
                PushActionHandler.getInstance().reset(appContext, true, name);
            } else if (!TextUtils.equals(name, lastActivityName) && TextUtils.equals(packageName, lastPackageName)) {
                Logger.d(str, H54dd08ac._se_v1("").intern());
                PushActionHandler.getInstance().reset(appContext, true, name);
            }
            lastActivityName = name;
            lastPackageName = packageName;
            // Example: A resumes at count 0 (reset, count 1), B resumes before A stops (reset if
            // same package, count 2), A stops (count 1).
            activityCount++;
        } catch (Throwable th) {
            ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), str);
        }
    }

    public void onActivityStarted(Activity activity) {
        setCurrentActivity(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        String str = H54dd08ac._se_v1("").intern();
        // Warns when the activity is null or the cached reference was already cleared
        if (activity != null && (currentActivity == null || currentActivity.get() != null)) {
            try {
                // Only the destroyed activity itself is cleared, so a reference already moved to a
                // newer activity survives; it is replaced by an empty reference rather than null.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = new WeakReference(null);
                }
            } catch (Throwable th) {
                ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), str);
            }
        } else {
            Logger.w(str, H54dd08ac._se_v1("").intern());
        }
    }

    public void onActivityStopped(Activity activity) {
        String str = H54dd08ac._se_v1("").intern();
        if (activity == null) {
            Logger.w(str, H54dd08ac._se_v1("").intern());
            return;
        }
        try {
            String name = activity.getClass().getName();
            Logger.d(str, H54dd08ac._se_v1("").intern() + name + H54dd08ac._se_v1("").intern() + lastActivityName + H54dd08ac._se_v1("").intern() + activityCount);
            PushActionHandler.getInstance().finishTask(activity.getApplicationContext(), name);
            if (activityCount > 0) {
                activityCount--;
            }
            // If the count reaches zero but the stopped class is not the last resumed one, it is
            // set back to 1 so the next resume is not taken as a return to the foreground; e.g.
            // count 1, last resumed B, A stops: 0 then 1.
            if (activityCount == 0 && !lastActivityName.equals(name)) {
                activityCount++;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), str);
        }
    }

    public void onActivityPaused(Activity activity) {
        String str = H54dd08ac._se_v1("").intern();
        Logger.d(str, H54dd08ac._se_v1("").intern());
        if (activity == null) {
            Logger.w(str, H54dd08ac._se_v1("").intern());
            return;
        }
        try {
            // Pause passes getCanonicalName while stop passes getName; the two differ for nested
            // classes, which use '.' in the canonical name and '$' in the plain one.
            PushActionHandler.getInstance().finishTask(activity.getApplicationContext(), activity.getClass().getCanonicalName());
        } catch (Throwable th) {
            ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), str);
        }
    }
}
