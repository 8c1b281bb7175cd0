/*
 * Loads a class whose name comes from DeviceInfo.decryptValue, creates it with its no-argument
 * constructor and calls a one-argument method on it that takes a Context, keeping the result if it
 * is a String. The result sits in static fields, and getOaid wraps it in a one-key JSON object.
 * cachedOaid is set to an empty string before the lookup starts, so the lookup runs only on the
 * first call. A failed first call returns an empty string, and later calls return JSON with an
 * empty value instead of retrying.
 */
package cn.jiguang.identifier;

import android.content.Context;
import android.os.Build;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class OaidReader {
    /**
     * null means no lookup has been attempted yet; any non-null value, even an empty one, skips
     * the lookup on later calls.
     */
    private static String cachedOaid = null;
    private static String cachedSource;
    private static String cachedError;

    // On Android 10+ the context class loader is tried first, then Class.forName.
    private static Class loadClassSafely(Context context, String clsName) throws ClassNotFoundException {
        // A null or blank name is rejected before any class loader is asked.
        if (clsName == null || clsName.trim().length() == 0) {
            throw new ClassNotFoundException(H54dd08ac._se_v1("").intern());
        }
        boolean hasContext = context != null;
        String TAG = H54dd08ac._se_v1("").intern();
        if (hasContext && Build.VERSION.SDK_INT >= 29) {
            try {
                return context.getClassLoader().loadClass(clsName);
            } catch (ClassNotFoundException e) {
                LogHelper.warn(TAG, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            }
        }
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            LogHelper.warn(TAG, String.format(H54dd08ac._se_v1("").intern(), hasContext, e.getLocalizedMessage()));
            // Rethrows with the original exception as its cause, so getOaid's catch logs it and
            // returns an empty string.
            throw new ClassNotFoundException(H54dd08ac._se_v1("").intern(), e);
        }
    }

    public static String getOaid(Context context) {
        try {
            if (cachedOaid == null) {
                // These are reset before the reflective steps, so an exception in them still
                // leaves cachedOaid non-null.
                cachedError = "";
                cachedSource = "";
                cachedOaid = "";

                Class cls = loadClassSafely(context, DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));

                Object instance = cls.newInstance();

                Method method = cls.getMethod(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()), Context.class);
                Object result = method.invoke(instance, context);

                // A non-String result, including null, leaves cachedOaid as an empty string.
                if (result instanceof String) {
                    cachedOaid = (String) result;
                }
            }

            JSONObject jSONObject = new JSONObject();

            jSONObject.put(H54dd08ac._se_v1("").intern(), cachedOaid);
            return jSONObject.toString();
        } catch (Throwable th2) {
            // Catching Throwable covers reflection errors, errors thrown by the invoked method and
            // JSON errors alike.
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(th2.getMessage()).toString());
            return "";
        }
    }
}
