/*
 * Models one push or in-app message as a set of public fields and converts it between several JSON
 * shapes. parseMessage, createFromJson and fromJsonString each build a new instance from a JSON
 * string. refreshFromRaw, applyExtras and loadFromRaw refill an existing instance from its stored
 * rawJson text, so rawJson has to be set before any of them is called. toJsonString and
 * fromJsonString form a storage round trip, with list fields joined and split on one shared
 * separator, and toNotificationMessage copies the displayable fields into the API type
 * NotificationMessage. Static maps shared by every instance in the process hold per-message values
 * keyed by msgId: extractAndCache fills valueCache, which getCachedValue reads back, and
 * cacheSecondary fills extraValueCache.
 */
package cn.jpush.android.cache2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.advert.DateUtils;
import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.local.JPushConstants;

import java.io.LineNumberReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is public and mutable, and the conversion methods read and write them directly. A
 * new field therefore has to be added to toJsonString and fromJsonString to survive storage, and
 * to toNotificationMessage or toString if it should appear there. Java serialization writes only
 * the instance fields, so the static caches below are never part of a serialized message.
 */
public class PushMessage implements Serializable {

    /**
     * A fixed version stops Java serialization from deriving one from the class shape, so objects
     * written before a field was added still read back. Deserialization does not run field
     * initializers, so such a new field arrives with its Java default (0, false or null) rather
     * than the initializer value written here.
     */
    private static final long serialVersionUID = 8407025843324043625L;
    /**
     * Process-wide map from msgId to the value extractAndCache reads from a message's JSON. Being
     * static, it lasts as long as the class is loaded and is shared by all instances. The code in
     * this class only adds or overwrites entries and never removes one.
     */
    private static HashMap valueCache = new HashMap();
    /**
     * Map from msgId to extraValue, filled by cacheSecondary when createFromJson runs; it has the
     * same static, process-wide lifetime as valueCache.
     */
    private static Map extraValueCache = new HashMap();
    private static HashMap reservedCache = new HashMap();
    public String bigText;
    public String bigPicPath;
    public String inbox;
    public int priority;
    public int importance;
    public String category;
    public String extras;
    public String displayForeground;
    public String badge;
    public String smallIcon;
    public String largeIcon;
    public String normalSmallIcon;
    public String deeplink;
    public int failedAction;
    public String failedLink;
    public String targetPkgName;
    public int failedType;
    public String sspWxAppId;
    public String sspWmOriginId;
    public int sspWmType;
    public String richRaw;
    public String richAlt;
    public String webPagePath;
    public int richFlag;
    public int richExtra;
    /**
     * Boxed so that null can mean the key was absent. loadFromRaw sets null when its key is
     * missing, toJsonString then leaves the key out because JSONObject.put with a null value
     * removes the mapping, and fromJsonString assigns it only when the key is present.
     */
    public Integer optionalId;
    public String linkInfo;
    public long duration;
    public String payload;
    public boolean isSilent;
    public boolean isResident;
    public long delayMillis;
    public String channelName;
    public String developerArg0;
    public String reportCode;
    public String reportId;
    public String reportTag;
    public String sourceTag;
    public int retryCount;
    public int retryInterval;
    public String appId;
    public String bodyText;
    public int rewardCount;
    public int rewardLimit;
    public int rewardSlot;
    public String pinnedTag;
    public int maxShowCount;
    public int shownCount;
    /**
     * Set to the current time by refreshFromRaw and applyExtras each time they run; fromJsonString
     * restores the stored value instead of resetting it.
     */
    public long receiveTime;
    /**
     * refreshFromRaw reads this value as a string and parses it with Long.parseLong, while
     * applyExtras takes it from DateUtils.parseToMillis of a date string.
     */
    public long expireTime;
    public long sendSeq;
    public long sendTime;
    public String inAppShowTarget;
    public String inAppContent;
    public String inAppClickAction;
    public JSONObject titleJson;
    public JSONObject contentJson;
    public String backgroundUrl;
    /**
     * refreshFromRaw stores the raw type code here, one of the six codes isSupportedCode accepts.
     * applyExtras overwrites it with the fixed value 40.
     */
    public int msgType;
    /**
     * Derived by refreshFromRaw through classifyCode (2, 3, 4 or -1) and set to 1 by applyExtras.
     * toJsonString writes it under the same key at both the start and the end of its output.
     */
    public int channelType;
    public boolean isClosable;
    public boolean isPreloaded;
    public String sceneId;
    public String sceneName;
    public String appKey;
    public String msgId;
    public int notificationId;
    public int badgeCount;
    /**
     * Value extractAndCache read from the message JSON. The same string is kept in valueCache
     * under msgId, except when either of the two is empty.
     */
    public String cachedValue;
    public String sourceUrl;
    /**
     * Original message JSON text, kept by createFromJson and restored by fromJsonString.
     * loadFromRaw, applyExtras and refreshFromRaw all parse this string again, so it must be set
     * before any of them runs. A null or malformed value makes each of them stop inside its catch
     * block.
     */
    public String rawJson;
    /**
     * parseMessage sets 3 when a rich object is present and 4 when it is not, unless the payload
     * carries an explicit value. createFromJson reads it with a default of 3.
     */
    public int displayMode;
    /**
     * isCustomBuilder and builderId go together: createFromJson reads the builder id only when the
     * flag key equals 1, and otherwise leaves it 0.
     */
    public boolean isCustomBuilder;
    public int builderId;
    public String tipTitle;
    public String tipText;
    public String notifyText;
    public String inAppExtras;
    /**
     * parseMessage sets errorCode 0 and isValid true on success. loadFromRaw reads both from the
     * payload and stops early on a non-zero code.
     */
    public int errorCode;
    public boolean isValid;
    public int showType;
    public String subTitle;
    public String notificationTitle;
    /**
     * Stays null when the payload lacks the array or holds a non-array there, because optJSONArray
     * returns null in both cases; toNotificationMessage passes the same reference on.
     */
    public JSONArray targetEvents;
    public String largeIconUrl;
    public String notificationContent;
    public int notificationStyle;
    /**
     * The initializers from here down are the defaults for objects built with new, parseMessage or
     * createFromJson. fromJsonString overwrites nearly all of them with the defaults of missing
     * keys (0, false, an empty string), and deserialization skips initializers entirely.
     */
    public int sourceType = -1;
    public int notificationType = 0;
    public int notificationAlertType = -1;
    public String notificationChannelId = "";
    public int stateFlag = 0;
    public boolean isWmDeepLink = false;
    public boolean isRichPush = false;
    /**
     * parseMessage sets -1 when the nested object has no rich data, which differs from this
     * default of 0. parseRichFields sets it from the payload, defaulting to 0.
     */
    public int richType = 0;
    /**
     * showResourceList and imageUrlList are stored by toJsonString as one joined string and
     * rebuilt by fromJsonString by splitting on the same separator. An element that contains that
     * separator therefore comes back as several elements.
     */
    public ArrayList showResourceList = new ArrayList();
    public String richMediaUrl = "";
    public String richMediaType = "";
    /**
     * Filled by casting an int to byte, which keeps only the low eight bits: a payload value of
     * 300 is stored as 44, and 200 as -56.
     */
    public byte platform = 0;
    /**
     * fromJsonString reads widthDp and heightDp with optDouble, which returns NaN for an absent
     * key and replaces the 200.0 default. JSONObject rejects NaN, so toJsonString returns an empty
     * string when either value is NaN.
     */
    public double widthDp = 200.0;
    public double heightDp = 200.0;
    /**
     * Set by createFromJson from the payload and passed to cacheSecondary under msgId. The empty
     * default keeps toJsonString writing a string even before any payload is read.
     */
    public String extraValue = "";
    public String actionJson = "";
    public String inAppMsgData = "";
    public String inAppMsgTitle = "";
    public String inAppMsgContentBody = "";
    public int inAppMsgType = 1;
    public int inAppMsgShowType = 2;
    public int inAppMsgShowPos = 0;
    public int inAppShowFlag = 0;
    public int pushTimeout = 0;
    public int pushRetry = 0;
    public int pushPriority = 1;
    public int loadMode = 0;
    public String loadKey = "";
    public int loadRetry = 0;
    public long cacheSize = 0L;
    public int expireDays = 0;
    /**
     * Held in milliseconds: applyExtras multiplies a seconds value from the payload by 1000.
     */
    public int displayDuration = 0;
    public int loadTimeout = 0;
    public int imageQuality = 1;
    public int imageWidth = 1;
    public String styleValue = H54dd08ac._se_v1("").intern();
    public String titleStyle;
    /**
     * Java runs field initializers in textual order. This chained assignment is what gives
     * titleStyle, declared just above without an initializer, the same string as contentStyle.
     */
    public String contentStyle = titleStyle = H54dd08ac._se_v1("").intern();
    public int titleTextSize = 14;
    public int contentTextSize = 14;
    public int textSpacing = 9;
    /**
     * Held in whole seconds. refreshFromRaw divides a millisecond value by 1000, and applyExtras
     * reads seconds with a default of 5.
     */
    public int showSeconds = 5;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public String fontFamily = "";
    public int alignment = 2;
    public int gravity = 2;
    public String themeName = "";
    public String configValue = "";
    public float alphaValue = 0.6f;
    public String displayJson = "";
    public String shapeColor = "";
    public ArrayList imageUrlList = new ArrayList();
    public int unusedCount = 0;
    public int angle = 180;
    public int cacheMode = 0;
    public int cacheTtl = 0;
    public String cacheKey = "";
    public String hintText = "";
    public String tailText = "";
    /**
     * Must contain only Float elements. toJsonString iterates it as a list of Float, and any other
     * element type throws, which its catch turns into an empty result.
     */
    public ArrayList floatList = new ArrayList();
    public int zoomLevel = 0;
    public int zoomMode = 0;
    /**
     * A negative default. Like scaleX, scaleY and alphaValue, fromJsonString reads it through
     * optDouble cast to float, so an absent key gives NaN instead.
     */
    public float ratio = -1f;
    public int showLimit = 1;
    public int showInterval = 1;
    // the window of a timed notification (CheckTask, AlarmScheduler), as DateUtils.parseToMillis reads it
    public String startTime;
    public String endTime;

    /**
     * Converts an already parsed message into an in-app form in place and returns the same
     * instance. It returns null when rawJson lacks the nested object read here or when any step
     * throws. loadFromRaw runs first, so the notification title, content and largeIcon are filled
     * before they are copied. loadFromRaw catches its own errors, so a failure inside it does not
     * make this method return null.
     */
    public static PushMessage applyExtras(Context context, PushMessage message) {
        try {
            JSONObject optJSONObject = new JSONObject(message.rawJson).optJSONObject(H54dd08ac._se_v1("").intern());
            // Without this nested object the message does not qualify, and nothing on the instance
            // has been changed yet.
            if (optJSONObject == null) {
                return null;
            }
            message.loadFromRaw(context);
            message.inAppMsgTitle = message.notificationTitle;
            message.inAppMsgContentBody = message.notificationContent;
            // The payload gives seconds and the field stores milliseconds. An absent key gives 10,
            // so displayDuration becomes 10000.
            message.displayDuration = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 10) * 1000;
            message.configValue = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            // channelType here and msgType below are fixed values (1 and 40) rather than values
            // from the payload, unlike refreshFromRaw, which derives both from the type code.
            message.channelType = 1;
            // Only the integer 1 counts as closable; 0, 2 or a missing key leave isClosable false.
            message.isClosable = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 0) == 1;
            message.inAppMsgShowPos = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 0);
            message.showSeconds = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 5);
            String str = message.largeIcon;
            // An empty icon adds nothing, so imageUrlList keeps its current contents. A non-empty
            // icon is appended to whatever the list already holds.
            if (!TextUtils.isEmpty(str)) {
                message.imageUrlList.add(str);
            }
            message.receiveTime = System.currentTimeMillis();
            message.expireTime = DateUtils.parseToMillis(optJSONObject.optString(H54dd08ac._se_v1("").intern(), ""));
            message.retryCount = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 10);
            message.expireDays = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 1);
            message.msgType = 40;
            // displayJson bundles the title, content and icon values set above into a small JSON
            // string, so it reflects the state after loadFromRaw has run.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(H54dd08ac._se_v1("").intern(), message.inAppMsgTitle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), message.inAppMsgContentBody);
            jSONObject.put(H54dd08ac._se_v1("").intern(), str);
            message.displayJson = jSONObject.toString();
            return message;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Builds a new message from the JSON payload str. Notification fields come from a nested
     * object when one is present and from the top level otherwise. On failure it logs, reports and
     * returns null. str2 is used only as an argument to ReportHelper.reportWithPlatform on the
     * failure path. context supplies the package name stored as appId at the end.
     */
    public static PushMessage parseMessage(Context context, String str, String str2) {
        String intern2 = H54dd08ac._se_v1("").intern();
        PushMessage result = new PushMessage();
        try {
            JSONObject jSONObject = new JSONObject(str);
            result.msgId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            String s = result.msgId;
            // optString returns an empty string rather than null for a missing key, so isEmpty is
            // a safe test. The second key is tried only when the first is absent or empty.
            if (s.isEmpty()) {
                result.msgId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            }
            // Also records the extracted value in the shared valueCache under msgId when both are
            // non-empty.
            result.cachedValue = extractAndCache(result.msgId, jSONObject);
            result.platform = (byte) jSONObject.optInt(intern2);
            // -1 marks the key as absent. Any other value overrides the displayMode chosen by the
            // branches below; see the check after them.
            int optInt = jSONObject.optInt(H54dd08ac._se_v1("").intern(), -1);
            JSONObject firstObjectData = jSONObject.optJSONObject(H54dd08ac._se_v1("").intern());
            String str3 = H54dd08ac._se_v1("").intern();
            String str4 = H54dd08ac._se_v1("").intern();
            String str5 = H54dd08ac._se_v1("").intern();
            String str6 = H54dd08ac._se_v1("").intern();
            String str7 = H54dd08ac._se_v1("").intern();
            String str8 = H54dd08ac._se_v1("").intern();
            String str9 = H54dd08ac._se_v1("").intern();
            String str10 = H54dd08ac._se_v1("").intern();
            String str11 = H54dd08ac._se_v1("").intern();
            // Both branches fill the same core fields from different objects. Only the nested
            // branch sets showType, the rich fields and a displayMode, and only the top-level
            // branch sets sourceUrl.
            if (firstObjectData != null) {
                result.notificationContent = firstObjectData.optString(str10);
                result.notificationTitle = firstObjectData.optString(str9);
                result.subTitle = firstObjectData.optString(str8);
                result.extras = firstObjectData.optString(str6);
                result.notificationChannelId = firstObjectData.optString(str5);
                result.displayForeground = firstObjectData.optString(str11);
                result.notificationAlertType = firstObjectData.optInt(str4);
                result.priority = VendorConfig.getVendorValue(firstObjectData);
                result.importance = VendorConfig.findVendorValue(firstObjectData);
                result.displayForeground = firstObjectData.optString(str11);
                result.reportCode = firstObjectData.optString(str3);
                result.showType = firstObjectData.optInt(H54dd08ac._se_v1("").intern(), 1);
                result.targetEvents = firstObjectData.optJSONArray(str7);
                JSONObject richData = firstObjectData.optJSONObject(H54dd08ac._se_v1("").intern());
                // A rich object sets isRichPush, parses its fields and uses displayMode 3. Without
                // one, displayMode is 4 and richType is -1, which differs from both the field
                // default and anything parseRichFields would set.
                if (richData != null) {
                    result.isRichPush = true;
                    result.parseRichFields(richData);
                    result.displayMode = 3;
                } else {
                    result.displayMode = 4;
                    result.richType = -1;
                }
            } else {
                result.notificationContent = jSONObject.optString(str10);
                result.notificationTitle = jSONObject.optString(str9);
                result.subTitle = jSONObject.optString(str8);
                result.targetEvents = jSONObject.optJSONArray(str7);
                result.extras = jSONObject.optString(str6);
                result.notificationChannelId = jSONObject.optString(str5);
                result.displayForeground = jSONObject.optString(str11);
                result.notificationAlertType = jSONObject.optInt(str4);
                result.priority = VendorConfig.getVendorValue(jSONObject);
                result.importance = VendorConfig.findVendorValue(jSONObject);
                result.displayForeground = jSONObject.optString(str11);
                result.platform = (byte) jSONObject.optInt(intern2);
                result.sourceUrl = jSONObject.optString(H54dd08ac._se_v1("").intern());
                result.reportCode = jSONObject.optString(str3);
            }
            // Example: a payload with a nested rich object and the override key set to 2 ends with
            // displayMode 2, not 3.
            if (optInt != -1) {
                result.displayMode = optInt;
            }
            // Reaching this point always marks the message valid with error code 0, whichever
            // optional fields were present.
            result.errorCode = 0;
            result.isValid = true;
            result.appId = context.getPackageName();
            return result;
        } catch (Throwable th) {
            String s2 = H54dd08ac._se_v1("").intern() + th;
            Logger.e(H54dd08ac._se_v1("").intern(), s2);
            String reportMsgId;
            byte reportPlatform;
            if (!TextUtils.isEmpty(result.msgId)) {
                reportMsgId = result.msgId;
                reportPlatform = result.platform;
            } else {
                reportMsgId = H54dd08ac._se_v1("").intern();
                reportPlatform = 0;
            }
            ReportHelper.reportWithPlatform(reportMsgId, str2, reportPlatform, 996L, context);
            return null;
        }
    }

    /**
     * Refills an existing message from its rawJson as an in-app message, selected by an integer
     * type code, and returns the same instance or null. It returns null when the code is missing
     * or is not one of 10, 11, 20, 21, 30 and 31, when a required key is missing or has the wrong
     * type, or when a required content string is empty. Fields set before the failing step remain
     * changed.
     */
    public static PushMessage refreshFromRaw(PushMessage message) {
        String intern = H54dd08ac._se_v1("").intern();
        String intern2 = H54dd08ac._se_v1("").intern();
        String intern3 = H54dd08ac._se_v1("").intern();
        String intern4 = H54dd08ac._se_v1("").intern();
        String intern5 = H54dd08ac._se_v1("").intern();
        String intern6 = H54dd08ac._se_v1("").intern();
        try {
            JSONObject jSONObject = new JSONObject(message.rawJson);
            // getInt throws when the key is absent or not numeric, and the outer catch turns that
            // into a logged null.
            int i = jSONObject.getInt(H54dd08ac._se_v1("").intern());
            if (!isSupportedCode(i)) {
                String s = H54dd08ac._se_v1("").intern() + i;
                Logger.ke(intern6, s);
                return null;
            }
            if (jSONObject.has(intern5)) {
                JSONArray optJSONArray = jSONObject.optJSONArray(intern5);
                // Only the first element is used, and an empty array leaves inAppShowTarget
                // unchanged. If the key holds a value that is not an array, optJSONArray returns
                // null, the length call throws, and the method returns null.
                if (optJSONArray.length() > 0) {
                    message.inAppShowTarget = optJSONArray.optString(0);
                }
            }
            message.receiveTime = System.currentTimeMillis();
            message.sendSeq = jSONObject.getInt(H54dd08ac._se_v1("").intern());
            // The expiry is read as a string and parsed as a long. getString also accepts a JSON
            // number by converting it to text, but a non-numeric string throws
            // NumberFormatException and the method returns null.
            message.expireTime = Long.parseLong(jSONObject.getString(H54dd08ac._se_v1("").intern()));
            message.sendTime = jSONObject.getInt(H54dd08ac._se_v1("").intern());
            // Both the derived channel category and the raw code are kept. classifyCode returns -1
            // when the code's text matches none of its prefixes.
            message.channelType = classifyCode(i);
            message.msgType = i;
            message.inAppExtras = jSONObject.optString(H54dd08ac._se_v1("").intern());
            message.targetEvents = jSONObject.optJSONArray(H54dd08ac._se_v1("").intern());
            boolean has = jSONObject.has(intern4);
            String intern7 = H54dd08ac._se_v1("").intern();
            String intern8 = H54dd08ac._se_v1("").intern();
            String intern9 = H54dd08ac._se_v1("").intern();
            String intern10 = H54dd08ac._se_v1("").intern();
            String intern11 = H54dd08ac._se_v1("").intern();
            String intern12 = H54dd08ac._se_v1("").intern();
            // Up to three optional sections follow in a fixed order. A later section overwrites
            // showSeconds, inAppContent and the in-app title and body set by an earlier one.
            if (has) {
                JSONObject jSONObject2 = jSONObject.getJSONObject(intern4);
                // For code 10 the title and content objects are both required. getJSONObject
                // throws if either is missing, and the refresh fails.
                if (10 == i) {
                    message.titleJson = jSONObject2.getJSONObject(intern8);
                    message.contentJson = jSONObject2.getJSONObject(intern7);
                    message.inAppMsgTitle = message.titleJson.optString(intern11);
                    message.inAppMsgContentBody = message.contentJson.optString(intern11);
                }
                if (11 == i) {
                    // The content string is read from the top-level object, not from the section.
                    // An absent key throws and an empty value returns null explicitly, so both
                    // reject the message.
                    String string = jSONObject.getString(intern10);
                    if (TextUtils.isEmpty(string)) {
                        Logger.ke(intern6, intern9);
                        return null;
                    }
                    message.inAppContent = string;
                }
                // Integer division drops the remainder: 4500 becomes 4 seconds, and any value
                // under 1000 becomes 0.
                if (jSONObject2 != null && jSONObject2.has(intern12)) {
                    // value arrives in milliseconds
                    message.showSeconds = jSONObject2.getInt(intern12) / 1000;
                }
                if (jSONObject2 != null && jSONObject2.has(intern)) {
                    message.inAppMsgShowPos = jSONObject2.getInt(intern);
                }
            }
            // This section requires the top-level content string for every code, not just one, and
            // carries its own duration in milliseconds, divided the same way.
            if (jSONObject.has(intern3)) {
                String string2 = jSONObject.getString(intern10);
                if (TextUtils.isEmpty(string2)) {
                    Logger.ke(intern6, intern9);
                    return null;
                }
                message.inAppContent = string2;
                JSONObject jSONObject3 = jSONObject.getJSONObject(intern3);
                if (jSONObject3 != null && jSONObject3.has(intern12)) {
                    message.showSeconds = jSONObject3.getInt(intern12) / 1000;
                }
            }
            // Only code 21 requires content here, and the title and body sub-objects are optional.
            // The section value itself must be an object, because optJSONObject returns null
            // otherwise and the next call throws.
            if (jSONObject.has(intern2)) {
                if (21 == i) {
                    String string3 = jSONObject.getString(intern10);
                    if (TextUtils.isEmpty(string3)) {
                        Logger.ke(intern6, intern9);
                        return null;
                    }
                    message.inAppContent = string3;
                }
                JSONObject optJSONObject = jSONObject.optJSONObject(intern2);
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(intern8);
                if (optJSONObject2 != null) {
                    message.inAppMsgTitle = optJSONObject2.optString(intern11);
                }
                JSONObject optJSONObject3 = optJSONObject.optJSONObject(intern7);
                if (optJSONObject3 != null) {
                    message.inAppMsgContentBody = optJSONObject3.optString(intern11);
                }
            }
            return message;
        } catch (Throwable th) {
            String s5 = H54dd08ac._se_v1("").intern() + th;
            Logger.ke(intern6, s5);
            return null;
        }
    }

    /**
     * Builds a message from a raw JSON payload plus the given app id and app key, using j as text
     * when the payload has no id. The payload text is kept as rawJson so that loadFromRaw can fill
     * the notification fields later. Unlike the other factories, a failure after the object exists
     * is logged and the partly filled object is returned. Null comes back only when str itself
     * does not parse.
     */
    public static PushMessage createFromJson(String str, String str2, String str3, long j) {
        String intern2 = H54dd08ac._se_v1("").intern();
        PushMessage result = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            result = new PushMessage();
            // Three keys are tried in turn. optString with an empty default returns empty for a
            // missing key, so each check falls through to the next. Example: with none of them
            // present and j = 1234, msgId becomes the string 1234.
            String msgId = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            if (TextUtils.isEmpty(msgId)) {
                msgId = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            }
            if (TextUtils.isEmpty(msgId)) {
                msgId = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            }
            if (TextUtils.isEmpty(msgId)) {
                msgId = "" + j;
            }
            String s = H54dd08ac._se_v1("").intern() + msgId;
            Logger.d(intern2, s);
            result.msgId = msgId;
            result.appId = str2;
            result.appKey = str3;
            result.cachedValue = extractAndCache(msgId, jSONObject);
            // The assignment inside the call both stores extraValue on the object and passes it to
            // cacheSecondary, which records it under msgId only when it is non-empty.
            cacheSecondary(msgId, result.extraValue = jSONObject.optString(H54dd08ac._se_v1("").intern(), ""));
            boolean z = false;
            int i = 0;
            // builderId is read only when the flag key equals exactly 1. Otherwise it stays 0,
            // even if the payload carries a builder id.
            if (jSONObject.optInt(H54dd08ac._se_v1("").intern(), 0) == 1) {
                z = true;
            }
            if (z) {
                i = jSONObject.optInt(H54dd08ac._se_v1("").intern(), 0);
            }
            result.isCustomBuilder = z;
            result.builderId = i;
            result.rawJson = str;
            // Defaults to 3 when absent, unlike parseMessage, which picks 3 or 4 depending on
            // whether rich data is present.
            result.displayMode = jSONObject.optInt(H54dd08ac._se_v1("").intern(), 3);
            result.platform = (byte) jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.notificationType = jSONObject.optInt(H54dd08ac._se_v1("").intern(), 0);
            result.sourceUrl = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            result.tipTitle = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            result.tipText = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            result.notifyText = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            result.inAppExtras = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            result.category = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
        } catch (Throwable th) {
            ErrorLogger.logException(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), intern2);
        }
        return result;
    }

    /**
     * Reads one string from the JSON, stores it in valueCache under str, and returns it. It
     * returns null for an empty str or a null object, and an empty string when the key is absent.
     * In that last case cacheValue stores nothing, so an earlier entry for the same id stays in
     * place.
     */
    public static String extractAndCache(String str, JSONObject jSONObject) {
        if (!TextUtils.isEmpty(str)) {
            if (jSONObject != null) {
                try {
                    String optString = jSONObject.optString(H54dd08ac._se_v1("").intern(), "");
                    String s = H54dd08ac._se_v1("").intern();
                    String s2 = H54dd08ac._se_v1("").intern() + optString;
                    Logger.d(s, s2);
                    cacheValue(str, optString);
                    return optString;
                } catch (Throwable th) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Puts str2 under str in the shared valueCache, replacing any earlier value for that id. It
     * does nothing when either argument is null or empty, because TextUtils.isEmpty treats null as
     * empty. The map is created once at class load and never reassigned in this class, so the null
     * check always passes.
     */
    public static void cacheValue(String str, String str2) {
        if (valueCache != null && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            HashMap stringMap = valueCache;
            stringMap.put(str, str2);
        }
    }

    /**
     * Copies rich-media settings from the given object onto this instance; parseMessage and
     * loadFromRaw both call it. Missing keys give empty strings and zeros. The resource list is
     * replaced only for rich types 1, 2 and 3, so other types keep whatever list the instance
     * already held.
     */
    private void parseRichFields(JSONObject richObject) {
        this.isRichPush = true;
        this.richRaw = richObject.optString(H54dd08ac._se_v1("").intern(), "").trim();
        this.richAlt = richObject.optString(H54dd08ac._se_v1("").intern(), "").trim();
        // A non-empty raw value that PushUtils.isValidVersionString rejects is rebuilt as a fixed
        // leading string followed by the original text, and then logged. An empty value is left
        // empty and skips the check.
        if (!TextUtils.isEmpty(this.richRaw) && !PushUtils.isValidVersionString(this.richRaw)) {
            String str2 = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.richRaw).toString();
            this.richRaw = str2;
            String str3 = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.richRaw).toString();
            Logger.i(H54dd08ac._se_v1("").intern(), str3);
        }
        this.richType = richObject.optInt(H54dd08ac._se_v1("").intern(), 0);
        this.richFlag = richObject.optInt(H54dd08ac._se_v1("").intern(), 0);
        this.richExtra = richObject.optInt(H54dd08ac._se_v1("").intern(), 0);
        int i = this.richType;
        if (3 == i || 2 == i || 1 == i) {
            JSONArray optJSONArray = richObject.optJSONArray(H54dd08ac._se_v1("").intern());
            // optJSONArray passes null to IoUtils.jsonArrayToList when the key is missing or not
            // an array, and its result replaces the current list.
            this.showResourceList = IoUtils.jsonArrayToList(optJSONArray);
        }
        this.richMediaUrl = richObject.optString(H54dd08ac._se_v1("").intern(), "");
        this.richMediaType = richObject.optString(H54dd08ac._se_v1("").intern(), "");
    }

    /**
     * Accepts exactly six codes: 10, 11, 20, 21, 30 and 31. refreshFromRaw rejects any other value
     * before it changes the message.
     */
    private static boolean isSupportedCode(int code) {
        return 10 == code || 11 == code || 20 == code || 21 == code || 31 == code || 30 == code;
    }

    /**
     * Maps a code to a category by testing the start of its decimal text against three prefixes in
     * order. It returns 2, 3 or 4 for the first prefix that matches and -1 when none does. Because
     * the test is on text, every code whose digits begin with the same prefix gets the same
     * category, and the order of the tests decides the result when one prefix begins another.
     */
    private static int classifyCode(int code) {
        String s = String.valueOf(code);
        if (s.startsWith(H54dd08ac._se_v1("").intern())) {
            return 2;
        }
        if (s.startsWith(H54dd08ac._se_v1("").intern())) {
            return 3;
        }
        if (s.startsWith(H54dd08ac._se_v1("").intern())) {
            return 4;
        }
        return -1;
    }

    /**
     * Rebuilds a message from the text toJsonString writes, reading each field back by its key. It
     * returns null if the text does not parse or a step outside the two list blocks throws.
     * Missing keys take the read-method defaults rather than the field initializers: 0 for
     * numbers, false, empty strings, null arrays, and NaN from optDouble. It also calls
     * extractAndCache, so restoring a stored message puts its value back into the shared
     * valueCache.
     */
    public static PushMessage fromJsonString(String str) {
        String intern = H54dd08ac._se_v1("").intern();
        String intern2 = H54dd08ac._se_v1("").intern();
        String intern3 = H54dd08ac._se_v1("").intern();
        String intern4 = H54dd08ac._se_v1("").intern();
        String intern5 = H54dd08ac._se_v1("").intern();
        try {
            JSONObject jSONObject = new JSONObject(str);
            PushMessage result = new PushMessage();
            // The only read in this method with an explicit default: -1, matching the field
            // initializer, so an absent key keeps the unset marker instead of 0.
            result.sourceType = jSONObject.optInt(H54dd08ac._se_v1("").intern(), -1);
            result.appId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.appKey = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.msgId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.cachedValue = extractAndCache(result.msgId, jSONObject);
            result.notificationId = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.badgeCount = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.sourceUrl = jSONObject.optString(H54dd08ac._se_v1("").intern());
            // rawJson comes back as text, so loadFromRaw, applyExtras and refreshFromRaw can run
            // again on the restored object.
            result.rawJson = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.displayMode = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.isCustomBuilder = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            result.builderId = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.notificationType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.tipTitle = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.tipText = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.notifyText = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.inAppExtras = jSONObject.optString(intern4);
            result.errorCode = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.isValid = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            result.showType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.notificationTitle = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.subTitle = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.targetEvents = jSONObject.optJSONArray(H54dd08ac._se_v1("").intern());
            result.largeIconUrl = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.notificationContent = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.notificationStyle = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.bigText = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.bigPicPath = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.inbox = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.priority = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.importance = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.category = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.extras = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.notificationAlertType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.notificationChannelId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.displayForeground = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.badge = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.smallIcon = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.largeIcon = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.normalSmallIcon = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.deeplink = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.failedAction = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.failedLink = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.targetPkgName = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.failedType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.isRichPush = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            result.richRaw = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.richAlt = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.webPagePath = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.richFlag = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.richType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.richExtra = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces. A failure here is only logged so the rest of the record still loads, and an
            // empty value keeps the initial empty list.
            try {
                String resources = jSONObject.optString(H54dd08ac._se_v1("").intern());
                if (!TextUtils.isEmpty(resources)) {
                    String[] splitResources = resources.split(intern3);
                    result.showResourceList = new ArrayList(Arrays.asList(splitResources));
                }
            } catch (Throwable e) {
                String str2 = H54dd08ac._se_v1("").intern() + e;
                Logger.e(intern5, str2);
            }
            result.richMediaUrl = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.richMediaType = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.platform = (byte) jSONObject.optInt(H54dd08ac._se_v1("").intern());
            // optionalId is assigned only when the key exists. A value that toJsonString left out
            // because it was null therefore comes back as null rather than 0.
            if (jSONObject.has(intern2)) {
                result.optionalId = jSONObject.optInt(intern2);
            }
            result.linkInfo = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.duration = jSONObject.optLong(H54dd08ac._se_v1("").intern());
            result.payload = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.isSilent = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            result.isResident = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            result.delayMillis = jSONObject.optLong(H54dd08ac._se_v1("").intern());
            result.widthDp = jSONObject.optDouble(H54dd08ac._se_v1("").intern());
            result.heightDp = jSONObject.optDouble(H54dd08ac._se_v1("").intern());
            result.channelName = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.developerArg0 = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.reportCode = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.reportId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.reportTag = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.isWmDeepLink = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            result.sspWxAppId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.sspWmOriginId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.sspWmType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.inAppMsgData = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.actionJson = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.inAppMsgTitle = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.inAppMsgContentBody = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.inAppShowTarget = jSONObject.optString(intern);
            result.inAppClickAction = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.inAppExtras = jSONObject.optString(intern4);
            result.inAppMsgType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.inAppMsgShowType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.inAppMsgShowPos = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.inAppShowFlag = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.cacheMode = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.cacheTtl = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.cacheKey = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.pushTimeout = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.pushRetry = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.pushPriority = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.loadMode = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.loadKey = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.loadRetry = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.cacheSize = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.expireDays = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.displayDuration = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.loadTimeout = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.imageQuality = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.imageWidth = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.styleValue = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.titleStyle = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.contentStyle = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.titleTextSize = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.contentTextSize = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.textSpacing = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            // optInt without a default gives 0 for a missing key. The 5-second showSeconds
            // default, and others such as showLimit 1 and titleTextSize 14, are lost when the
            // restored text lacks those keys.
            result.showSeconds = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.scaleX = (float) jSONObject.optDouble(H54dd08ac._se_v1("").intern());
            result.scaleY = (float) jSONObject.optDouble(H54dd08ac._se_v1("").intern());
            result.fontFamily = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.alignment = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.angle = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.gravity = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.backgroundUrl = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.themeName = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.configValue = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.alphaValue = (float) jSONObject.optDouble(H54dd08ac._se_v1("").intern());
            result.displayJson = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.shapeColor = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.msgType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.expireTime = jSONObject.optLong(H54dd08ac._se_v1("").intern());
            result.retryCount = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.retryInterval = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.channelType = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.isClosable = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            result.sceneId = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.sceneName = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.hintText = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.bodyText = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.tailText = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.rewardCount = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.rewardLimit = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.rewardSlot = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            // The float list is rebuilt one element at a time. getDouble throws on a non-numeric
            // element, which fails the whole method rather than only this field.
            JSONArray optJSONArray = jSONObject.optJSONArray(H54dd08ac._se_v1("").intern());
            ArrayList list = new ArrayList();
            result.floatList = list;
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    double optDouble = optJSONArray.getDouble(i);
                    float f = (float) optDouble;
                    Float fl = Float.valueOf(f);
                    result.floatList.add(fl);
                }
            }
            result.zoomLevel = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.zoomMode = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.ratio = (float) jSONObject.optDouble(H54dd08ac._se_v1("").intern());
            result.extraValue = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.isPreloaded = jSONObject.optBoolean(H54dd08ac._se_v1("").intern());
            // Splits imageUrlList the same way as showResourceList, on the same separator and with
            // the same log-and-continue handling.
            try {
                String images = jSONObject.optString(H54dd08ac._se_v1("").intern());
                if (!TextUtils.isEmpty(images)) {
                    String[] splitImages = images.split(intern3);
                    result.imageUrlList = new ArrayList(Arrays.asList(splitImages));
                }
            } catch (Throwable e) {
                String str2 = H54dd08ac._se_v1("").intern() + e;
                Logger.e(intern5, str2);
            }
            result.pinnedTag = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.showLimit = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.showInterval = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.maxShowCount = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.shownCount = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.inAppShowTarget = jSONObject.optString(intern);
            // receiveTime keeps the stored value rather than the current time, unlike
            // refreshFromRaw and applyExtras.
            result.receiveTime = jSONObject.optLong(H54dd08ac._se_v1("").intern());
            result.sendSeq = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.sendTime = jSONObject.optInt(H54dd08ac._se_v1("").intern());
            result.startTime = jSONObject.optString(H54dd08ac._se_v1("").intern());
            result.endTime = jSONObject.optString(H54dd08ac._se_v1("").intern());
            return result;
        } catch (Throwable tx) {
            ErrorLogger.logExceptionWithTag(H54dd08ac._se_v1("").intern(), tx, intern5);
            return null;
        }
    }

    /**
     * Records str2 under str in extraValueCache, overwriting any earlier value for that id.
     * Nothing is stored when either string is null or empty.
     */
    public static void cacheSecondary(String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(str2)) {
                extraValueCache.put(str, str2);
            }
        }
    }

    /**
     * Looks up the value extractAndCache stored for a message id. An id that was never cached, or
     * whose value was empty and so never stored, gives null, because HashMap.get returns null for
     * absent keys. The empty-string result needs a null map, which the code in this class never
     * produces.
     */
    public static String getCachedValue(String str) {
        HashMap cache = PushMessage.valueCache;
        if (cache != null) {
            return (String) cache.get(str);
        }
        return "";
    }

    /**
     * Takes text made of two header lines followed by a JSON body and returns one string from that
     * body. It returns null when the input is null or empty, has fewer than two lines, has a body
     * shorter than two characters, or has a body that fails to parse. A parsable body without the
     * key gives an empty string, not null.
     */
    public static String parseBodyJson(String str) {
        String intern = H54dd08ac._se_v1("").intern();
        if (!TextUtils.isEmpty(str)) {
            try {
                LineNumberReader lineNumberReader = new LineNumberReader(new StringReader(str));
                String readLine = lineNumberReader.readLine();
                String readLine2 = lineNumberReader.readLine();
                if (readLine == null) {
                    String s = H54dd08ac._se_v1("").intern();
                    Logger.e(intern, s);
                    return null;
                }
                if (readLine2 == null) {
                    String s2 = H54dd08ac._se_v1("").intern();
                    Logger.e(intern, s2);
                    return null;
                }
                // the body starts after the first two lines and their line breaks
                int i = readLine.length() + readLine2.length() + 2;
                // Example: for the text "ab\ncd\n{}" the offset is 2 + 2 + 2 = 6, the length 8 is
                // greater than 7, and the substring from index 6 is "{}". The offset assumes each
                // header line ends with one break character; with two-character breaks it starts
                // two characters early.
                if (str.length() > i + 1) {
                    String substring = str.substring(i);
                    String optString = new JSONObject(substring).optString(H54dd08ac._se_v1("").intern(), "");
                    String s3 = H54dd08ac._se_v1("").intern() + optString;
                    Logger.d(intern, s3);
                    return optString;
                }
                String s4 = H54dd08ac._se_v1("").intern();
                Logger.d(intern, s4);
                return null;
            } catch (Throwable th) {
                String s5 = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(th.getMessage()).toString();
                Logger.d(intern, s5);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns a new PushTag built from this instance on every call; nothing is cached here.
     */
    public PushTag toTag() {
        return new PushTag(this);
    }

    /**
     * Fills the notification fields of this instance from a nested object in rawJson and leaves
     * fields not read here unchanged. Any error, including a null rawJson or a missing nested
     * object, is logged and can leave the instance partly filled. context is used only to look up
     * the app label when the title is empty.
     */
    public void loadFromRaw(Context context) {
        String intern = H54dd08ac._se_v1("").intern();
        String intern2 = H54dd08ac._se_v1("").intern();
        String intern3 = H54dd08ac._se_v1("").intern();
        String intern4 = H54dd08ac._se_v1("").intern();
        try {
            JSONObject optJSONObject = new JSONObject(this.rawJson).optJSONObject(H54dd08ac._se_v1("").intern());
            // A non-zero error code is stored and ends the load at once. The other fields keep
            // their earlier values, and isValid is not updated.
            errorCode = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 0);
            if (errorCode != 0) {
                return;
            }
            // Any value of 1 or more counts as valid; a missing key gives 0, which leaves isValid
            // false.
            isValid = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 0) >= 1;
            this.showType = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 1);
            this.notificationTitle = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.subTitle = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.largeIconUrl = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.notificationContent = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.notificationStyle = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), 0);
            this.bigText = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.bigPicPath = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.inbox = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.extras = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.priority = VendorConfig.getVendorValue(optJSONObject);
            this.importance = VendorConfig.findVendorValue(optJSONObject);
            this.category = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.notificationAlertType = optJSONObject.optInt(H54dd08ac._se_v1("").intern(), -1);
            this.notificationChannelId = optJSONObject.optString(H54dd08ac._se_v1("").intern());
            this.displayForeground = optJSONObject.optString(H54dd08ac._se_v1("").intern());
            this.smallIcon = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.largeIcon = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.badge = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.normalSmallIcon = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            // The action is kept in two forms. optString returns its raw text for actionJson, and,
            // when the value is a JSON object, its keys fill the deeplink and fallback fields
            // below. When the action is absent, those fields keep their previous values.
            this.actionJson = optJSONObject.optString(intern2);
            JSONObject optJSONObject2 = optJSONObject.optJSONObject(intern2);
            if (optJSONObject2 != null) {
                this.deeplink = optJSONObject2.optString(H54dd08ac._se_v1("").intern(), "");
                this.failedAction = optJSONObject2.optInt(H54dd08ac._se_v1("").intern(), 0);
                this.failedLink = optJSONObject2.optString(H54dd08ac._se_v1("").intern(), "");
                this.targetPkgName = optJSONObject2.optString(H54dd08ac._se_v1("").intern(), "");
                this.failedType = optJSONObject2.optInt(H54dd08ac._se_v1("").intern(), 0);
                this.sspWxAppId = optJSONObject2.optString(H54dd08ac._se_v1("").intern(), "");
                this.sspWmOriginId = optJSONObject2.optString(H54dd08ac._se_v1("").intern(), "");
                this.sspWmType = optJSONObject2.optInt(H54dd08ac._se_v1("").intern(), 0);
            }
            // An empty title is replaced by the value of PushUtils.getAppLabel, so the
            // notification still shows a title that comes from the app when the payload gives
            // none.
            if (TextUtils.isEmpty(this.notificationTitle)) {
                String s = H54dd08ac._se_v1("").intern();
                Logger.dd(intern4, s);
                String appLabel = PushUtils.getAppLabel(context);
                this.notificationTitle = appLabel;
            }
            JSONObject optJSONObject3 = optJSONObject.optJSONObject(intern3);
            // isNull is true for an absent key and for a JSON null, and optJSONObject is null when
            // the value is not an object. Rich fields are parsed only for a real object; otherwise
            // isRichPush and the rich fields keep their earlier values.
            boolean isRichPush = !optJSONObject.isNull(intern3);
            if (isRichPush && optJSONObject3 != null) {
                parseRichFields(optJSONObject3);
            }
            // The has check keeps an absent id, stored as null, apart from a present one, which
            // matters for the way toJsonString and fromJsonString treat optionalId.
            if (optJSONObject.has(intern)) {
                this.optionalId = optJSONObject.optInt(intern);
            } else {
                this.optionalId = null;
            }
            this.reportCode = optJSONObject.optString(H54dd08ac._se_v1("").intern());
            this.reportId = optJSONObject.optString(H54dd08ac._se_v1("").intern());
            this.reportTag = optJSONObject.optString(H54dd08ac._se_v1("").intern());
            this.targetEvents = optJSONObject.optJSONArray(H54dd08ac._se_v1("").intern());
            this.startTime = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
            this.endTime = optJSONObject.optString(H54dd08ac._se_v1("").intern(), "");
        } catch (Throwable ty) {
            ErrorLogger.logExceptionDetail(ty, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), intern4);
        }
    }

    public void setInAppClickAction(String str) {
        this.inAppClickAction = str;
    }

    /**
     * Copies display and routing fields into a new NotificationMessage and returns it, even when
     * copying fails part way. References such as targetEvents and showResourceList are assigned
     * directly, so both objects share the same array and list.
     */
    public NotificationMessage toNotificationMessage() {
        NotificationMessage notificationMessage = new NotificationMessage();
        String str = this.appKey;
        notificationMessage.appkey = str;
        String str2 = this.msgId;
        notificationMessage.msgId = str2;
        int i = this.notificationAlertType;
        notificationMessage.notificationAlertType = i;
        String str3 = this.bigPicPath;
        notificationMessage.notificationBigPicPath = str3;
        String str4 = this.bigText;
        notificationMessage.notificationBigText = str4;
        int i2 = this.builderId;
        notificationMessage.notificationBuilderId = i2;
        String str5 = this.category;
        notificationMessage.notificationCategory = str5;
        String str6 = this.notificationContent;
        notificationMessage.notificationContent = str6;
        String str7 = this.extras;
        notificationMessage.notificationExtras = str7;
        int i3 = this.notificationId;
        notificationMessage.notificationId = i3;
        String str8 = this.inbox;
        notificationMessage.notificationInbox = str8;
        String str9 = this.largeIcon;
        notificationMessage.notificationLargeIcon = str9;
        int i4 = this.priority;
        notificationMessage.notificationPriority = i4;
        int i5 = this.importance;
        notificationMessage.notificationImportance = i5;
        String str10 = this.smallIcon;
        notificationMessage.notificationSmallIcon = str10;
        int i6 = this.notificationStyle;
        notificationMessage.notificationStyle = i6;
        String str11 = this.notificationTitle;
        notificationMessage.notificationTitle = str11;
        JSONArray arr = this.targetEvents;
        notificationMessage.notificationTargetEvent = arr;
        String str12 = this.appId;
        notificationMessage.appId = str12;
        int i7 = this.notificationType;
        notificationMessage.notificationType = i7;
        String str13 = this.developerArg0;
        notificationMessage.developerArg0 = str13;
        String str14 = this.notificationChannelId;
        notificationMessage.notificationChannelId = str14;
        boolean z = this.isRichPush;
        notificationMessage.isRichPush = z;
        int i8 = this.richType;
        notificationMessage.richType = i8;
        String str15 = this.webPagePath;
        notificationMessage._webPagePath = str15;
        ArrayList mediaList = this.showResourceList;
        notificationMessage.showResourceList = mediaList;
        byte b = this.platform;
        notificationMessage.platform = b;
        // The second group sits in its own try, so an error here is logged and the fields copied
        // in the first group are still returned.
        try {
            String str16 = this.deeplink;
            notificationMessage.deeplink = str16;
            int i9 = this.failedAction;
            notificationMessage.failedAction = i9;
            String str17 = this.failedLink;
            notificationMessage.failedLink = str17;
            String str18 = this.targetPkgName;
            notificationMessage.targetPkgName = str18;
            String str19 = this.displayForeground;
            notificationMessage.displayForeground = str19;
            String str20 = this.sspWxAppId;
            notificationMessage.sspWxAppId = str20;
            String str21 = this.sspWmOriginId;
            notificationMessage.sspWmOriginId = str21;
            int i10 = this.sspWmType;
            notificationMessage.sspWmType = i10;
            boolean z2 = this.isWmDeepLink;
            notificationMessage.isWmDeepLink = z2;
            String str22 = this.inAppMsgTitle;
            notificationMessage.inAppMsgTitle = str22;
            String str23 = this.inAppMsgContentBody;
            notificationMessage.inAppMsgContentBody = str23;
            int i11 = this.inAppMsgType;
            notificationMessage.inAppMsgType = i11;
            int i12 = this.inAppMsgShowType;
            notificationMessage.inAppMsgShowType = i12;
            int i13 = this.inAppMsgShowPos;
            notificationMessage.inAppMsgShowPos = i13;
            String str24 = this.inAppShowTarget;
            notificationMessage.inAppShowTarget = str24;
            String str25 = this.inAppExtras;
            notificationMessage.inAppExtras = str25;
            String str26 = this.inAppClickAction;
            notificationMessage.inAppClickAction = str26;
            int i14 = JPushConstants.SDK_VERSION_CODE;
            // normalSmallIcon is copied only when JPushConstants.SDK_VERSION_CODE is at least 408;
            // below that the target field keeps its default.
            if (i14 >= 408) {
                String str27 = this.normalSmallIcon;
                notificationMessage.notificationNormalSmallIcon = str27;
            }
        } catch (Throwable th) {
            ErrorLogger.logException(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        return notificationMessage;
    }

    /**
     * Serializes the stored fields into one flat JSON object for persistence, as the counterpart
     * of fromJsonString. It returns an empty string if any put throws. JSONObject.put drops a key
     * whose value is null, so null strings, a null optionalId and a null targetEvents are simply
     * absent, and fromJsonString reads them back as empty strings or null.
     */
    public String toJsonString() {
        String intern = H54dd08ac._se_v1("").intern();
        String intern2 = H54dd08ac._se_v1("").intern();
        String intern3 = H54dd08ac._se_v1("").intern();
        String intern4 = H54dd08ac._se_v1("").intern();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(H54dd08ac._se_v1("").intern(), sourceType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), appId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), appKey);
            jSONObject.put(H54dd08ac._se_v1("").intern(), msgId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), cachedValue);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notificationId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), badgeCount);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sourceUrl);
            jSONObject.put(H54dd08ac._se_v1("").intern(), displayMode);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isCustomBuilder);
            jSONObject.put(H54dd08ac._se_v1("").intern(), builderId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notificationType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), tipTitle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), rawJson);
            jSONObject.put(H54dd08ac._se_v1("").intern(), tipText);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notifyText);
            jSONObject.put(intern4, inAppExtras);
            jSONObject.put(H54dd08ac._se_v1("").intern(), errorCode);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isValid);
            jSONObject.put(H54dd08ac._se_v1("").intern(), showType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notificationTitle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), subTitle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), targetEvents);
            jSONObject.put(H54dd08ac._se_v1("").intern(), largeIconUrl);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notificationContent);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notificationStyle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), bigText);
            jSONObject.put(H54dd08ac._se_v1("").intern(), bigPicPath);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inbox);
            jSONObject.put(H54dd08ac._se_v1("").intern(), priority);
            jSONObject.put(H54dd08ac._se_v1("").intern(), importance);
            jSONObject.put(H54dd08ac._se_v1("").intern(), category);
            jSONObject.put(H54dd08ac._se_v1("").intern(), extras);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notificationAlertType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), notificationChannelId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), displayForeground);
            jSONObject.put(H54dd08ac._se_v1("").intern(), badge);
            jSONObject.put(H54dd08ac._se_v1("").intern(), smallIcon);
            jSONObject.put(H54dd08ac._se_v1("").intern(), largeIcon);
            jSONObject.put(H54dd08ac._se_v1("").intern(), normalSmallIcon);
            jSONObject.put(H54dd08ac._se_v1("").intern(), deeplink);
            jSONObject.put(H54dd08ac._se_v1("").intern(), failedAction);
            jSONObject.put(H54dd08ac._se_v1("").intern(), failedLink);
            jSONObject.put(H54dd08ac._se_v1("").intern(), targetPkgName);
            jSONObject.put(H54dd08ac._se_v1("").intern(), failedType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isRichPush);
            jSONObject.put(H54dd08ac._se_v1("").intern(), richRaw);
            jSONObject.put(H54dd08ac._se_v1("").intern(), richAlt);
            jSONObject.put(H54dd08ac._se_v1("").intern(), webPagePath);
            jSONObject.put(H54dd08ac._se_v1("").intern(), richFlag);
            jSONObject.put(H54dd08ac._se_v1("").intern(), richType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), richExtra);
            // IoUtils.listToString joins the list with the same separator that fromJsonString
            // splits on, so the list is stored as a single string value.
            jSONObject.put(H54dd08ac._se_v1("").intern(), IoUtils.listToString(showResourceList, intern3));
            jSONObject.put(H54dd08ac._se_v1("").intern(), richMediaUrl);
            jSONObject.put(H54dd08ac._se_v1("").intern(), richMediaType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), platform);
            jSONObject.put(H54dd08ac._se_v1("").intern(), optionalId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), linkInfo);
            jSONObject.put(H54dd08ac._se_v1("").intern(), duration);
            jSONObject.put(H54dd08ac._se_v1("").intern(), payload);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isSilent);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isResident);
            jSONObject.put(H54dd08ac._se_v1("").intern(), delayMillis);
            // JSONObject rejects NaN and infinite numbers. When widthDp, heightDp or a float field
            // such as scaleX holds one, put throws and the whole record becomes an empty string.
            jSONObject.put(H54dd08ac._se_v1("").intern(), widthDp);
            jSONObject.put(H54dd08ac._se_v1("").intern(), heightDp);
            jSONObject.put(H54dd08ac._se_v1("").intern(), channelName);
            jSONObject.put(H54dd08ac._se_v1("").intern(), developerArg0);
            jSONObject.put(H54dd08ac._se_v1("").intern(), reportCode);
            jSONObject.put(H54dd08ac._se_v1("").intern(), reportId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), reportTag);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isWmDeepLink);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sspWxAppId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sspWmOriginId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sspWmType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppMsgData);
            jSONObject.put(H54dd08ac._se_v1("").intern(), actionJson);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppMsgTitle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppMsgContentBody);
            jSONObject.put(intern2, inAppShowTarget);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppClickAction);
            jSONObject.put(intern4, inAppExtras);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppMsgType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppMsgShowType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppMsgShowPos);
            jSONObject.put(H54dd08ac._se_v1("").intern(), inAppShowFlag);
            jSONObject.put(H54dd08ac._se_v1("").intern(), cacheMode);
            jSONObject.put(H54dd08ac._se_v1("").intern(), cacheTtl);
            jSONObject.put(H54dd08ac._se_v1("").intern(), cacheKey);
            jSONObject.put(H54dd08ac._se_v1("").intern(), pushTimeout);
            jSONObject.put(H54dd08ac._se_v1("").intern(), pushRetry);
            jSONObject.put(H54dd08ac._se_v1("").intern(), pushPriority);
            jSONObject.put(H54dd08ac._se_v1("").intern(), loadMode);
            jSONObject.put(H54dd08ac._se_v1("").intern(), loadKey);
            jSONObject.put(H54dd08ac._se_v1("").intern(), loadRetry);
            jSONObject.put(H54dd08ac._se_v1("").intern(), cacheSize);
            jSONObject.put(H54dd08ac._se_v1("").intern(), expireDays);
            jSONObject.put(H54dd08ac._se_v1("").intern(), displayDuration);
            jSONObject.put(H54dd08ac._se_v1("").intern(), loadTimeout);
            jSONObject.put(H54dd08ac._se_v1("").intern(), imageQuality);
            jSONObject.put(H54dd08ac._se_v1("").intern(), imageWidth);
            jSONObject.put(H54dd08ac._se_v1("").intern(), styleValue);
            jSONObject.put(H54dd08ac._se_v1("").intern(), titleStyle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), contentStyle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), titleTextSize);
            jSONObject.put(H54dd08ac._se_v1("").intern(), contentTextSize);
            jSONObject.put(H54dd08ac._se_v1("").intern(), textSpacing);
            jSONObject.put(H54dd08ac._se_v1("").intern(), showSeconds);
            jSONObject.put(H54dd08ac._se_v1("").intern(), scaleX);
            jSONObject.put(H54dd08ac._se_v1("").intern(), scaleY);
            jSONObject.put(H54dd08ac._se_v1("").intern(), fontFamily);
            jSONObject.put(H54dd08ac._se_v1("").intern(), alignment);
            jSONObject.put(H54dd08ac._se_v1("").intern(), angle);
            jSONObject.put(H54dd08ac._se_v1("").intern(), gravity);
            jSONObject.put(H54dd08ac._se_v1("").intern(), backgroundUrl);
            jSONObject.put(H54dd08ac._se_v1("").intern(), themeName);
            jSONObject.put(H54dd08ac._se_v1("").intern(), configValue);
            jSONObject.put(H54dd08ac._se_v1("").intern(), alphaValue);
            jSONObject.put(H54dd08ac._se_v1("").intern(), displayJson);
            jSONObject.put(H54dd08ac._se_v1("").intern(), shapeColor);
            jSONObject.put(H54dd08ac._se_v1("").intern(), IoUtils.listToString(imageUrlList, intern3));
            jSONObject.put(H54dd08ac._se_v1("").intern(), msgType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), expireTime);
            jSONObject.put(H54dd08ac._se_v1("").intern(), retryCount);
            jSONObject.put(H54dd08ac._se_v1("").intern(), retryInterval);
            jSONObject.put(intern, channelType);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isClosable);
            jSONObject.put(H54dd08ac._se_v1("").intern(), isPreloaded);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sceneId);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sceneName);
            jSONObject.put(H54dd08ac._se_v1("").intern(), hintText);
            jSONObject.put(H54dd08ac._se_v1("").intern(), bodyText);
            jSONObject.put(H54dd08ac._se_v1("").intern(), tailText);
            jSONObject.put(H54dd08ac._se_v1("").intern(), rewardCount);
            jSONObject.put(H54dd08ac._se_v1("").intern(), rewardLimit);
            jSONObject.put(H54dd08ac._se_v1("").intern(), rewardSlot);
            JSONArray jSONArray = new JSONArray();
            // Each element is unboxed and written as a JSON number, so fromJsonString can read it
            // back with getDouble.
            for (Float f : (ArrayList<Float>) floatList) {
                jSONArray.put(f.floatValue());
            }
            jSONObject.put(H54dd08ac._se_v1("").intern(), jSONArray);
            jSONObject.put(H54dd08ac._se_v1("").intern(), zoomLevel);
            jSONObject.put(H54dd08ac._se_v1("").intern(), zoomMode);
            jSONObject.put(H54dd08ac._se_v1("").intern(), ratio);
            jSONObject.put(H54dd08ac._se_v1("").intern(), extraValue);
            jSONObject.put(H54dd08ac._se_v1("").intern(), pinnedTag);
            jSONObject.put(H54dd08ac._se_v1("").intern(), showLimit);
            jSONObject.put(H54dd08ac._se_v1("").intern(), showInterval);
            jSONObject.put(H54dd08ac._se_v1("").intern(), maxShowCount);
            jSONObject.put(H54dd08ac._se_v1("").intern(), shownCount);
            jSONObject.put(intern2, inAppShowTarget);
            jSONObject.put(H54dd08ac._se_v1("").intern(), receiveTime);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sendSeq);
            jSONObject.put(H54dd08ac._se_v1("").intern(), sendTime);
            jSONObject.put(H54dd08ac._se_v1("").intern(), startTime);
            jSONObject.put(H54dd08ac._se_v1("").intern(), endTime);
            jSONObject.put(intern, channelType);
            return jSONObject.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Builds a readable dump of a subset of the fields for logging. ErrorLogger.appendFieldNoComma
     * adds the quoted text fields, and plain appends add numbers and flags. It only reads fields
     * and changes nothing, but it includes rawJson, so the output grows with the payload.
     */
    @Override
    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.appId, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.appKey, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.msgId, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.cachedValue, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.notificationId);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.badgeCount);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.sourceUrl, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.rawJson, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.displayMode);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.isCustomBuilder);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.builderId);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.notificationType);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.tipTitle, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.tipText, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.notifyText, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.inAppExtras, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.errorCode);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.isValid);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.showType);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.notificationTitle, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.subTitle, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.largeIconUrl, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.notificationContent, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.notificationStyle);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.bigText, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.bigPicPath, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.inbox, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.priority);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.importance);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.category, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.extras, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.notificationAlertType);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.notificationChannelId, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.displayForeground, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.badge, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.smallIcon, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.largeIcon, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.normalSmallIcon, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.deeplink, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.failedAction);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.failedLink, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.targetPkgName, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.failedType);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.isRichPush);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.richRaw, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.richAlt, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.webPagePath, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.richFlag);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.richType);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.richExtra);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.showResourceList);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.richMediaUrl, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.richMediaType, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.platform);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.optionalId);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.linkInfo, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.duration);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.payload, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.isSilent);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.isResident);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.delayMillis);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.widthDp);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.heightDp);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.channelName, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.developerArg0, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.reportCode, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.reportId, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.reportTag, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.inAppMsgData, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.actionJson);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.fontFamily, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.alignment);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.angle);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.gravity);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.backgroundUrl, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.themeName, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.configValue, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.alphaValue);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.displayJson, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.shapeColor, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.msgType);
        sb.append('\'');
        String label = H54dd08ac._se_v1("").intern();
        sb.append(label);
        ErrorLogger.appendFieldNoComma(sb, this.sourceTag, '\'', label);
        sb.append(this.retryCount);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.retryInterval);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.channelType);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.receiveTime);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.isClosable);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.isPreloaded);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.sceneId, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.sceneName, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.hintText, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.tailText, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.bodyText, '\'', H54dd08ac._se_v1("").intern());
        sb.append(this.floatList);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.rewardCount);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.rewardLimit);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(this.rewardSlot);
        sb.append('\'');
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendFieldNoComma(sb, this.extraValue, '\'', H54dd08ac._se_v1("").intern());
        return sb.append(this.showLimit).append('\'').append('}').toString();
    }

}
