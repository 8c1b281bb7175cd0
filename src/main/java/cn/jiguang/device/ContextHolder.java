package cn.jiguang.device;

import android.content.Context;

/**
 * Keeps the application context, from the first caller that has one, else from the running application.
 */
public class ContextHolder {

    private static Context appContext;

    public static Context getContext() {
        return getContext(null);
    }

    public static Context getContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (appContext == null) {
            appContext = ReflectHelper.getCurrentApplication();
        }
        return appContext;
    }
}
