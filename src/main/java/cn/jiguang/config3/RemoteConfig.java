/*
 * Fetches a remote JSON configuration at most once every 24 hours and uses its enabled flag to
 * decide whether background services start. syncConfig compares a stored last-check time with the
 * clock. When a refresh is due, it hands a RemoteConfigTask to the executor; otherwise it restores
 * the stored enabled flag and starts services at once. fetchConfig tries each entry of hostList in
 * order. For each one it encrypts the request body with a fresh per-attempt key and signs the
 * headers with an HMAC, and it returns the first response that decrypts successfully. The static
 * flags sdkEnabled and fetchDone are shared with RemoteConfigTask, which reads fetchDone after
 * fetchConfig returns.
 */
package cn.jiguang.config3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.cache.ConfigCache;
import cn.jiguang.cache.ReportCache;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.deviceid.DeviceIdentifier;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import common.util.log.helper.ErrorLogger;

public class RemoteConfig {
    private static final String primaryHost = ByteUtils.decode(new byte[] {});
    private static final String backupHost = ByteUtils.decode(new byte[] {});
    /**
     * Written by RemoteConfigTask from a fetched config and by syncConfig from preferences;
     * isEnabled reads it, and that decides whether startServices starts anything.
     */
    static AtomicBoolean sdkEnabled = new AtomicBoolean(false);
    /**
     * Cleared at the start of fetchConfig and set again in its finally block, so it is true after
     * every completed attempt, whether the attempt succeeded or failed.
     */
    static AtomicBoolean fetchDone = new AtomicBoolean(false);
    /**
     * Filled by the static initializer with primaryHost first and backupHost second; fetchConfig
     * walks it in that order and stops at the first usable response.
     */
    private static LinkedList<String> hostList = new LinkedList<>();
    public static final String transportKey = ByteUtils.decode(new byte[] {});
    public static final String decryptKey;
    public static final String decryptIv;
    public static final String hmacAlgorithm;

    /**
     * Hands the text to CryptoUtil together with decryptKey and decryptIv and returns the Base64
     * result; any Throwable is logged and null is returned instead of being rethrown.
     */
    public static String decrypt(String cipherText) {
        String str = null;
        try {
            str = CryptoUtil.rsaEncryptToBase64(cipherText, decryptKey, decryptIv);
            return str;
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("")
                        .intern(), th, H54dd08ac._se_v1("")
                        .intern());
            return str;
        }
    }

    /**
     * Keys the MAC with the UTF-8 bytes of key and returns the digest of data as lowercase hex;
     * any failure, including a null argument, is logged and gives an empty string instead of an
     * exception.
     */
    public static String hmacHex(String key, String data) {
        try {
            Mac mac = Mac.getInstance(hmacAlgorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), hmacAlgorithm));
            return CommonUtils.bytesToHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("")
                        .intern(), th, H54dd08ac._se_v1("")
                        .intern());
            return "";
        }
    }

    public static void syncConfig(Context context) {
        if (isRefreshDue(context)) {
            ExecutorManager.execute(H54dd08ac._se_v1("")
                        .intern(), new RemoteConfigTask(context));
        } else {
            sdkEnabled.set(((Boolean) PrefsStore.getValue(context, ConfigEntry.newBoolFalseC())).booleanValue());
            startServices(context);
            ConfigCache.getInstance()
                        .init(context);
        }
        // Runs on both branches, so the report caches are initialized even while a scheduled fetch
        // is still pending on the executor.
        ReportCache.getInstance()
                        .init(context);
        ReportCache2.getInstance()
                        .loadConfig(true);
    }

    /**
     * Sets 30-second connect and read timeouts and encrypts payload with transKey and
     * transportKey. It then builds a token from the device id and transKey, and signs token,
     * timestamp, one header value and body with an HMAC. The body must be final before the
     * signature is computed.
     */
    private static void prepareRequest(HttpRequest value, Context context, byte[] payload, String transKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        value.setConnectTimeout(30000);
        value.setReadTimeout(30000);
        value.setDoOutPut(true);
        value.setDoInPut(true);
        value.setUseCaches(false);
        value.setHaveRspData(true);
        value.setRspDatazip(true);
        value.setNeedErrorInput(true);
        byte[] rawData = CryptoUtil.crypt(payload, transKey, transportKey, true);
        // Flag 2 is Base64.NO_WRAP, so the body contains no line breaks and its character count,
        // sent as the length header, matches what is written.
        String base64Body = Base64.encodeToString(rawData, 2);
        value.setBody(base64Body);
        String contentLength = String.valueOf(base64Body.length());
        value.setRequestProperty(H54dd08ac._se_v1("")
                    .intern(), contentLength);
        value.setNeedRetryIfHttpsFailed(true);
        value.setRequestProperty(H54dd08ac._se_v1("")
                    .intern(), H54dd08ac._se_v1("")
                    .intern());
        value.setRequestProperty(H54dd08ac._se_v1("")
                    .intern(), H54dd08ac._se_v1("")
                    .intern());
        String accept = H54dd08ac._se_v1("")
                    .intern();
        String OctetStream = H54dd08ac._se_v1("")
                    .intern();
        value.setRequestProperty(accept, OctetStream);
        // The same millisecond string goes into a header, into the signed payload and into the
        // HMAC key, so all three must use this one value.
        String timestampStr = "" + System.currentTimeMillis();
        value.setRequestProperty(H54dd08ac._se_v1("")
                    .intern(), timestampStr);
        String deviceId = DeviceIdentifier.getDeviceId(context);
        StringBuilder tokenSb = ErrorLogger.joinBuilder(deviceId, H54dd08ac._se_v1("")
                    .intern())
                    .append(decrypt(transKey));
        // The device id, a separator and decrypt(transKey) are joined, Base64-encoded without
        // wrapping and put after a fixed prefix; this string is both a header and the start of the
        // signed payload.
        String encryptedToken = ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                    .intern())
                    .append(Base64.encodeToString(tokenSb.toString()
                    .getBytes(), 2))
                    .toString();
        value.setRequestProperty(H54dd08ac._se_v1("")
                    .intern(), encryptedToken);
        // Pieces are joined with no separators in a fixed order: token, timestamp, the value set
        // under accept, then body. Changing any of those header values after this point breaks the
        // signature. The key is a digest of deviceId followed by the timestamp.
        String signPayload = encryptedToken + timestampStr + OctetStream + base64Body;
        String hmacSig = hmacHex(CommonUtils.digestHexOfChars(deviceId + timestampStr), signPayload);
        value.setRequestProperty("", hmacSig);
    }

    public static boolean isEnabled() {
        return sdkEnabled.get();
    }

    public static Integer getStatusCode() {
        return null;
    }

    /**
     * Returns null without any request when there is no network or the app key is empty. Otherwise
     * it posts the device and SDK details to each host in turn. The result is the first response
     * with HTTP 200, a zero status field and non-empty encrypted content, decrypted and parsed.
     * Any exception ends the whole loop and yields null.
     */
    public static JSONObject fetchConfig(Context context) {
        JSONObject jSONObject = null;
        String httpPostKey = H54dd08ac._se_v1("")
                    .intern();
        String contentType = H54dd08ac._se_v1("")
                    .intern();
        String providerKey = H54dd08ac._se_v1("")
                    .intern();
        String utf8Key = H54dd08ac._se_v1("")
                    .intern();
        fetchDone.set(false);
        try {
            if (NetworkUtils.isNetworkConnected()) {
                String appKey = AppInfoHelper.getAppKey(context);
                if (TextUtils.isEmpty(appKey)) {
                    LogHelper.warn(utf8Key, "");
                } else {
                    // hostList is static, so whatever order this call leaves behind persists into
                    // later fetches.
                    CommonUtils.swapFirstTwo(context, hostList);
                    for (String httpPost : hostList) {
                        JSONObject requestBody = new JSONObject();
                        requestBody.put(H54dd08ac._se_v1("")
                                    .intern(), H54dd08ac._se_v1("")
                                    .intern());
                        requestBody.put(H54dd08ac._se_v1("")
                                    .intern(), appKey);
                        requestBody.put(H54dd08ac._se_v1("")
                                    .intern(), CoreInitializer.sdkVersion);
                        requestBody.put(H54dd08ac._se_v1("")
                                    .intern(), Integer.toString(Build.VERSION.SDK_INT));
                        String brandName = DeviceInfo.getInstance()
                                    .getBrandName(context);
                        String str3 = H54dd08ac._se_v1("")
                                    .intern();
                        // A null or empty brand is sent as an empty string, so the field is always
                        // present in the body.
                        if (TextUtils.isEmpty(brandName)) {
                            brandName = "";
                        }
                        requestBody.put(str3, brandName);
                        String logMsg = requestBody.toString();
                        LogHelper.debug(utf8Key, H54dd08ac._se_v1("")
                                    .intern() + httpPost + H54dd08ac._se_v1("")
                                    .intern() + logMsg);
                        byte[] bArr = null;
                        try {
                            bArr = logMsg.getBytes(providerKey);
                        } catch (Throwable th) {
                            LogHelper.error(utf8Key, H54dd08ac._se_v1("")
                                        .intern() + th.getMessage());
                        }
                        // A body that cannot be encoded ends the loop for all hosts, not just this
                        // one.
                        if (bArr == null) {
                            break;
                        }
                        HttpRequest httpRequest = new HttpRequest(httpPost);
                        httpRequest.setRequestProperty(H54dd08ac._se_v1("")
                                    .intern(), contentType);
                        httpRequest.setRequestProperty(H54dd08ac._se_v1("")
                                    .intern(), contentType);
                        httpRequest.setRequestProperty(H54dd08ac._se_v1("")
                                    .intern(), H54dd08ac._se_v1("")
                                    .intern());
                        httpRequest.setRequestProperty(H54dd08ac._se_v1("")
                                    .intern(), appKey);
                        httpRequest.setRequestProperty(H54dd08ac._se_v1("")
                                    .intern(), providerKey);
                        // A new 16-character key is drawn for each host attempt; it encrypts this
                        // request and is needed again to decrypt this response.
                        String transKey = CryptoUtil.encodeLong(CryptoUtil.randomPositiveInt())
                                    .substring(0, 16);
                        prepareRequest(httpRequest, context, bArr, transKey);
                        HttpResponse httpPost2 = HttpUtils.httpPost(context, httpRequest);
                        int responseCode = httpPost2.getResponseCode();
                        LogHelper.debug(utf8Key, H54dd08ac._se_v1("")
                                    .intern() + responseCode);
                        String responseBody = httpPost2.getResponseBody();
                        LogHelper.debug(utf8Key, H54dd08ac._se_v1("")
                                    .intern() + responseBody);
                        // A non-200 code or empty body moves on to the next host, while a body
                        // that is not valid JSON throws and is caught below, ending the fetch with
                        // null.
                        if (200 == responseCode && !TextUtils.isEmpty(responseBody)) {
                            JSONObject jSONObject2 = new JSONObject(responseBody);
                            String optString = jSONObject2.optString(H54dd08ac._se_v1("")
                                        .intern(), null);
                            if (jSONObject2.has(httpPostKey) && jSONObject2.getInt(httpPostKey) == 0 && !(TextUtils.isEmpty(optString))) {
                                // Decrypted with the same transKey and transportKey that encrypted
                                // this attempt's request.
                                byte[] decryptBytes = CryptoUtil.decryptBytes(optString, transKey, transportKey);
                                String str6 = new String(decryptBytes, providerKey);
                                LogHelper.debug(utf8Key, H54dd08ac._se_v1("")
                                            .intern() + str6);
                                JSONObject jSONObject3 = new JSONObject(str6);
                                jSONObject = jSONObject3;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            LogHelper.warn(utf8Key, H54dd08ac._se_v1("")
                        .intern() + th.getMessage());
        } finally {
            // Runs even when there is no network or the app key is empty, so RemoteConfigTask
            // still records a check time in those cases.
            fetchDone.set(true);
        }
        return jSONObject;
    }

    /**
     * A null context is logged and nothing else happens. When a refresh is not yet due, the stored
     * last-check time is reset to 0, so the syncConfig call below always sees a refresh as due.
     * For example, now=1,000,000,000 minus 0 exceeds 86,400,000. So each call to initialize with a
     * context leads to a fetch.
     */
    public static void initialize(Context context) {
        String remoteConfigKey = H54dd08ac._se_v1("")
                    .intern();
        if (context == null) {
            String ctxHint = H54dd08ac._se_v1("")
                        .intern();
            LogHelper.warn(remoteConfigKey, ErrorLogger.newBuilder(ctxHint)
                        .append(context == null ? "" : "")
                        .toString());
            return;
        }
        if (!isRefreshDue(context)) {
            ConfigEntry[] configEntryArr = new ConfigEntry[1];
            ConfigEntry plainD = ConfigEntry.newZeroLongPlainD();
            configEntryArr[0] = plainD.setValue(Long.valueOf(0L));
            PrefsStore.putValues(context, configEntryArr);
            String forcedMsg = H54dd08ac._se_v1("")
                        .intern();
            LogHelper.debug(remoteConfigKey, forcedMsg);
        }
        syncConfig(context);
    }

    /**
     * Due when more than 86,400,000 ms (24 hours) have passed since the stored check. For example,
     * now=100,000,000 and lastCheck=10,000,000 give 90,000,000, so it is due. A stored time in the
     * future gives a negative difference and is not due; a null context returns false.
     */
    private static boolean isRefreshDue(Context context) {
        String intervalKey = H54dd08ac._se_v1("")
                    .intern();
        if (context == null) {
            String nullMsg = H54dd08ac._se_v1("")
                        .intern();
            LogHelper.warn(intervalKey, nullMsg);
            return false;
        }
        boolean needsRefresh = false;
        long now = System.currentTimeMillis();
        long lastCheck = ((Long) PrefsStore.getValue(context, ConfigEntry.newZeroLongPlainD()))
                    .longValue();
        String logMsg = H54dd08ac._se_v1("")
                    .intern() + now + H54dd08ac._se_v1("")
                    .intern() + lastCheck;
        LogHelper.debug(intervalKey, logMsg);
        if (now - lastCheck > 86400000L) {
            needsRefresh = true;
        }
        return needsRefresh;
    }

    /**
     * When enabled, starts the manager, then the watchdog, then resends cached data, in that
     * order; register runs in every case, enabled or not.
     */
    static void startServices(Context context) {
        if (isEnabled()) {
            ServiceManager mgr = ServiceManager.getInstance();
            mgr.start(context);
            WatchdogStarter.start(context);
            mgr.resendCached(context);
        }
        ServiceManager.getInstance()
                    .register();
    }

    static {
        // The final key, IV and algorithm fields are assigned here, after the field initializers
        // for the hosts have run, so the host list can be built first.
        hostList.clear();
        hostList.add(primaryHost);
        hostList.add(backupHost);
        decryptKey = ByteUtils.decode(new byte[] {});
        decryptIv = ByteUtils.decode(new byte[] {});
        hmacAlgorithm = ByteUtils.decode(new byte[] {});
    }
}
