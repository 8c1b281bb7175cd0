/*
 * Builds, encrypts and delivers JSON reports to an ordered list of candidate hosts. Entry points
 * (submitReport, report) turn payloads into arrays of records, attach the object from
 * buildBaseInfo, split large arrays with splitArray and pass each wrapped chunk to
 * sendReportWithTag. That method gzips and encrypts the JSON in encodeData. Small payloads are
 * handed to RequestDispatcher as queued requests, and onSendResult takes the same arguments and
 * finishes such a request; other payloads are posted at once by sendToHosts, which tries each host
 * from collectTags until one accepts. Shared static state is a background Handler that runs
 * delayed PendingUpload tasks and the pendingTasks map that cancelTask uses to drop a task once
 * its report was delivered. Result codes are 0 for success, 1 for queued, -1 for failure and -2
 * for not sent.
 */
package cn.jiguang.report3;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.action2.PendingRequest;
import cn.jiguang.action2.RequestDispatcher;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.CipherKeys;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.JsonUtils;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {
    /**
     * Used by buildAuthTokenFor in place of the stored secret when saltBased is true.
     */
    private static final String tokenSalt = ByteUtils.decode(new byte[]{});
    private static String pendingTag = "";
    /**
     * Appended to every host URL in sendToHosts that does not already end with it.
     */
    private static String fileSuffix = H54dd08ac._se_v1("").intern();
    /**
     * encodeData uses primaryKey for key type 1 and secondaryKey for key type 2; sendReportWithTag
     * always asks for type 2.
     */
    public static final String primaryKey = ByteUtils.decode(new byte[]{});
    public static final String secondaryKey = ByteUtils.decode(new byte[]{});
    public static JSONObject cachedBaseInfo = null;
    /**
     * Checked first in canSend; when false, every report goes straight to sendToHosts instead of
     * being queued.
     */
    public static boolean enabled = true;
    /**
     * Maps a PendingUpload's tag to the task. scheduleDelayed adds entries and cancelTask removes
     * them, and these calls come from executor tasks and from send paths, so a concurrent map is
     * used.
     */
    static ConcurrentHashMap pendingTasks = new ConcurrentHashMap();
    /**
     * Built during class initialisation, so the background looper thread exists before any report
     * is scheduled; PendingUpload tasks run on it.
     */
    private static Handler handler = new Handler(createLooper());
    public static final String reportTypeA = ByteUtils.decode(new byte[]{});
    public static final String reportTypeB = ByteUtils.decode(new byte[]{});
    public static String sessionTag = "";
    public static String lastTag = "";
    /**
     * The two built-in host entries. In the test environment collectTags returns them as they are;
     * otherwise each one is prefixed with DebugConfig.urlPrefix.
     */
    private static LinkedList reportTypes = new LinkedList();

    private static boolean isReporting = false;
    /**
     * Decides which of the two kinds of saved host entries collectTags keeps.
     */
    public static boolean filterEnabled = true;

    static {
        // Adding A before B fixes their order in the LinkedHashSet that collectTags builds, and
        // sendToHosts tries hosts in that order.
        reportTypes.clear();
        reportTypes.add(reportTypeA);
        reportTypes.add(reportTypeB);
    }

    /**
     * Untagged variant: on success the given cache file is deleted, and the file is unmarked on
     * every exit except the queued one.
     */
    public static int sendReport(Context context, Set set, JSONObject jSONObject, File file, ReportCallBack reportCallBack) {
        return sendReportWithTag(context, set, jSONObject, file, reportCallBack, "");
    }

    public static int sendReportWithTag(Context context, Set set, JSONObject jSONObject, File file, ReportCallBack reportCallBack, String str) {
        String tag = H54dd08ac._se_v1("").intern();
        int result = 0;
        // Stays -1 for an empty or null report or a caught exception; becomes -2 when there is no
        // network or ReportCache2 refuses the send.
        int failCode = -1;
        boolean sent = false;
        try {
            if (jSONObject != null && jSONObject.length() != 0) {
                if (!NetworkUtils.isNetworkConnected()) {
                    LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                    failCode = -2;
                } else if (!ReportCache2.getInstance().checkSendAllowed(context)) {
                    LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    failCode = -2;
                } else {
                    // Compression is on and key type 2 is used; the second element of the pair is
                    // the random key index, and it travels with the data so the receiver can
                    // rebuild the key.
                    Pair pairEncodeData = encodeData(jSONObject.toString(), true, 2);
                    if (pairEncodeData != null && pairEncodeData.first != null
                            && ((byte[]) pairEncodeData.first).length != 0) {
                        byte[] data = (byte[]) pairEncodeData.first;
                        int iIntValue = (Integer) pairEncodeData.second;
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + data.length);
                        // This flag picks the size limit in canSend: 30650 bytes when true, 30680
                        // when false.
                        boolean zIsEnabled = DeviceRegister.isEnabled(context);
                        // Within the size limit the report is queued as a request instead of being sent here
                        if (canSend(context, set, data.length, zIsEnabled)) {
                            PendingRequest request = RequestDispatcher.getInstance().createRequest(context, jSONObject, data, iIntValue, file, set, reportCallBack, str);
                            RequestDispatcher.getInstance().dispatch(context, request);
                            // The early return skips the callback and the unmark below; the queued
                            // request carries the file, callback and tag, so that cleanup is left
                            // to whoever completes it.
                            return 1;
                        }
                        // sendToHosts yields 0 when a host accepted, -1 when every host failed and
                        // -2 when there was no usable host or the server rejected the device.
                        result = sendToHosts(context, data, iIntValue, set);
                        if (result == 0) {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + JsonUtils.toPrettyString(jSONObject));
                            // A tagged send comes from sendOrCache, which has already scheduled a
                            // PendingUpload under this tag and passes no file; success cancels
                            // that task instead of deleting a file.
                            if (!TextUtils.isEmpty(str)) {
                                cancelTask(str);
                            } else {
                                SafeFileStore.deleteRecursive(file);
                            }
                        }
                        // Marks that a direct send finished, so the result below goes to the
                        // callback whether it succeeded or not.
                        sent = true;
                    } else {
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                    }
                }
            } else {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable th) {
            try {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + th);
            } catch (Throwable th2) {
                if (result != 1) {
                    if (TextUtils.isEmpty(str)) {
                        CacheManager.unmarkFile(file);
                    }
                    if (reportCallBack != null) {
                        reportCallBack.onFinish(result);
                    }
                }
                throw th2;
            }
            failCode = -1;
        }
        // sendToHosts never returns 1, so on this path the callback always receives 0, -1 or -2.
        if (sent) {
            if (result != 1) {
                if (TextUtils.isEmpty(str)) {
                    CacheManager.unmarkFile(file);
                }
                if (reportCallBack != null) {
                    reportCallBack.onFinish(result);
                }
            }
            return result;
        }
        // Reached for empty input, no network, a refused send, a failed encoding or a caught
        // exception; all of these report failCode.
        if (TextUtils.isEmpty(str)) {
            CacheManager.unmarkFile(file);
        }
        if (reportCallBack != null) {
            reportCallBack.onFinish(failCode);
        }
        return failCode;
    }

    /**
     * Tries hosts in collectTags order and stops at the first one that answers 0.
     */
    private static int sendToHosts(Context context, byte[] data, int encryptType, Set tags) {
        Set tagCollection = collectTags(context, tags);
        String noHostError = H54dd08ac._se_v1("").intern();
        String strIntern = H54dd08ac._se_v1("").intern();
        if (tagCollection == null || tagCollection.isEmpty()) {
            LogHelper.warn(strIntern, noHostError);
            return -2;
        }
        // A tag set made of only the single tag checked by hasOnlyTag is never posted and counts
        // as not sent.
        if (hasOnlyTag(tags)) {
            LogHelper.debug(strIntern, H54dd08ac._se_v1("").intern() + tags + H54dd08ac._se_v1("").intern());
            return -2;
        }
        String tagSummary = H54dd08ac._se_v1("").intern() + tags;
        for (String url : (Set<String>) tagCollection) {
            if (TextUtils.isEmpty(url)) {
                LogHelper.warn(strIntern, noHostError);
            } else {
                String fullUrl = url;
                // On API 28 and later, hosts that do not start with DebugConfig.urlPrefix are
                // skipped.
                if (Build.VERSION.SDK_INT >= 28 && !fullUrl.startsWith(DebugConfig.urlPrefix)) {
                    LogHelper.warn(strIntern, H54dd08ac._se_v1("").intern());
                } else {
                    if (!fullUrl.endsWith(fileSuffix)) {
                        fullUrl = ErrorLogger.newBuilder(fullUrl).append(fileSuffix).toString();
                    }
                    String strIntern2 = H54dd08ac._se_v1("").intern();
                    LogHelper.debug(strIntern, strIntern2 + tagSummary + H54dd08ac._se_v1("").intern() + fullUrl);
                    SendResult sendResultA = HttpSender.sendWithRetry(context, fullUrl, data, encryptType, 3, 1, tags);
                    int iA = sendResultA.getCode();
                    // Code -3 deletes the caches for this device id and ends the loop, so the
                    // remaining hosts are not tried.
                    if (iA == -3) {
                        CacheManager.deleteCaches(context, new String[]{cn.jiguang.deviceid.DeviceIdentifier.getDeviceId(context)});
                        return -2;
                    }
                    // A -1 result logs the response body and any other nonzero code logs only the
                    // tags; in both cases the loop moves on to the next host.
                    if (iA != -1) {
                        if (iA == 0) {
                            return 0;
                        }
                        LogHelper.debug(strIntern, ErrorLogger.concat(strIntern2, tagSummary, H54dd08ac._se_v1("").intern()));
                    } else {
                        LogHelper.debug(strIntern, ErrorLogger.concatBuilder(strIntern2, tagSummary, H54dd08ac._se_v1("").intern()).append(sendResultA.getBody()).toString());
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Converts the text to bytes in the named charset, gzips them if asked, picks a random
     * positive int as the key index, turns it into a key id with encodeLong and encrypts with the
     * key chosen by keyType. It returns null on any failure, including a keyType other than 1 or
     * 2.
     */
    private static Pair encodeData(String data, boolean isGzipEnabled, int keyType) {
        byte[] dataBytes;
        int keyIndex;
        String keyAlgorithm;
        try {
            dataBytes = data.getBytes(H54dd08ac._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        if (isGzipEnabled) {
            try {
                dataBytes = IoUtils.compress(dataBytes);
            } catch (IOException e2) {
                return null;
            }
        }
        keyIndex = CryptoUtil.randomPositiveInt();
        String keyId = CryptoUtil.encodeLong(keyIndex);
        switch (keyType) {
            case 1:
                keyAlgorithm = primaryKey;
                break;
            case 2:
                keyAlgorithm = secondaryKey;
                break;
            default:
                return null;
        }
        try {
            byte[] encrypted = CryptoUtil.crypt(dataBytes, keyId, keyAlgorithm, true);
            Pair result = new Pair(encrypted, Integer.valueOf(keyIndex));
            return result;
        } catch (Exception e3) {
            return null;
        }
    }

    public static String buildAuthToken(Context context, String appKey, String imei) {
        return buildAuthTokenFor(context, appKey, imei, false);
    }

    /**
     * Returns null when appKey is empty, the stored uid is 0 or the hash is blank. Without
     * saltBased, the stored secret is digested, and the fallback secret is used when the stored
     * one is empty. For uid 123 the hash input is "123", then the secret, then appKey; the token
     * is uid, hash and imei joined by a separator. Base64 flag 10 is NO_WRAP (2) plus URL_SAFE
     * (8), which gives a single-line URL-safe string.
     */
    public static String buildAuthTokenFor(Context context, String appKey, String imei, boolean saltBased) {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        long uidValue = ((Long) PrefsStore.getValue(context, ConfigEntry.uid())).longValue();
        if (uidValue == 0) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return null;
        }
        String tokenSecret;
        if (saltBased) {
            tokenSecret = tokenSalt;
        } else {
            String secret = (String) PrefsStore.getValue(context, ConfigEntry.secret());
            tokenSecret = CommonUtils.digestHexUtf8(TextUtils.isEmpty(secret) ? (String) PrefsStore.getValue(context, ConfigEntry.fallbackSecret()) : secret);
        }
        String uid = CommonUtils.hashString(uidValue + tokenSecret + appKey);
        if (CommonUtils.isBlank(uid)) {
            return null;
        }
        String separator = H54dd08ac._se_v1("").intern();
        String raw = uidValue + separator + uid + separator + imei;
        String token = null;
        try {
            token = Base64.encodeToString(raw.getBytes(), 10);
        } catch (Exception e) {
            LogHelper.error(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }
        return token;
    }

    /**
     * Decrypts with key A and ivA and builds the String in the platform charset; it returns null
     * on any failure.
     */
    public static String decrypt(String data) {
        try {
            return new String(CryptoUtil.decryptBytes(data, CipherKeys.keyA(), CipherKeys.ivA));
        } catch (Throwable e) {
            LogHelper.error(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return null;
        }
    }

    // Walks the records from the last one backwards and groups them into chunks
    private static ArrayList splitArray(JSONArray jSONArray, int maxChunkBytes, int maxTotalBytes) {
        // Going backwards means the newest records, those at the highest indexes, are kept when
        // maxTotalBytes cuts the list.
        ArrayList arrayList = new ArrayList<>();
        if (jSONArray != null && jSONArray.length() != 0) {
            // A single record is returned whole, with no size check.
            if (jSONArray.length() == 1) {
                arrayList.add(jSONArray);
                return arrayList;
            }
            JSONArray jSONArray2 = new JSONArray();
            int i = 0;
            int size = jSONArray.length() - 1;
            int size2 = 0;
            for (; size >= 0; size--) {
                JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(size);
                try {
                    int iB = JsonUtils.byteLength(jSONObjectOptJSONObject);
                    // Zero-size records are skipped and do not count toward either limit.
                    if (iB == 0) {
                        continue;
                    } else if (i + iB > maxTotalBytes) {
                        break;
                    } else if (size2 + iB > maxChunkBytes) {
                        if (jSONArray2.length() > 0) {
                            arrayList.add(jSONArray2);
                        }
                        JSONArray jSONArray3 = new JSONArray();
                        jSONArray3.put(jSONObjectOptJSONObject);
                        size2 = iB;
                        jSONArray2 = jSONArray3;
                    } else {
                        jSONArray2.put(jSONObjectOptJSONObject);
                        size2 += iB;
                    }
                    i += iB;
                } catch (Throwable th) {
                    ErrorLogger.logException(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
                }
            }
            if (jSONArray2.length() > 0) {
                arrayList.add(jSONArray2);
            }
            return arrayList;
        }
        return arrayList;
    }

    /**
     * Returns hosts in the order they should be tried. Rule hosts from the config cache (refreshed
     * if expired) come first, then the prefixed built-in entries, then saved entries. The
     * LinkedHashSet keeps only the first place of a duplicate, and IoUtils.filterHosts has the
     * final say.
     */
    public static LinkedHashSet collectTags(Context context, Set tags) {
        LinkedHashSet downloaded = new LinkedHashSet();
        LinkedList types = getReportTypes();
        if (JCoreManager.isTestEnv() && types != null) {
            downloaded.addAll(types);
            return downloaded;
        }
        Set tagsResult = ConfigCache.getInstance().refreshIfExpired(context).findRules(tags);
        if (tagsResult != null) {
            for (String tag : (Set<String>) tagsResult) {
                if (!TextUtils.isEmpty(tag)) downloaded.add(tag);
            }
        }
        String prefix = DebugConfig.urlPrefix;
        for (String type : (LinkedList<String>) types) {
            if (!TextUtils.isEmpty(type)) downloaded.add(prefix + type);
        }
        String saved = (String) PrefsStore.getValue(context, ConfigEntry.reportHosts(true));
        if (!TextUtils.isEmpty(saved)) {
            // Saved hosts are stored as one string and split here into separate entries.
            for (String tag : saved.split(H54dd08ac._se_v1("").intern())) {
                // Which of the two host kinds is used depends on filterEnabled
                if (CommonUtils.isPatternMatch(tag)) {
                    if (!filterEnabled) {
                        continue;
                    }
                } else if (CommonUtils.isRegexMatch(tag)) {
                    if (filterEnabled) {
                        continue;
                    }
                }
                // An entry that matches neither check is always kept; an entry that matches both
                // follows the isPatternMatch rule, because that check runs first.
                downloaded.add(prefix + tag);
            }
        }
        LinkedHashSet body = IoUtils.filterHosts(context, downloaded);
        String logMsg = H54dd08ac._se_v1("").intern() + tags + H54dd08ac._se_v1("").intern() + body;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), logMsg);
        return body;
    }

    public static Set parseTags(JSONObject jSONObject) {
        // A null object gives an empty set; otherwise the tags come from the records in one named
        // array field, as in toTagSet.
        return jSONObject == null ? new HashSet() : toTagSet(jSONObject.optJSONArray(H54dd08ac._se_v1("").intern()));
    }

    /**
     * Returns null when the uid is 0, the device id is blank or any step throws. The reg id,
     * remote id and network field are optional and left out with a quiet warning when they are
     * empty. When getNetworkOperator2 returns nothing, the network type is used for that field.
     * Callers take null to mean the data can only be cached, not sent.
     */
    public static JSONObject buildBaseInfo(Context context) {
        String ttag = H54dd08ac._se_v1("").intern();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            long jLongValue = ((Long) PrefsStore.getValue(context, ConfigEntry.uid())).longValue();
            if (jLongValue == 0) {
                LogHelper.warn(ttag, "");
                return null;
            }
            jSONObject.put(H54dd08ac._se_v1("").intern(), jLongValue);
            String strE = cn.jiguang.deviceid.DeviceIdentifier.getDeviceId(context);
            if (CommonUtils.isBlank(strE)) {
                LogHelper.error(ttag, "");
                return null;
            }
            jSONObject.put(H54dd08ac._se_v1("").intern(), strE);
            ActionManager.getInstance().wrapSdkVersionInfo(jSONObject);
            jSONObject.put(H54dd08ac._se_v1("").intern(), CoreInitializer.sdkVersion);
            String strH = DeviceInfo.getRegId(context);
            if (!CommonUtils.isBlank(strH)) {
                jSONObject.put(H54dd08ac._se_v1("").intern(), strH);
            } else {
                LogHelper.warnQuiet(ttag, H54dd08ac._se_v1("").intern());
            }
            String strA = cn.jiguang.deviceid2.DeviceIdProvider.fetchRemoteId(context, false);
            if (!TextUtils.isEmpty(strA)) {
                jSONObject.put(H54dd08ac._se_v1("").intern(), strA);
            } else {
                LogHelper.warnQuiet(ttag, H54dd08ac._se_v1("").intern());
            }
            String strC = cn.jiguang.device.NetworkInfoUtils.getNetworkOperator2(context, false);
            if (TextUtils.isEmpty(strC)) {
                strC = NetworkUtils.getNetworkType(context);
            }
            if (!TextUtils.isEmpty(strC)) {
                jSONObject.put(H54dd08ac._se_v1("").intern(), strC);
            }
            JSONArray reportData = ActionDispatcher.getInstance().collectReportData(context);
            jSONObject.put(H54dd08ac._se_v1("").intern(), reportData);
            return jSONObject;
        } catch (Throwable th) {
            ErrorLogger.logException(H54dd08ac._se_v1("").intern(), th, ttag);
            return null;
        }
    }

    /**
     * The records go under one key, and the base fields are then merged into the same object.
     */
    private static JSONObject wrapWithBase(JSONArray jSONArray, JSONObject jSONObject) {
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put(H54dd08ac._se_v1("").intern(), jSONArray);
        } catch (JSONException e) {
        }
        JsonUtils.merge(jSONObject2, jSONObject);
        return jSONObject2;
    }

    /**
     * Finishes a queued request. The parameters hold, in order, the context, the result code, the
     * rule, the data, the key index, the cache file, the tag set, the callback and the pending
     * tag. Code -3 clears the device caches and 0 cleans up. Any other code retries the data
     * directly through sendToHosts, and that result replaces the code given to the callback.
     */
    public static void onSendResult(Context classTag, int tag, JSONObject rule, byte[] data, int encryptType,
            File version, Set chunkArray, ReportCallBack chunkList, String chunkTag) {
        try {
            LogHelper.debug(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern() + chunkArray + H54dd08ac._se_v1("").intern() + tag);
            if (tag == -3) {
                CacheManager.deleteCaches(classTag, new String[]{cn.jiguang.deviceid.DeviceIdentifier.getDeviceId(classTag)});
            } else if (tag == 0) {
                if (!JConstants.DEBUG_MODE) {
                }
                if (TextUtils.isEmpty(chunkTag)) {
                    SafeFileStore.deleteRecursive(version);
                } else {
                    cancelTask(chunkTag);
                }
            } else {
                tag = sendToHosts(classTag, data, encryptType, chunkArray);
                if (tag == 0) {
                    if (!JConstants.DEBUG_MODE) {
                    }
                    if (TextUtils.isEmpty(chunkTag)) {
                        SafeFileStore.deleteRecursive(version);
                    } else {
                        cancelTask(chunkTag);
                    }
                }
            }
        } catch (Throwable mTagHosts2) {
            // If anything throws, the callback and the unmark still run, exactly as on the normal
            // path below.
            if (chunkList != null) {
                chunkList.onFinish(tag);
            }
            if (TextUtils.isEmpty(chunkTag)) {
                CacheManager.unmarkFile(version);
            }
            return;
        }
        if (chunkList != null) {
            chunkList.onFinish(tag);
        }
        if (TextUtils.isEmpty(chunkTag)) {
            CacheManager.unmarkFile(version);
        }
    }

    /**
     * The payload is checked on the caller's thread; parsing and sending run on the executor.
     * scheduleUpload runs whether or not the payload was accepted.
     */
    public static void submitReport(final Context context, final Object obj) {
        String strIntern = H54dd08ac._se_v1("").intern();
        try {
            if (isValidPayload(obj)) {
                ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new BaseTask(H54dd08ac._se_v1("").intern()) {
                    @Override
                    public void runTask() {
                        try {
                            JSONArray jSONArrayToJsonArray = toJsonArray(obj);
                            if (jSONArrayToJsonArray != null) {
                                Set setToTagSet = toTagSet(jSONArrayToJsonArray);
                                // Records carrying any of the tags listed in hasFlagTag are
                                // written to cache before sending; all others are sent first and
                                // fall back to a delayed PendingUpload.
                                if (hasFlagTag(setToTagSet)) {
                                    ReportSender.saveAndSend(context, jSONArrayToJsonArray, setToTagSet);
                                } else {
                                    ReportSender.sendOrCache(context, jSONArrayToJsonArray, setToTagSet);
                                }
                            } else {
                                LogHelper.debug(H54dd08ac._se_v1("").intern(),
                                        H54dd08ac._se_v1("").intern() + obj + H54dd08ac._se_v1("").intern());
                            }
                        } catch (Throwable th) {
                        }
                    }
                });
            } else {
                LogHelper.debug(strIntern, H54dd08ac._se_v1("").intern());
            }
            CacheManager.scheduleUpload(context);
        } catch (Throwable th) {
            ErrorLogger.logException(H54dd08ac._se_v1("").intern(), th, strIntern);
        }
    }

    /**
     * Packs the action and the payload text into a Bundle and passes it to CoreInitializer as a
     * service command. Each item is left out when it is empty or invalid, and failures are only
     * logged.
     */
    public static void reportToAction(Context context, String action, Object payload) {
        String astring = H54dd08ac._se_v1("").intern();
        String timedStash = H54dd08ac._se_v1("").intern();
        try {
            LogHelper.debug(timedStash, H54dd08ac._se_v1("").intern());
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(action)) {
                bundle.putString(H54dd08ac._se_v1("").intern(), action);
            }
            if (isValidPayload(payload)) {
                bundle.putString(H54dd08ac._se_v1("").intern(), payload.toString());
            }
            CoreInitializer.dispatchServiceCommand(context, H54dd08ac._se_v1("").intern(), bundle);
        } catch (Throwable e) {
            try {
                LogHelper.errorThrowable(timedStash, astring, e);
            } catch (Throwable throwable) {
                Throwable th = throwable;
                LogHelper.errorThrowable(timedStash, astring, th);
            }
        }
    }

    public static void report(Context context, JSONObject reportData, ReportCallBack callback) {
        doReport(context, reportData, callback);
    }

    /**
     * Does nothing when ContextHolder has no context. The task runs on the handler thread after
     * 500 ms and is registered under its own tag, so cancelTask can stop it if the direct send
     * finishes first.
     */
    private static void scheduleDelayed(String path, JSONObject data, String id) {
        Context context = ContextHolder.getContext(null);
        if (context == null) {
            return;
        }
        try {
            PendingUpload task = new PendingUpload(context, id, path, data);
            handler.postDelayed(task, 500L);
            pendingTasks.put(task.tag, task);
        } catch (Throwable e) {
        }
    }

    /**
     * All conditions must hold: the global switch, the delayed-send preference, a size below the
     * limit, a non-null tag set and neither of the two excluded tags. A 30660-byte payload passes
     * only when DeviceRegister is disabled.
     */
    private static boolean canSend(Context context, Set tags, int size, boolean downloaded) {
        int limit = downloaded ? 30650 : 30680;
        return enabled && (Boolean) PrefsStore.getValue(context, ConfigEntry.delayedSendEnabled()) && size < limit && tags != null
                && !tags.contains(H54dd08ac._se_v1("").intern())
                && !tags.contains(H54dd08ac._se_v1("").intern());
    }

    /**
     * getLooper blocks until the new thread has prepared its looper, so the Handler in the static
     * field always has a live looper.
     */
    private static Looper createLooper() {
        HandlerThread thread = new ReportHandlerThread(H54dd08ac._se_v1("").intern());
        thread.start();
        return thread.getLooper();
    }

    /**
     * Uses key B and ivB, a different pair from the one decrypt uses; it returns null on failure.
     */
    public static String encrypt(String input) {
        try {
            return CryptoUtil.encryptToBase64(input.getBytes(), CipherKeys.keyB(), CipherKeys.ivB);
        } catch (Throwable th) {
            LogHelper.error(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return null;
        }
    }

    private static String getTag(JSONObject rule) {
        // optString gives an empty string when the field is missing, so null comes back only for a
        // null rule.
        if (rule != null)
            return rule.optString(H54dd08ac._se_v1("").intern());
        return null;
    }

    /**
     * Null or empty input is returned as it is. Otherwise non-object entries and empty objects are
     * dropped: [{}, {"a":1}, 5] becomes [{"a":1}].
     */
    private static JSONArray filterEmpty(JSONArray arr) {
        if (arr == null || arr.length() == 0) return arr;
        JSONArray result = new JSONArray();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject record = arr.optJSONObject(i);
            if (record != null && record.length() > 0) {
                result.put(record);
            }
        }
        return result;
    }

    /**
     * Only a non-empty object is sent, wrapped as a one-record array with the base info and a tag
     * set holding just its tag. There is no cache file, and a missing base info gives the callback
     * -1. scheduleUpload runs even when openData is null.
     */
    private static void doReport(Context context, JSONObject openData, ReportCallBack callBack) {
        String strIntern = H54dd08ac._se_v1("").intern();
        if (openData != null) {
            try {
                if (openData.length() > 0) {
                    JSONObject jSONObjectBuildBaseInfo = buildBaseInfo(context);
                    if (jSONObjectBuildBaseInfo == null) {
                        LogHelper.error(strIntern, H54dd08ac._se_v1("").intern());
                        if (callBack != null) {
                            callBack.onFinish(-1);
                        }
                    } else {
                        String openTag = ReportSender.getTag(openData);
                        JSONObject jSONObjectWrapWithBase = wrapWithBase(new JSONArray().put(openData), jSONObjectBuildBaseInfo);
                        HashSet hashSet = new HashSet();
                        hashSet.add(openTag);
                        sendReport(context, hashSet, jSONObjectWrapWithBase, null, callBack);
                    }
                }
            } catch (Throwable th) {
                ErrorLogger.reportException(H54dd08ac._se_v1("").intern(), th, strIntern);
            }
        }
        CacheManager.scheduleUpload(context);
    }

    private static boolean isValidPayload(Object data) {
        // A String must be longer than two characters, so "[]" and "{}" are rejected before any
        // parsing; an array needs at least one non-empty object.
        if (data instanceof String) return ((String) data).length() > 2;
        if (data instanceof JSONObject) return ((JSONObject) data).length() > 0;
        if (data instanceof JSONArray) return filterEmpty((JSONArray) data).length() > 0;
        return false;
    }

    private static boolean hasFlagTag(Set tags) {
        if (tags == null) return false;
        return tags.contains(H54dd08ac._se_v1("").intern())
                || tags.contains(H54dd08ac._se_v1("").intern())
                || tags.contains(H54dd08ac._se_v1("").intern())
                || tags.contains(H54dd08ac._se_v1("").intern())
                || tags.contains(H54dd08ac._se_v1("").intern());
    }

    private static LinkedList getReportTypes() {
        return reportTypes;
    }

    /**
     * Each record adds its tag. A missing tag, or an entry that is not an object, adds the empty
     * string, so the set is never smaller than one for a non-empty array.
     */
    private static Set toTagSet(JSONArray arr) {
        HashSet tagSet = new HashSet();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                String tag = getTag(arr.optJSONObject(i));
                if (tag == null) {
                    tag = "";
                }
                tagSet.add(tag);
            }
        }
        return tagSet;
    }

    private static JSONArray toJsonArray(Object data) {
        try {
            JSONArray langArray = null;
            // A String is parsed first as an array and, if that fails, as a single object wrapped
            // in an array. The result is then filtered, and null is returned when no non-empty
            // record is left.
            if (data instanceof String) {
                try {
                    langArray = new JSONArray((String) data);
                } catch (Throwable th) {
                    try {
                        langArray = new JSONArray().put(new JSONObject((String) data));
                    } catch (Throwable th2) {
                        langArray = null;
                    }
                }
            } else if (data instanceof JSONObject) {
                langArray = new JSONArray().put(data);
            } else if (data instanceof JSONArray) {
                langArray = (JSONArray) data;
            }
            JSONArray result = filterEmpty(langArray);
            if (result == null || result.length() <= 0) {
                return null;
            }
            return result;
        } catch (Throwable th3) {
            ErrorLogger.logException(H54dd08ac._se_v1("").intern(), th3,
                    H54dd08ac._se_v1("").intern());
            return null;
        }
    }

    /**
     * Builds the cache path from the unique rule id and one of two names, chosen by whether base
     * info exists. Each chunk is saved before sending, and the file is passed along so a
     * successful send deletes it. Without base info, chunks are only saved. A failing chunk is
     * logged and the loop continues.
     */
    static void saveAndSend(Context context, JSONArray jSONArray, Set set) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            String strResolveUnique = ConfigCache.getInstance().load(context).resolveUnique(set);
            JSONObject jSONObjectBuildBaseInfo = buildBaseInfo(context);
            boolean z = jSONObjectBuildBaseInfo != null;
            StringBuilder sb = new StringBuilder();
            sb.append(File.separator).append(strResolveUnique).append(File.separator)
                    .append(z ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern());
            String string = sb.toString();
            for (JSONArray chunk : (ArrayList<JSONArray>) splitArray(jSONArray, 40960, 204800)) {
                try {
                    JSONObject jSONObjectWrapWithBase = wrapWithBase(chunk, jSONObjectBuildBaseInfo);
                    File fileA = CacheManager.saveCache(context, string, jSONObjectWrapWithBase, z);
                    if (z) {
                        sendReport(context, set, jSONObjectWrapWithBase, fileA, null);
                    }
                } catch (Throwable th) {
                    LogHelper.warnQuietThrowable(str, H54dd08ac._se_v1("").intern(), th);
                }
            }
        } catch (Throwable th2) {
            ErrorLogger.reportException(H54dd08ac._se_v1("").intern(), th2, str);
        }
    }

    /**
     * Empty tags and unknown tags are ignored.
     */
    private static void cancelTask(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        PendingUpload pendingUpload = (PendingUpload) pendingTasks.get(str);
        if (pendingUpload != null) {
            // A task older than the post delay has already run, so only its file is cleaned up
            if (SystemClock.elapsedRealtime() - pendingUpload.createdTime > 500) {
                if (pendingUpload.cacheFile != null) {
                    SafeFileStore.deleteRecursive(pendingUpload.cacheFile);
                }
                CacheManager.unmarkFile(pendingUpload.cacheFile);
            } else {
                // Removing the callback before 500 ms have passed means the posted upload never
                // runs.
                handler.removeCallbacks(pendingUpload);
            }
            // The entry is removed on both branches, so a second call with the same tag does
            // nothing.
            pendingTasks.remove(pendingUpload.tag);
        }
    }

    private static boolean hasOnlyTag(Set set) {
        // True only for a one-element set holding that single tag.
        return set.contains(H54dd08ac._se_v1("").intern()) && set.size() == 1;
    }

    /**
     * With base info, each chunk gets a fresh UUID tag and a delayed PendingUpload is scheduled
     * before the send. A successful send cancels it through cancelTask; otherwise it is left to
     * run on the handler thread. Without base info, chunks are only saved to cache.
     */
    static void sendOrCache(Context context, JSONArray jSONArray, Set set) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            String strResolveUnique = ConfigCache.getInstance().load(context).resolveUnique(set);
            JSONObject jSONObjectBuildBaseInfo = buildBaseInfo(context);
            boolean z = jSONObjectBuildBaseInfo != null;
            StringBuilder sb = new StringBuilder();
            sb.append(File.separator).append(strResolveUnique).append(File.separator)
                    .append(z ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern());
            String string = sb.toString();
            for (JSONArray chunk : (ArrayList<JSONArray>) splitArray(jSONArray, 40960, 204800)) {
                try {
                    JSONObject jSONObjectWrapWithBase = wrapWithBase(chunk, jSONObjectBuildBaseInfo);
                    if (z) {
                        String string2 = UUID.randomUUID().toString();
                        scheduleDelayed(string, jSONObjectWrapWithBase, string2);
                        sendReportWithTag(context, set, jSONObjectWrapWithBase, null, null, string2);
                    } else {
                        CacheManager.saveCache(context, string, jSONObjectWrapWithBase, false);
                    }
                } catch (Throwable th) {
                    LogHelper.warnQuietThrowable(str, H54dd08ac._se_v1("").intern(), th);
                }
            }
        } catch (Throwable th2) {
            ErrorLogger.reportException(H54dd08ac._se_v1("").intern(), th2, str);
        }
    }
}
