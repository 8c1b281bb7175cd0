/*
 * Gathers device and app details into JSON for reporting, keeps a Base64 copy of that JSON in
 * preferences, and builds a hashed device fingerprint. buildPayload wraps the stored device JSON
 * from loadCachedValue, or a fresh one from buildDeviceJson when nothing is stored, together with
 * login data under a command code. getDeviceInfo runs a shell command for each key in keyValueMap
 * through extractValues and readValidDate, adds several device identifiers, and digests the joined
 * text; the result is cached in cachedInfo for the life of the process. The other helpers report
 * the screen diagonal, an app list, remotely fetched values and a cached app record.
 */
package cn.jiguang.collect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.deviceid.ReportRecord;
import cn.jiguang.deviceid2.DeviceIdProvider;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.deviceid.DeviceIdentifier;
import cn.jiguang.internal.JConstants;
import cn.jiguang.device.ReflectHelper;
import cn.jiguang.remoteconfig.ValueFetcher;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.info.PhoneInfo;
import cn.jiguang.pushcmd.CommandRunner;
import cn.jiguang.report2.LogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private static String prefix = "";
    private static String suffix = "";
    /**
     * Decoded by ByteUtils.decode into the text put in front of the key to form the single shell
     * command that extractValues runs.
     */
    private static final byte[] prefixBytes = new byte[]{};
    /**
     * Decoded into the command text that readValidDate puts in front of the key.
     */
    private static final byte[] suffixBytes = new byte[]{};
    /**
     * The keys below are appended to both commands in getDeviceInfo; keyValueMap maps each one to
     * the JSON field name its result is stored under.
     */
    private static final String keyF = ByteUtils.decode(new byte[]{});
    private static final String keyG = ByteUtils.decode(new byte[]{});
    private static final String keyH = ByteUtils.decode(new byte[]{});
    private static final String keyI = ByteUtils.decode(new byte[]{});
    private static final String keyJ = ByteUtils.decode(new byte[]{});
    private static final String keyK = ByteUtils.decode(new byte[]{});
    private static final String keyL = ByteUtils.decode(new byte[]{});
    private static final String keyM = ByteUtils.decode(new byte[]{});
    private static final String keyN = ByteUtils.decode(new byte[]{});
    private static final String keyO = ByteUtils.decode(new byte[]{});
    private static final String keyP = ByteUtils.decode(new byte[]{});
    private static final String keyQ = ByteUtils.decode(new byte[]{});
    private static final String keyR = ByteUtils.decode(new byte[]{});
    private static final String keyS = ByteUtils.decode(new byte[]{});
    private static final String keyT = ByteUtils.decode(new byte[]{});
    private static final String keyU = ByteUtils.decode(new byte[]{});
    private static final String keyV = ByteUtils.decode(new byte[]{});
    private static final String keyW = ByteUtils.decode(new byte[]{});
    private static final String keyX = ByteUtils.decode(new byte[]{});



    /**
     * Set only by getDeviceInfo and reused while it holds at least one field, so the commands run
     * once per process unless a call fails before the assignment.
     */
    private static JSONObject cachedInfo;

    /**
     * A HashMap, so getDeviceInfo visits the keys in hash order rather than insertion order; the
     * fingerprint text is joined in that order. If two decoded keys were equal, the later put
     * would replace the earlier one.
     */
    private static Map keyValueMap = new HashMap();
    /**
     * Keys for which getDeviceInfo skips readValidDate, so their field holds only the
     * extractValues result.
     */
    private static List skipKeys = new ArrayList();
    /**
     * Substrings that make readValidDate give up and return null as soon as one appears in the
     * date text.
     */
    private static List ignoredValues = new ArrayList();

    /**
     * Pattern used by readValidDate to parse the date text that follows the line prefix.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(H54dd08ac._se_v1("").intern());

    /**
     * 365 days in milliseconds: 365 × 86,400,000 = 31,536,000,000.
     */
    private static long maxAgeMillis = 31536000000L;


    static {
        keyValueMap.put(keyF, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyG, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyH, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyI, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyJ, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyK, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyL, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyM, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyN, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyO, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyP, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyQ, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyR, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyS, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyT, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyU, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyV, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyW, H54dd08ac._se_v1("").intern());
        keyValueMap.put(keyX, H54dd08ac._se_v1("").intern());
        skipKeys.add(keyG);
        skipKeys.add(keyK);
        ignoredValues.add(H54dd08ac._se_v1("").intern());
    }

    /**
     * Last string returned by the fetch; a later fetch that yields a non-String leaves it
     * unchanged, and it stays null until the first string arrives.
     */
    static String cachedValue;
    public static String getCachedValue(Context context) {
        // Fetch under code 1020, with ReportValueLoader supplying the value; the two flags are
        // passed straight to ValueFetcher.fetchOnce.
        Object value = ValueFetcher.fetchOnce(context, 1020, true, false, new ReportValueLoader(context));
        if (value instanceof String) {
            cachedValue = (String) value;
        }
        return cachedValue;
    }


    /**
     * Only command 53 builds a payload; any other cmd, or a JSONException while building, returns
     * null.
     */
    public static String buildPayload(Context context, int cmd) {
        String destination = null;
        switch (cmd) {
            case 53:
                try {
                    // Prefers the stored copy so that identifiers are not collected again on every
                    // call; the JSON is built afresh only when nothing is stored.
                    String deviceInfo = loadCachedValue(context);
                    if (TextUtils.isEmpty(deviceInfo)) {
                        deviceInfo = buildDeviceJson(context);
                    }
                    // Parsed back into an object so the login data can be nested inside it before
                    // wrapping.
                    JSONObject json = new JSONObject(deviceInfo);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getLoginByte(context));
                    jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getLoginString(context));
                    json.put(H54dd08ac._se_v1("").intern(), jSONObject);

                    JSONObject jSONObject2 = new JSONObject();
                    // The outer object carries the command number next to the device JSON, e.g.
                    // {<code key>: 53, <body key>: {...}}.
                    jSONObject2.put(H54dd08ac._se_v1("").intern(), cmd);
                    jSONObject2.put(H54dd08ac._se_v1("").intern(), json);
                    destination = jSONObject2.toString();
                    break;
                } catch (JSONException ignored) {
                    break;
                }
        }
        return destination;
    }

    /**
     * content must not be null. getBytes uses the platform default charset, and loadCachedValue
     * decodes with the same default through new String(bytes), so a round trip gives back the same
     * text.
     */
    public static void persist(Context context, String content) {
        String encodeString = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        PrefsStore.putValues(context, new ConfigEntry[]{new ConfigEntry(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), "").setValue((Object) encodeString)});
        String logDebuStr = H54dd08ac._se_v1("").intern() + content;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), logDebuStr);
    }


    /**
     * Runs one shell command and joins, with no separator, every slice found between the marker
     * pairs in its output lines. One line can match both checks and add two slices.
     */
    private static String extractValues(String key) {
        StringBuilder sb = new StringBuilder();
        Iterator it = CommandRunner.runCommand(new String[]{ByteUtils.decode(prefixBytes) + key}, 1).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.startsWith(H54dd08ac._se_v1("").intern())) {
                int start = str.indexOf(H54dd08ac._se_v1("").intern());
                int end = str.indexOf(H54dd08ac._se_v1("").intern());
                if (start >= 0 && end >= 0) {
                    // Slices from 15 characters past where the start marker begins; the end marker
                    // must lie at or after that point, or substring throws. The throw reaches
                    // getDeviceInfo's outer catch, which returns null.
                    sb.append(str.substring(start + 15, end));
                }
            }
            if (str.contains(H54dd08ac._se_v1("").intern())) {
                int start = str.indexOf(H54dd08ac._se_v1("").intern());
                int end = str.indexOf(H54dd08ac._se_v1("").intern());
                if (start >= 0 && end >= 0) {
                    // Same slicing for the second pattern, with a 3-character skip past the start
                    // marker.
                    sb.append(str.substring(start + 3, end));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Never returns null: an empty fetch, a non-String value (the cast throws) or unparsable text
     * all give an empty array.
     */
    public static JSONArray loadArray(Context context) {
        Object fetchValue = ValueFetcher.fetch(context, 1022, new ReportArrayLoader(context));
        JSONArray jSONArray = new JSONArray();
        try {
            if (!ValueFetcher.isEmptyValue(fetchValue)) {
                jSONArray = new JSONArray((String) fetchValue);
            }
        } catch (Throwable ignored) {
        }
        return jSONArray;
    }

    /**
     * Returns null if any put throws JSONException; otherwise all fields come from the deviceid
     * DeviceInfo singleton, the dispatcher and the identifier helpers at call time.
     */
    public static String buildDeviceJson(Context context) {
        String info = null;
        try {
            cn.jiguang.deviceid.DeviceInfo deviceInfo = cn.jiguang.deviceid.DeviceInfo.getInstance(context);
            JSONObject json = new JSONObject();
            json.put(H54dd08ac._se_v1("").intern(), loadArray(context));
            json.put(H54dd08ac._se_v1("").intern(), context.getPackageName());
            json.put(H54dd08ac._se_v1("").intern(), AppInfoHelper.getAppKey(context));
            // A fixed 0 is written in this field on every call.
            json.put(H54dd08ac._se_v1("").intern(), 0);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.appVersion);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.systemInfo);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.androidId);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.oaid);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.device);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.channel);
            JSONObject jSONObject = new JSONObject();
            // SDK versions for priorities 0 through 5 are nested under one object, one fixed key
            // per priority.
            jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getSdkVersionByPriority(0));
            jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getSdkVersionByPriority(1));
            jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getSdkVersionByPriority(2));
            jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getSdkVersionByPriority(3));
            jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getSdkVersionByPriority(4));
            jSONObject.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getSdkVersionByPriority(5));
            json.put(H54dd08ac._se_v1("").intern(), jSONObject);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.isEmulator);
            json.put(H54dd08ac._se_v1("").intern(), ActionDispatcher.getInstance().getRegFlags());
            json.put(H54dd08ac._se_v1("").intern(), JConstants.SDK_VERSION_INT);
            json.put(H54dd08ac._se_v1("").intern(), DeviceIdentifier.getDeviceId(context));
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.phoneNumber);
            json.put(H54dd08ac._se_v1("").intern(), deviceInfo.carrier);
            json.put(H54dd08ac._se_v1("").intern(), cn.jiguang.device.DeviceInfo.getInstance().getDeviceSn(context, "", false));
            info = json.toString();
        } catch (JSONException ignored) {

        }
        return info;
    }

    // Returns the date read for the key when it is more than maxAgeMillis away from now.
    private static String readValidDate(String key) {
        // Scans every output line, but only lines that begin with the fixed prefix are considered;
        // the first line whose date qualifies wins.
        for (String line : (List<String>) CommandRunner.runCommand(new String[]{ByteUtils.decode(suffixBytes) + key}, 1)) {
            String linePrefix = H54dd08ac._se_v1("").intern();
            if (line.startsWith(linePrefix)) {
                try {
                    String dateString = line.replace(linePrefix, "").trim();
                    // A single ignored substring ends the whole scan with null, even if a later
                    // line would qualify.
                    for (Object value : ignoredValues) {
                        if (dateString.contains((String) value)) {
                            return null;
                        }
                    }
                    // Example: a date 400 days from now in either direction exceeds 365 days and
                    // is returned; one 10 days away is skipped and the scan goes on. Parse
                    // failures are swallowed, and the scan likewise moves on.
                    if (Math.abs(dateFormat.parse(dateString).getTime() - System.currentTimeMillis()) > maxAgeMillis) {
                        return dateString;
                    }

                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Reads the Base64 value first. When that is empty, it reads a second, plain-text entry in the
     * same group and, if found, hands it to persist so that it is stored Base64-encoded. The
     * result may be null or empty when neither entry holds text.
     */
    public static String loadCachedValue(Context context) {
        String entryGroup = H54dd08ac._se_v1("").intern();
        String value = (String) PrefsStore.loadValue(context, new ConfigEntry(entryGroup, H54dd08ac._se_v1("").intern(), ""));
        String decodedValue;
        if (TextUtils.isEmpty(value)) {
            decodedValue = (String) PrefsStore.loadValue(context, new ConfigEntry(entryGroup, H54dd08ac._se_v1("").intern(), ""));
            if (!TextUtils.isEmpty(decodedValue)) {
                persist(context, decodedValue);
            }
        } else {
            decodedValue = new String(Base64.decode(value, Base64.NO_WRAP));
        }
        String logDebuStr = H54dd08ac._se_v1("").intern() + decodedValue;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), logDebuStr);
        return decodedValue;
    }

    /**
     * Copies seven fields out of the cached ReportRecord JSON, with defaults of "" for strings, 0
     * for the long and -1 for the int. Returns null when the cache is empty or when anything
     * throws; the error is logged.
     */
    public static JSONObject buildAppInfo(Context context) {
        JSONObject jSONObject;
        // Held in locals because each key is used both to read the source field and to write the
        // copy.
        String fourthKey = H54dd08ac._se_v1("").intern();
        String secondKey = H54dd08ac._se_v1("").intern();

        try {
            ReportRecord appMonitorReport = new ReportRecord();
            String json = appMonitorReport.readCache(context);
            jSONObject = null;
            if (!TextUtils.isEmpty(json)) {
                JSONObject jSONObject2 = new JSONObject(json);
                jSONObject = new JSONObject();
                jSONObject.put(H54dd08ac._se_v1("").intern(), jSONObject2.optString(H54dd08ac._se_v1("").intern(), ""));
                jSONObject.put(secondKey, jSONObject2.optString(secondKey, ""));
                jSONObject.put(H54dd08ac._se_v1("").intern(), jSONObject2.optString(H54dd08ac._se_v1("").intern(), ""));
                jSONObject.put(fourthKey, jSONObject2.optString(fourthKey, ""));
                jSONObject.put(H54dd08ac._se_v1("").intern(), jSONObject2.optLong(H54dd08ac._se_v1("").intern(), 0));
                jSONObject.put(H54dd08ac._se_v1("").intern(), jSONObject2.optInt(H54dd08ac._se_v1("").intern(), -1));
                jSONObject.put(H54dd08ac._se_v1("").intern(), jSONObject2.optString(H54dd08ac._se_v1("").intern(), ""));
                return jSONObject;
            }
        } catch (Throwable th) {
            ErrorLogger.logThrowable(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        jSONObject = null;
        return jSONObject;

    }

    /**
     * Returns null when CodePolicy disables code 1029 or when anything throws; null results are
     * not cached, so the next call tries again.
     */
    public static JSONObject getDeviceInfo(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (CodePolicy.getInstance().isEnabledForCode(1029)) {
                if (cachedInfo == null || cachedInfo.length() <= 0) {
                    JSONObject jSONObject = new JSONObject();
                    StringBuilder sb = new StringBuilder();
                    for (Object item : keyValueMap.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        String key = (String) entry.getKey();
                        String extractValues = extractValues(key);

                        // Keys in skipKeys contribute only their extracted values.
                        String str = "";
                        if (!skipKeys.contains(key)) {
                            // String concatenation turns a null date into the literal text "null",
                            // so the field always ends with either the date or "null".
                            str = H54dd08ac._se_v1("").intern() + readValidDate(key);
                        }
                        String value = extractValues + str;
                        sb.append(value);
                        jSONObject.put((String) entry.getValue(), value);
                    }

                    // The product name goes into the fingerprint text but not into the JSON, and
                    // it is appended before this value.
                    String imsi = cn.jiguang.device.DeviceInfo.getInstance().getSecondaryImei(context, "");
                    sb.append(cn.jiguang.device.DeviceInfo.getInstance().getProductName(context));
                    jSONObject.put(H54dd08ac._se_v1("").intern(), imsi);
                    sb.append(imsi);

                    String androidId = cn.jiguang.device.DeviceInfo.getInstance().getAndroidId(context);
                    jSONObject.put(H54dd08ac._se_v1("").intern(), androidId);
                    sb.append(androidId);
                    try {
                        // A failure here is only logged, and the fingerprint is then built without
                        // this piece.
                        JSONObject deviceInfo = DeviceIdProvider.getDeviceInfo(context);
                        if (deviceInfo != null) {
                            String string = deviceInfo.getString(H54dd08ac._se_v1("").intern());
                            jSONObject.put(H54dd08ac._se_v1("").intern(), string);
                            sb.append(string);
                        }
                    } catch (Throwable th) {
                        String logInfo = H54dd08ac._se_v1("").intern() + th;
                        LogHelper.debug(tag, logInfo);
                    }
                    // A digest of everything appended to sb, so any change in a command result, a
                    // date, an identifier or the key order changes the stored value.
                    jSONObject.put(H54dd08ac._se_v1("").intern(), CommonUtils.digestHexOfChars(sb.toString()));
                    String logInfo2 = H54dd08ac._se_v1("").intern() + jSONObject.toString();
                    LogHelper.debug(tag, logInfo2);
                    cachedInfo = jSONObject;
                    return jSONObject;
                }
                return cachedInfo;
            }
        } catch (Throwable th2) {
            ErrorLogger.logThrowable(th2, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
        }
        return null;
    }

    // Screen diagonal in inches, computed from the pixel size and the display density.
    public static String getScreenSize(Context context) {
        // Activities read the real window size: through reflection on API 31 and above,
        // getRealSize on 17–30, getSize below that. Any other context falls back to DisplayMetrics
        // pixels. If reflection fails, point2 stays 0×0 and the result is 0.
        Point point2 = new Point();
        if (context instanceof Activity) {
            Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    Object invokeInstance = ReflectHelper.invokeInstance(((Activity) context).getWindowManager(), H54dd08ac._se_v1("").intern(), null, null);
                    Rect rect = (Rect) ReflectHelper.invokeInstance(invokeInstance, H54dd08ac._se_v1("").intern(), null, null);
                    point2.x = rect.right - rect.left;
                    point2.y = rect.bottom - rect.top;
                } catch (Exception ignored) {
                }
            } else if (Build.VERSION.SDK_INT >= 17) {
                defaultDisplay.getRealSize(point2);
            } else {
                defaultDisplay.getSize(point2);
            }
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width and height are each turned into inches by dividing by the dpi (float division),
        // and the squares are summed. Example: 1080×2400 at 400 dpi gives 2.7² + 6² = 43.29, and
        // its square root is about 6.58.
        double pow = ((context instanceof Activity ? Math.pow(point2.x / displayMetrics.xdpi, 2.0d) : Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d)) + (context instanceof Activity ? Math.pow(point2.y / displayMetrics.ydpi, 2.0d) : Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d)));
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.ENGLISH, H54dd08ac._se_v1("").intern(), new Object[]{Double.valueOf(Math.sqrt(pow))});
    }

    /**
     * Converts each PhoneInfo from InfoCollector into JSON, skipping null entries and entries
     * whose toJson returns null; a null list yields an empty array. The array is logged before it
     * is returned.
     */
    static JSONArray buildAppList(Context context) {
        List entries = InfoCollector.buildInfoList(context.getApplicationContext());
        JSONArray jSONArray = new JSONArray();
        if (entries != null) {
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                PhoneInfo phoneInfo = (PhoneInfo) it.next();
                if (phoneInfo != null) {
                    JSONObject jSONObject = phoneInfo.toJson();
                    if (jSONObject != null) {
                        jSONArray.put(jSONObject);
                    }
                }
            }
        }
        String logInfo = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(jSONArray.toString()).toString();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), logInfo);
        return jSONArray;
    }

    public static JSONArray dataArray = new JSONArray();

}
