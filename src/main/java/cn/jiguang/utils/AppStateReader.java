/*
 * Looks up this process by pid in the running-process list and answers whether its importance is
 * IMPORTANCE_FOREGROUND; a missing service, a null list or no entry for the pid gives false.
 */
package cn.jiguang.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

// Whether the app's process is in the foreground (helper.ActionHelper's event 101).
public class AppStateReader {

    public static boolean read(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
