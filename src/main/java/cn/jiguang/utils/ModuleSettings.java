/*
 * Combines an in-memory user switch with stored ones: canRun needs the user switch on and the
 * core's serviceStopped setting off. The app, sync and run-state flags are only written to this
 * class's own prefs, and apply() saves them in the background.
 */
package cn.jiguang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;

// The user's and the app's switches of the core's modules (helper.ActionHelper's events 64-69, 96, 109-125):
// "stopped" is the core's serviceStopped setting, which the long connection reads; the others are kept here.
public class ModuleSettings {
    private static final String PREFS = "cn.jiguang.utils.ModuleSettings";
    /**
     * Held in memory only, so it is true again in each new process, whatever was set before.
     */
    private static volatile boolean userEnabled = true;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean canRun(Context context) {
        return userEnabled && !isStopped(context);
    }

    public static void setUserEnabled(boolean enabled, boolean fromUser) {
        userEnabled = enabled;
    }

    public static Boolean getDefaultState() {
        return userEnabled;
    }

    public static void setAppSwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean("app_switch", on).apply();
    }

    public static void setRunState(Context context, boolean running) {
        prefs(context).edit().putBoolean("run_state", running).apply();
    }

    /**
     * Reads as true until setRunState has stored a value.
     */
    public static boolean getRunState(Context context) {
        return prefs(context).getBoolean("run_state", true);
    }

    public static void setSyncSwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean("sync_switch", on).apply();
    }

    public static void setStopped(Context context, boolean stopped) {
        PrefsStore.putValues(context, ConfigEntry.serviceStopped().setValue(stopped));
    }

    public static boolean isStopped(Context context) {
        // Unboxes whatever PrefsStore returns for serviceStopped; canRun depends on this value.
        return (Boolean) PrefsStore.getValue(context, ConfigEntry.serviceStopped());
    }
}
