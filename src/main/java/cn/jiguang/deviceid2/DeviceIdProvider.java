/*
 * Resolves device identifiers on request, either as one collected info object or one value chosen
 * by a caller's key. getDeviceInfo runs an InfoCollector on a worker thread and caches the JSON it
 * returns. queryIdForKey lowercases a key and compares it with configured names decoded through
 * DeviceInfo.decryptValue, then sends the call to one source: a bound service queried through a
 * binder proxy, a provider helper, or OaidServiceClient. Most sources keep their result in a
 * static field that is set once per process, so repeat calls skip the binding. fetchRemoteId and
 * fetchIdentifier hand refresh timing to ValueFetcher.
 */
package cn.jiguang.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.binder2.RemoteStringProxy;
import cn.jiguang.remoteconfig.ValueFetcher;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.identifier.OaidReader;
import cn.jiguang.identity.AppIdentityProxy;
import cn.jiguang.oaid.OaidServiceClient;
import cn.jiguang.oaid.PropertyChecker;
import cn.jiguang.provider3.IdentifierManager;
import cn.jiguang.provider.ProviderCache;
import cn.jiguang.provider2.ProviderFetcher;
import cn.jiguang.remote.RemoteInfoProxy;
import cn.jiguang.remote.ServiceBinderConnection;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every field is a process-wide cache shared by all callers; none of
 * them is guarded by a lock.
 */
public class DeviceIdProvider {
    /**
     * Last String result of fetchRemoteId; it is set to "" when that call throws.
     */
    static String cachedResult = null;
    /**
     * Last String result of fetchIdentifier; it stays null until a String result arrives.
     */
    static String cachedValue = null;
    /**
     * Volatile, so an object set by one thread is visible to others; the check and the set are not
     * atomic, so concurrent first callers may each start a collector, and the last assignment
     * wins.
     */
    private static volatile JSONObject cachedInfo = null;
    /**
     * Cache for getServiceDeviceId: null means no attempt yet, and "" means an attempt was made
     * but no value came back.
     */
    private static String cachedOpenId = null;
    /**
     * Cache for getServiceVendorId, with the same null versus "" rule.
     */
    private static String cachedVendorId = null;
    /**
     * Cache for getServiceOpenId, with the same null versus "" rule.
     */
    private static String cachedSerialId = null;
    /**
     * Cache for getServiceAdId, with the same null versus "" rule.
     */
    private static String cachedAdId = null;
    /**
     * Cache for getServiceUdid, with the same null versus "" rule.
     */
    private static String cachedUdid = null;
    /**
     * Cache for getMacAddress, holding the OaidServiceClient result once it has been read.
     */
    private static String cachedSerialNo = null;
    /**
     * Cache for getSerialNumber, holding the OaidServiceClient result once it has been read.
     */
    private static String cachedWifiMac = null;
    /**
     * Cache for getAndroidId, holding the OaidServiceClient result once it has been read.
     */
    private static String cachedAndroidId = null;

    /**
     * Same as the two-argument form with z set to true.
     */
    public static JSONObject getDeviceInfo(Context context) {
        return getDeviceInfo(context, true);
    }

    /**
     * Returns the cached object once one is set; otherwise it runs the collector and caches its
     * result. It may return null: when the wait fails, when anything throws before the first
     * success, or when the collected JSON matches the decoded constant compared below.
     */
    public static JSONObject getDeviceInfo(Context context, boolean z) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            LogHelper.debug(str, H54dd08ac._se_v1("").intern() + z);
            // Once an object is cached, z no longer has any effect, and later calls never collect
            // again.
            if (cachedInfo != null) {
                LogHelper.debug(str, "" + cachedInfo);
                return cachedInfo;
            }
            // Collected on a worker thread; waits at most two seconds for the result.
            FutureTask futureTask = new FutureTask(new InfoCollector(context, z));
            ActionHelper2.postAction(futureTask);
            // A timeout throws TimeoutException into the catch below. The task is not cancelled,
            // so the collector may keep running after this method has returned.
            JSONObject jSONObject = (JSONObject) futureTask.get(2L, TimeUnit.SECONDS);
            // If the JSON's text equals the decoded constant, nothing is cached, so the next call
            // collects again instead of returning this object.
            cachedInfo = jSONObject.toString().equals(H54dd08ac._se_v1("").intern()) ? null : jSONObject;
            LogHelper.debug(str, H54dd08ac._se_v1("").intern() + jSONObject);
            LogHelper.debug(str, "" + cachedInfo);
            return cachedInfo;
        } catch (Throwable e) {
            ErrorLogger.k(e, ErrorLogger.s(""), str);
            // Any failure, including the two-second timeout, returns the previous cache, which is
            // null before the first success.
            return cachedInfo;
        }
    }

    // Picks the identifier source whose configured name matches the given key.
    static String queryIdForKey(Context context, String key) {
        String tag = H54dd08ac._se_v1("").intern();
        JSONObject jSONObject;
        String deviceIdName;
        String deviceIdAltName;
        boolean deviceIdNameEmpty;
        try {
            // Most branches below bind a service and wait for its binder, which would block the UI
            // thread; on the main thread the method returns "" before trying any source.
            if (isMainThread()) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                return "";
            }
            jSONObject = new JSONObject();
            // Both names are decoded before any source is tried; if decoding throws, the method
            // returns "" at once.
            deviceIdName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            deviceIdAltName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            deviceIdNameEmpty = TextUtils.isEmpty(deviceIdName);
        } catch (Throwable th) {
            ErrorLogger.k(th,
                    ErrorLogger.s(H54dd08ac._se_v1("").intern()), tag);
            return "";
        }
        // Field name under which each single-value result is wrapped, giving a one-field JSON
        // object such as {idKey: value}.
        String idKey = H54dd08ac._se_v1("").intern();
        try {
            // Branches are checked in this order and the first match wins. The key is lowercased
            // but the decoded names are not, so a name with capital letters never matches. The
            // isEmpty guards stop an empty key from matching a name that failed to decode.
            if (!deviceIdNameEmpty && key.toLowerCase().equals(deviceIdName)
                    || !TextUtils.isEmpty(deviceIdAltName) && key.toLowerCase().equals(deviceIdAltName)) {
                String value = getServiceDeviceId(context);
                // An empty service result gives "", not a JSON object holding an empty value.
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            String supplementaryName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            String supplementaryAltName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(supplementaryName) && key.toLowerCase().equals(supplementaryName)
                    || !TextUtils.isEmpty(supplementaryAltName) && key.toLowerCase().equals(supplementaryAltName)) {
                // The OaidReader result is returned as is, with no JSON wrapping.
                return getSupplementaryId(context);
            }
            String networkName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(networkName) && key.toLowerCase().equals(networkName)) {
                // getNetworkInfoJson already returns JSON text, which is "{}" when the provider
                // has no value.
                return getNetworkInfoJson(context);
            }
            String adIdName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            // The ad-identity binding needs two decoded actions; see getServiceAdId.
            if (!TextUtils.isEmpty(adIdName) && key.toLowerCase().equals(adIdName)) {
                String value = getServiceAdId(context);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            String vendorIdName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(vendorIdName) && key.toLowerCase().equals(vendorIdName)) {
                String value = getServiceVendorId(context);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            String phoneName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            String phoneAltName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(phoneName) && key.toLowerCase().equals(phoneName)
                    || !TextUtils.isEmpty(phoneAltName) && key.toLowerCase().equals(phoneAltName)) {
                // getPhoneInfoJson already returns JSON text, which is "{}" when IdentifierManager
                // has no value.
                return getPhoneInfoJson(context);
            }
            String simName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(simName) && key.toLowerCase().equals(simName)) {
                // getSimInfoJson already returns JSON text, which is "{}" when ProviderFetcher
                // returns nothing.
                return getSimInfoJson(context);
            }
            String openIdName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            String openIdAltName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(openIdName) && key.toLowerCase().equals(openIdName)
                    || !TextUtils.isEmpty(openIdAltName) && key.toLowerCase().equals(openIdAltName)) {
                String value = getServiceOpenId(context);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            String udidName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(udidName) && key.toLowerCase().equals(udidName)) {
                String value = getServiceUdid(context);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            String serialName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (!TextUtils.isEmpty(serialName) && key.toLowerCase().equals(serialName)) {
                String value = getSerialNumber(context);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            String androidIdName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            // This branch is taken when the key matches, and also whenever
            // PropertyChecker.isPropertyEnabled() is true whatever the key. In that case any key
            // not matched above resolves to the getAndroidId value.
            if (!TextUtils.isEmpty(androidIdName) && key.toLowerCase().equals(androidIdName)
                    || PropertyChecker.isPropertyEnabled()) {
                String value = getAndroidId(context);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            String macName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            // This branch is reached only if the branch above was not taken; it is then also taken
            // whenever PropertyChecker.isPropertyDisabled() is true, whatever the key.
            if (!TextUtils.isEmpty(macName) && key.toLowerCase().equals(macName)
                    || PropertyChecker.isPropertyDisabled()) {
                String value = getMacAddress(context);
                if (TextUtils.isEmpty(value)) {
                    return "";
                }
                jSONObject.put(idKey, value);
                return jSONObject.toString();
            }
            // No configured name matched the key, so the key is logged and "" is returned.
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + key);
            return "";
        } catch (Throwable th) {
            ErrorLogger.k(th,
                    ErrorLogger.s(H54dd08ac._se_v1("").intern()), tag);
            return "";
        }
    }

    /**
     * Passes ValueFetcher the number 1901, 1800000 ms (30 minutes), 259200000 ms (3 days) and a
     * RemoteIdFetcher carrying z. Only a String result replaces cachedResult, so any other result
     * returns the earlier value, which is null if nothing has been stored yet.
     */
    public static String fetchRemoteId(Context context, boolean z) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            LogHelper.debug(str, H54dd08ac._se_v1("").intern() + z);
            Object result = ValueFetcher.fetchWithInterval(context, 1901, 1800000L, 259200000L, new RemoteIdFetcher(z, context));
            if (result instanceof String) {
                cachedResult = (String) result;
            }
        } catch (Throwable e) {
            // After a failure the next caller gets "" rather than the older value.
            cachedResult = "";
            ErrorLogger.k(e, ErrorLogger.s(""), str);
        }
        return cachedResult;
    }

    /**
     * Same flow as fetchRemoteId, but with the number 1900 and an IdentifierFetcher that also
     * carries str. A failure is dropped silently and the earlier cachedValue is returned, which is
     * null before the first String result.
     */
    static String fetchIdentifier(Context context, String str, boolean z) {
        try {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + z);
            Object result = ValueFetcher.fetchWithInterval(context, 1900, 1800000L, 259200000L, new IdentifierFetcher(z, context, str));
            if (result instanceof String) {
                cachedValue = (String) result;
            }
        } catch (Throwable th) {
        }
        return cachedValue;
    }

    /**
     * Returns the cache if one is set. An empty decoded package name returns "" without touching
     * the cache, so a later call tries again. After that the cache is set to "" before the bind,
     * so a failed action, bind or query is not retried in this process. On success the binder's
     * string is cached even when it is empty, and the service is unbound on both the success path
     * and the failure path.
     */
    private static String getServiceDeviceId(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        if (context == null) {
            return "";
        }
        try {
            if (cachedOpenId != null) {
                return cachedOpenId;
            }
            String packageName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            // Marks the attempt before binding, so a call that fails after this point leaves ""
            // and later calls return it at once.
            cachedOpenId = "";
            String action = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(action)) {
                return "";
            }
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            ServiceBinderConnection binderServiceConnection = new ServiceBinderConnection();
            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the target service if it is not
            // already running.
            boolean bindService = context.bindService(intent, binderServiceConnection, 1);
            if (bindService) {
                String fetchString;
                try {
                    // Waits on binderQueue.take() for the binder the connection receives; the
                    // shown code sets no timeout, so this call blocks until a binder arrives.
                    fetchString = new RemoteStringProxy((IBinder) binderServiceConnection.binderQueue.take()).fetchString();
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + fetchString);
                    cachedOpenId = fetchString;
                } catch (Throwable th) {
                    try {
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + th.getMessage());
                    } finally {
                        // The finally block makes sure the service is unbound even if building or
                        // writing the log message throws.
                        if (bindService) {
                            context.unbindService(binderServiceConnection);
                        }
                    }
                    return "";
                }
                if (bindService) {
                    context.unbindService(binderServiceConnection);
                }
                return fetchString;
            }
            // The bind was refused; the cache stays "" and the method falls through to return "".
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } catch (Throwable th2) {
            LogHelper.warn(tag, ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(th2.toString()).toString());
        }
        return "";
    }

    /**
     * Same binding flow as getServiceDeviceId, with its own decoded package and action and with
     * cachedSerialId. There is no null-context check here; a null context fails at bindService,
     * and the catch below turns that into "" after the cache has already been set to "".
     */
    private static String getServiceOpenId(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (cachedSerialId != null) {
                return cachedSerialId;
            }
            String packageName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            cachedSerialId = "";
            String action = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(action)) {
                return "";
            }
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            ServiceBinderConnection binderConnection = new ServiceBinderConnection();
            boolean bindService = context.bindService(intent, binderConnection, 1);
            if (bindService) {
                String queryString;
                try {
                    queryString = new RemoteStringProxy((IBinder) binderConnection.binderQueue.take()).fetchString();
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + queryString);
                    cachedSerialId = queryString;
                } catch (Throwable th) {
                    try {
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + th.getMessage());
                    } finally {
                        if (bindService) {
                            context.unbindService(binderConnection);
                        }
                    }
                    return "";
                }
                if (bindService) {
                    context.unbindService(binderConnection);
                }
                return queryString;
            }
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } catch (Exception e) {
            LogHelper.warn(tag, ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Targets one explicit component through setClassName instead of an action, and reads the
     * value through RemoteInfoProxy.queryInfo, which is passed the context. Caching and unbinding
     * follow the same pattern as getServiceDeviceId, using cachedVendorId.
     */
    private static String getServiceVendorId(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (cachedVendorId != null) {
                return cachedVendorId;
            }
            String packageName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            cachedVendorId = "";
            String className = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(className)) {
                return "";
            }
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            ServiceBinderConnection remoteInfoConnection = new ServiceBinderConnection();
            boolean bindService = context.bindService(intent, remoteInfoConnection, 1);
            if (bindService) {
                String queryInfo;
                try {
                    queryInfo = new RemoteInfoProxy((IBinder) remoteInfoConnection.binderQueue.take()).queryInfo(context);
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + queryInfo);
                    cachedVendorId = queryInfo;
                } catch (Throwable th) {
                    try {
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + th.getMessage());
                    } finally {
                        if (bindService) {
                            context.unbindService(remoteInfoConnection);
                        }
                    }
                    return "";
                }
                if (bindService) {
                    context.unbindService(remoteInfoConnection);
                }
                return queryInfo;
            }
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } catch (Exception e) {
            LogHelper.warn(tag, ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Both decoded actions must be non-empty, but setAction replaces the first, so only the second
     * action is carried by the intent given to bindService. The value is read through
     * AppIdentityProxy.getAppIdentity and cached in cachedAdId.
     */
    private static String getServiceAdId(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (cachedAdId != null) {
                return cachedAdId;
            }
            String packageName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            cachedAdId = "";
            String firstAction = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(firstAction)) {
                return "";
            }
            Intent intent = new Intent(firstAction);
            intent.setPackage(packageName);
            String action = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(action)) {
                return "";
            }
            // Replaces the action set by the constructor; the package set above stays on the
            // intent.
            intent.setAction(action);
            ServiceBinderConnection appBinderConnection = new ServiceBinderConnection();
            boolean bindService = context.bindService(intent, appBinderConnection, 1);
            if (bindService) {
                String appIdentity;
                try {
                    appIdentity = new AppIdentityProxy((IBinder) appBinderConnection.binderQueue.take()).getAppIdentity(context);
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + appIdentity);
                    cachedAdId = appIdentity;
                } catch (Throwable th) {
                    try {
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + th.getMessage());
                    } finally {
                        if (bindService) {
                            context.unbindService(appBinderConnection);
                        }
                    }
                    return "";
                }
                if (bindService) {
                    context.unbindService(appBinderConnection);
                }
                return appIdentity;
            }
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
        } catch (Exception e) {
            LogHelper.warn(tag, ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Sets the cache to "" before decoding any name, unlike the other service getters, so an empty
     * action, package or class name also stops later attempts. The bind uses a copy of the action
     * intent with an explicit ComponentName added.
     */
    private static String getServiceUdid(Context context) {
        String unbindMessage = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        if (context == null) {
            return "";
        }
        try {
            if (cachedUdid != null) {
                return cachedUdid;
            }
            cachedUdid = "";
            String action = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(action)) {
                return "";
            }
            Intent intent = new Intent(action);
            String packageName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            String className = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(className)) {
                return "";
            }
            ComponentName componentName = new ComponentName(packageName, className);
            // The copy keeps the decoded action and adds the explicit component, so both are
            // present in the intent used for the bind.
            Intent intent2 = new Intent(intent);
            intent2.setComponent(componentName);
            LogHelper.info(tag, H54dd08ac._se_v1("").intern());
            ServiceBinderConnection serviceBinderConnection = new ServiceBinderConnection();
            boolean bindService = context.bindService(intent2, serviceBinderConnection, 1);
            if (bindService) {
                String version;
                try {
                    version = new RemoteStringProxy((IBinder) serviceBinderConnection.binderQueue.take()).fetchString();
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + version);
                    cachedUdid = version;
                } catch (Throwable th) {
                    try {
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + th.getMessage());
                    } finally {
                        if (bindService) {
                            LogHelper.info(tag, unbindMessage);
                            context.unbindService(serviceBinderConnection);
                        }
                    }
                    return "";
                }
                if (bindService) {
                    LogHelper.info(tag, unbindMessage);
                    context.unbindService(serviceBinderConnection);
                }
                // A refused bind skips this block and returns "" with no warning logged.
                return version;
            }
        } catch (Exception e) {
            LogHelper.warn(tag, ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Puts ProviderCache's first value under a decoded field name. With no value, or after a
     * JSONException that is only logged, the result is "{}".
     */
    private static String getNetworkInfoJson(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            String result = ProviderCache.getInstance(context).getFirstValue();
            if (!TextUtils.isEmpty(result)) {
                jSONObject.put(H54dd08ac._se_v1("").intern(), result);
            }
        } catch (JSONException e) {
            String message = ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            LogHelper.warn(H54dd08ac._se_v1("").intern(), message);
        }
        return jSONObject.toString();
    }

    /**
     * Same wrapping as getNetworkInfoJson, but the value comes from a new ProviderFetcher on each
     * call, with no cache.
     */
    private static String getSimInfoJson(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            String fetch = new ProviderFetcher(context).fetch();
            if (!TextUtils.isEmpty(fetch)) {
                jSONObject.put(H54dd08ac._se_v1("").intern(), fetch);
            }
        } catch (JSONException e) {
            String message = ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            LogHelper.warn(H54dd08ac._se_v1("").intern(), message);
        }
        return jSONObject.toString();
    }

    /**
     * Same wrapping, using IdentifierManager's primary id; nothing is cached here.
     */
    private static String getPhoneInfoJson(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            String result = IdentifierManager.getInstance(context).getPrimaryId();
            if (!TextUtils.isEmpty(result)) {
                jSONObject.put(H54dd08ac._se_v1("").intern(), result);
            }
        } catch (JSONException e) {
            String message = ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            LogHelper.warn(H54dd08ac._se_v1("").intern(), message);
        }
        return jSONObject.toString();
    }

    /**
     * Has no cache of its own, so each call goes to OaidReader.
     */
    private static String getSupplementaryId(Context context) {
        return OaidReader.getOaid(context);
    }

    /**
     * Reads OaidServiceClient once and stores the result in cachedWifiMac; a null or empty result
     * becomes "", so it is not fetched again. getAndroidId and getMacAddress make the same call,
     * but each keeps its own cache, so each of the three can query the client once.
     */
    private static String getSerialNumber(Context context) {
        String str = cachedWifiMac;
        if (str == null) {
            str = new OaidServiceClient(context).getOaid();
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            cachedWifiMac = str;
        }
        return str;
    }

    /**
     * Same lookup as getSerialNumber, with its own cache, cachedAndroidId.
     */
    private static String getAndroidId(Context context) {
        String str = cachedAndroidId;
        if (str == null) {
            str = new OaidServiceClient(context).getOaid();
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            cachedAndroidId = str;
        }
        return str;
    }

    /**
     * Same lookup as getSerialNumber, with its own cache, cachedSerialNo.
     */
    private static String getMacAddress(Context context) {
        String str = cachedSerialNo;
        if (str == null) {
            str = new OaidServiceClient(context).getOaid();
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            cachedSerialNo = str;
        }
        return str;
    }

    /**
     * Compares the main looper's thread id with the current thread's id. If that check throws, it
     * returns true, so callers refuse to work rather than risk blocking the UI thread.
     */
    private static boolean isMainThread() {
        try {
            return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        } catch (Throwable th) {
            ErrorLogger.k(th,
                    ErrorLogger.s(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
            return true;
        }
    }

    /**
     * Has no cache: every call decodes an action and a package name, binds, and unbinds again. It
     * returns "" on the main thread, when a name is empty, when the bind is refused, or when the
     * query fails.
     */
    static String queryBoundService(Context context) {
        boolean onMainThread = isMainThread();
        String tag = H54dd08ac._se_v1("").intern();
        if (onMainThread) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
            return "";
        }
        try {
            String action = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(action)) {
                return "";
            }
            Intent intent = new Intent(action);
            String packageName = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            intent.setPackage(packageName);
            ServiceBinderConnection serviceStateConnection = new ServiceBinderConnection();
            if (!context.bindService(intent, serviceStateConnection, 1)) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                return "";
            }
            String str = "";
            try {
                // The binder is read only when the connection's connected flag is false. If the
                // flag is already set, a warning is logged and "" is returned, and the service is
                // still unbound below.
                if (!serviceStateConnection.connected) {
                    str = new RemoteStringProxy((IBinder) serviceStateConnection.binderQueue.take()).fetchString();
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + str);
                } else {
                    LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                }
            } catch (Throwable th) {
                try {
                    LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + th.getMessage());
                } finally {
                    context.unbindService(serviceStateConnection);
                }
                return "";
            }
            // Unbinds on both outcomes of the check above before returning str, which is "" unless
            // the query ran.
            context.unbindService(serviceStateConnection);
            return str;
        } catch (Throwable th2) {
            LogHelper.warn(tag, ErrorLogger.s(H54dd08ac._se_v1("").intern()).append(th2.toString()).toString());
        }
        return "";
    }
}
