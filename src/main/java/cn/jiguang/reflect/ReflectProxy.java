/*
 * Forwards requests to classes that are looked up by name at runtime, so this code never links to
 * them directly. Most public methods go through invokeProxy, which finds a static dispatcher
 * method once and calls it with an integer action code and an optional Bundle. The rest read
 * static fields of a second class returned by getTargetClass. Both lookups use double-checked
 * locking on volatile fields, and several results are kept in plain static fields after the first
 * usable value. Failures are caught and logged, and the caller gets 0, false, an empty string or
 * null instead.
 */
package cn.jiguang.reflect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.report2.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;

public class ReflectProxy {

    /**
     * Separate locks let the dispatcher class and the field-holder class resolve independently of
     * each other.
     */
    private static final Object proxyLock = new Object();
    private static final Object targetLock = new Object();
    private static volatile Class proxyClass;
    private static volatile Class targetClass;
    private static volatile Method proxyMethod;

    /**
     * These memo fields are read and written without locking, and null means not loaded yet.
     * Concurrent first calls may each reach the dispatcher before one of them stores its value.
     */
    private static Long cachedLong;
    private static Boolean cachedFlag;
    private static Boolean cachedSecondFlag;
    private static String cachedString;
    private static Boolean enabled;

    private static LinkedList cachedList;

    public static long loadLong(Context context) {

        if (cachedLong != null) {
            return cachedLong;
        }
        Object obj = invokeProxy(context, null, 20, null, null);
        if (obj instanceof Long) {
            long temp = (Long) obj;
            // Only positive replies are stored. A reply of 0 returns 0 and leaves cachedLong null,
            // so the next call asks again. A reply of 1500 is stored and returned from then on.
            if (temp > 0) {
                cachedLong = temp;
                return cachedLong;
            }
        }
        return 0;
    }

    /**
     * Passes args through with action code 98 and is never cached. Any reply that is not a
     * PackageInfo, including null from a failed invoke, becomes null.
     */
    public static PackageInfo getPackageInfo(Context context, Object... args) {
        Object obj = invokeProxy(context, null, 98, null, null, args);
        if (obj instanceof PackageInfo) {
            return (PackageInfo) obj;
        }
        return null;
    }

    // Resolves the dispatcher class and method once, then calls it statically with the given action code.
    public static Object invokeProxy(Context context, String name, int count, String holder, Bundle bundle, Object... args) {
        try {
            // The outer check skips the lock once the class is resolved. The inner check stops two
            // waiting threads from both loading it.
            if (proxyClass == null) {
                synchronized (proxyLock) {
                    if (proxyClass == null) {
                        Class clazz = Class.forName(StringDecoder._se_v1("").intern());
                        proxyClass = clazz;
                    }
                }
            }
            // This lookup runs without the lock, so a race only repeats an equivalent lookup. If
            // anything throws, nothing is cached and the next call retries.
            if (proxyMethod == null) {
                proxyMethod = proxyClass.getDeclaredMethod(StringDecoder._se_v1("").intern(),
                        Context.class, String.class, int.class, String.class, Bundle.class, Object[].class);
            }
            if (proxyMethod != null) {
                // The null receiver requires a static method whose parameters match the six listed
                // types exactly.
                Object object = proxyMethod.invoke(null, context, name, count, holder, bundle, args);
                return object;
            }
        } catch (Throwable e) {
            String log = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                    .append(e.getMessage()).toString();
            LogHelper.debug(StringDecoder._se_v1("").intern(), log);
        }
        return null;
    }

    /**
     * Nothing is cached here: the class and both methods are resolved on every call.
     */
    public static Map getConfigMap() {
        try {
            Class clazz = Class.forName(StringDecoder._se_v1("").intern());
            Method getMethod = clazz.getDeclaredMethod(StringDecoder._se_v1("").intern());
            Method method = clazz.getDeclaredMethod(StringDecoder._se_v1("").intern());
            // The first method returns the instance on which the second is called.
            Object object = getMethod.invoke(null);
            Object res = method.invoke(object);
            if (res instanceof Map) {
                return (Map) res;
            }
        } catch (Throwable e) {
            String log = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                    .append(e.getMessage()).toString();
            LogHelper.debug(StringDecoder._se_v1("").intern(), log);
        }
        return null;
    }

    /**
     * Packs the option, a further string value and both numbers into a Bundle. The int wake is
     * widened to long by putLong. The bundle is sent with action code 122 and the reply is
     * ignored.
     */
    public static void sendEvent(Context context, String option, long awake, int wake) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(StringDecoder._se_v1("").intern(), option);
        eventBundle.putString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        eventBundle.putLong(StringDecoder._se_v1("").intern(), awake);
        eventBundle.putLong(StringDecoder._se_v1("").intern(), wake);
        invokeProxy(context, null, 122, null, eventBundle);

    }

    public static int getIntField() {

        try {
            Class clz = getTargetClass();
            // setAccessible lets private fields be read. If getTargetClass returned null, this
            // line throws NullPointerException, the catch logs it, and the method returns 0, the
            // same as a genuine 0.
            Field field = clz.getDeclaredField(StringDecoder._se_v1("").intern());
            field.setAccessible(true);
            Object obj = field.get(null);
            if (obj instanceof Integer) {
                return (int) obj;
            }
        } catch (Throwable e) {
            String log = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                    .append(e.getMessage()).toString();

            LogHelper.debug(StringDecoder._se_v1("").intern(), log);
        }
        return 0;

    }

    public static boolean isFlag(Context context) {
        if (cachedFlag != null) {

            return cachedFlag;

        }
        Object object = invokeProxy(context, null, 123, null, null);
        // Unlike loadLong, a false reply is cached as well. A non-Boolean reply returns false
        // uncached, so later calls retry.
        if (object instanceof Boolean) {
            cachedFlag = (Boolean) object;
            return cachedFlag;
        }
        return false;
    }

    public static String getStringField() {
        try {
            Class clz = getTargetClass();
            Field field = clz.getDeclaredField(StringDecoder._se_v1("").intern());
            field.setAccessible(true);
            Object obj = field.get(null);
            if (obj instanceof String) {
                return (String) obj;
            }
        } catch (Throwable e) {
            String log = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                    .append(e.getMessage()).toString();

            LogHelper.debug(StringDecoder._se_v1("").intern(), log);
        }

        // Returns an empty string rather than null, so callers cannot tell a failure from an empty
        // field value.
        return "";
    }

    public static boolean isSecondFlag(Context context) {
        if (cachedSecondFlag != null) {

            return cachedSecondFlag;

        }

        Object object = invokeProxy(context, null, 121, null, null);
        if (object instanceof Boolean) {
            cachedSecondFlag = (Boolean) object;
            return cachedSecondFlag;
        }
        return false;

    }


    public static String getCachedString(Context context) {
        if (cachedString != null) {
            return cachedString;
        }
        Object object = invokeProxy(context, null, 6, null, null);
        if (object instanceof String) {
            cachedString = (String) object;
            return cachedString;
        }
        return null;
    }


    public static boolean isEnabled() {
        try {
            if (enabled != null) {
                return enabled;
            }
            Class clz = getTargetClass();
            // getField finds only public fields, though inherited ones too, unlike the
            // getDeclaredField calls elsewhere.
            Field field = clz.getField(StringDecoder._se_v1("").intern());
            field.setAccessible(true);
            Object obj = field.get(null);
            if (obj instanceof Boolean) {
                enabled = (Boolean) obj;
            }
            // If the value was not a Boolean, enabled stays null, unboxing throws
            // NullPointerException, and the catch returns false.
            return enabled;
        } catch (Throwable e) {

            String log = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                    .append(e.getMessage()).toString();

            LogHelper.debug(StringDecoder._se_v1("").intern(), log);
        }
        return false;
    }


    public static LinkedList getCachedList() {
        try {
            // An empty list counts as not loaded, so the field is read again on each call until it
            // is non-empty.
            if (cachedList != null && cachedList.size() > 0) {
                return cachedList;
            }
            Class clz = getTargetClass();
            Field field = clz.getDeclaredField(StringDecoder._se_v1("").intern());
            field.setAccessible(true);
            Object obj = field.get(null);
            // A null value passes the cast and is returned as null. A value of another type throws
            // ClassCastException, which the catch turns into null.
            cachedList = (LinkedList) obj;
            return cachedList;
        } catch (Throwable e) {
            String log = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                    .append(e.getMessage()).toString();
            LogHelper.debug(StringDecoder._se_v1("").intern(), log);
        }
        return null;
    }

    private static Class getTargetClass() {
        try {
            if (targetClass == null) {
                synchronized (targetLock) {
                    if (targetClass == null) {
                        Class clazz = Class.forName(StringDecoder._se_v1("").intern());
                        targetClass = clazz;
                    }
                }
            }
        } catch (Throwable e) {
            // This is logged at error level, unlike the other failures. targetClass stays null, so
            // the callers then fail inside their own try blocks.
            LogHelper.error(StringDecoder._se_v1("").intern(),
                    ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                            .append(e.getMessage()).toString());
        }
        return targetClass;

    }


}
