/*
 * Runs as a background task that reports the app key, package name and detected ROM type to a list
 * of server URLs, at most once per 24 hours. It builds one JSON object, derives a double-MD5
 * signature from it for a header, encrypts the same JSON as the request body, then sends it to
 * each URL in the shared ReportManager.processName list in turn. The first HTTP 200 reply that
 * decrypts, parses and carries code 2000 stores the current time, passes its data object to the
 * callback and ends the task. If the loop finishes without such a reply, the callback gets
 * onNoResponse.
 */
package cn.jpush.android.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.internal.JConstants;
import cn.jpush.android.advert.CryptoUtil;
import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.advert.PushUtils;
import cn.jiguang.threadpool.BaseTask;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.net.HttpRequest2;
import cn.jpush.android.net.HttpUtils2;
import cn.jpush.android.net.RequestConfig;

import common.util.log.helper.ErrorLogger;

import java.util.Iterator;

import org.json.JSONObject;

class ReportTask extends BaseTask {

    private Context context;
    /**
     * May be null; the requests are still sent, but replies are never parsed, so every URL is
     * tried and no outcome is reported.
     */
    private ReportCallback listener;
    private String appKey;

    public ReportTask(Context context, String appKey, ReportCallback callback) {
        this.context = context;
        this.taskName = StringDecryptor._se_v1("").intern();
        this.listener = callback;
        this.appKey = appKey;
    }

    /**
     * Acts only in a test environment with a bundle present, replacing the shared URL list with
     * the list parsed from a bundle string; an empty or unparseable value leaves the list as it
     * was.
     */
    private void loadTestBundle() {
        Bundle bundle = JPushConstants.getBundle();
        if (JConstants.isTestEnv() && bundle != null) {
            String jsonArrayStr = bundle.getString(StringDecryptor._se_v1("").intern());
            if (!TextUtils.isEmpty(jsonArrayStr) && IoUtils.parseList(jsonArrayStr) != null) {
                // Clearing before addAll makes the bundle list replace the current URLs rather
                // than add to them.
                ReportManager.processName.clear();
                ReportManager.processName.addAll(IoUtils.parseList(jsonArrayStr));
                String string = new StringBuilder().append(StringDecryptor._se_v1("").intern()).append(ReportManager.processName).toString();
                Logger.d(StringDecryptor._se_v1("").intern(), string);
            }
        }
    }

    @Override
    public void runTask() {
        String mediaType = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        try {
            long now = System.currentTimeMillis();
            // The stored time is written only after a code-2000 answer, so failed runs do not
            // start the 24-hour wait.
            long lastTime = SettingsCache.getLastTime(context);
            // report at most once a day
            if (now - lastTime < 86400000L) {
                Logger.d(tag, StringDecryptor._se_v1("").intern());
                return;
            }
            byte romId = ThirdPushManager2.getInstance().detectRomType(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor._se_v1("").intern(), appKey);
            jsonObject.put(StringDecryptor._se_v1("").intern(), context.getPackageName());
            jsonObject.put(StringDecryptor._se_v1("").intern(), romId);
            // Two hash steps: the uppercased MD5 of the JSON text, then the uppercased MD5 of the
            // app key followed by that first hash.
            String hashedData = PushUtils.md5String(jsonObject.toString()).toUpperCase();
            String hashedAppKey = PushUtils.md5String(new StringBuilder().append(appKey).append(hashedData).toString()).toUpperCase();
            if (TextUtils.isEmpty(hashedAppKey)) {
                Logger.w(tag, StringDecryptor._se_v1("").intern());
                return;
            }
            // Flag 10 is Base64.NO_WRAP (2) plus Base64.URL_SAFE (8), so the header value has no
            // line breaks and uses '-' and '_' in place of '+' and '/'.
            String signature = Base64.encodeToString(new StringBuilder().append(appKey).append(StringDecryptor._se_v1("").intern()).append(hashedAppKey).toString().getBytes(), 10);
            if (TextUtils.isEmpty(signature)) {
                Logger.w(tag, StringDecryptor._se_v1("").intern());
                return;
            }
            // The same allowed-type and cache arguments from ReportManager are passed again when
            // decrypting the reply.
            String body = CryptoUtil.encryptToBase64(jsonObject.toString().getBytes(), ReportManager.allowedContentTypes, ReportManager.contentTypeCache);
            // The bundle override runs before the list is saved and iterated, so in a test
            // environment both the persisted list and the targets come from the bundle.
            loadTestBundle();
            IoUtils.saveList(context, ReportManager.processName);
            // try each report url until one answers successfully
            Iterator iterator = ReportManager.processName.iterator();
            // A URL is passed over for the next one when the status is not 200, the body is empty,
            // decryption fails or yields nothing, or the code is not 2000.
            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                HttpRequest2 httpRequest = new HttpRequest2(url);
                httpRequest.setMethod(StringDecryptor._se_v1("").intern());
                httpRequest.putHeader(StringDecryptor._se_v1("").intern(), mediaType);
                httpRequest.putHeader(StringDecryptor._se_v1("").intern(), mediaType);
                httpRequest.putHeader(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                // The signature built above is sent after a fixed prefix in this header.
                httpRequest.putHeader(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + signature);
                httpRequest.putHeader(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                httpRequest.setBody(body);
                String logMsg = new StringBuilder().append(StringDecryptor._se_v1("").intern()).append(url).append(StringDecryptor._se_v1("").intern()).append(jsonObject.toString()).toString();
                Logger.d(tag, logMsg);
                RequestConfig requestConfig = HttpUtils2.execute(context, httpRequest);
                int statusCode = requestConfig.getStatusCode();
                String logStatusCode = new StringBuilder().append(StringDecryptor._se_v1("").intern()).append(statusCode).toString();
                Logger.d(tag, logStatusCode);
                if (200 == statusCode) {
                    String response = requestConfig.getName();
                    String logResponse = new StringBuilder().append(StringDecryptor._se_v1("").intern()).append(response).toString();
                    Logger.d(tag, logResponse);
                    if (!TextUtils.isEmpty(response)) {
                        // Stays empty if decryption throws, which makes the check below skip this
                        // URL.
                        String decryptedResponse = "";
                        try {
                            byte[] decryptedBytes = CryptoUtil.decryptFromBase64(response, ReportManager.allowedContentTypes, ReportManager.contentTypeCache);
                            decryptedResponse = new String(decryptedBytes);
                        } catch (Throwable t) {
                            String errorMsg = new StringBuilder().append(StringDecryptor._se_v1("").intern()).append(t.getMessage()).toString();
                            Logger.w(tag, errorMsg);
                        }
                        if (listener != null && !TextUtils.isEmpty(decryptedResponse)) {
                            String logDecryptedResponse = new StringBuilder().append(StringDecryptor._se_v1("").intern()).append(decryptedResponse).toString();
                            Logger.d(tag, logDecryptedResponse);
                            // A decrypted reply that is not valid JSON throws here and jumps to
                            // the outer catch, so the remaining URLs are skipped and onNoResponse
                            // is not called.
                            JSONObject responseJson = new JSONObject(decryptedResponse);
                            int code = responseJson.optInt(StringDecryptor._se_v1("").intern());
                            // 2000 marks a successful answer
                            if (code == 2000) {
                                // Recording the time here is what makes the check at the top of
                                // the method skip runs for the next 24 hours.
                                SettingsCache.setTimestamp(context, System.currentTimeMillis());
                                JSONObject dataJson = responseJson.optJSONObject(StringDecryptor._se_v1("").intern());
                                listener.onResponse(context, dataJson.toString());
                                return;
                            }
                        }
                    }
                }
            }
            // Reached only when no URL produced a code-2000 answer, which includes an empty URL
            // list.
            if (listener != null) {
                listener.onNoResponse();
            }
        } catch (Throwable t) {
            // Any exception from JSON building, encryption, saving the list, the request or
            // parsing ends the task here; it is only logged, and the callback is not told.
            StringBuilder errorBuilder = ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern());
            ErrorLogger.logError(t, errorBuilder, tag);
        }
    }
}
