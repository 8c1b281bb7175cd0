/*
 * Handles the server's reply to a report request made for one key. A non-empty reply is parsed as
 * JSON, and four string fields are read from it and stored in SettingsCache under that key. With
 * no expected value set, the register type becomes 2 and the manager is asked to start JPush with
 * the four values. With an expected value that the first field does not match, only a warning is
 * logged. A missing or empty reply, or a parse failure, is only logged.
 */
package cn.jpush.android.action;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.helper.Logger;

import org.json.JSONObject;

class ResponseCallback implements ReportCallback {
    final ThirdPushManager2 outer;
    /**
     * Key under which all four values are written to SettingsCache.
     */
    final String key;
    /**
     * Empty means no value was known before the request; otherwise it is checked against the
     * returned first field.
     */
    final String expectedValue;

    ResponseCallback(ThirdPushManager2 outer, String key, String expectedValue) {
        this.outer = outer;
        this.key = key;
        this.expectedValue = expectedValue;
    }

    @Override
    public void onNoResponse() {
        String tag;
        String message;

        tag = StringDecryptor._se_v1("").intern();
        message = StringDecryptor._se_v1("").intern();

        Logger.w(tag, message);
    }

    @Override
    public void onResponse(Context context, String content) {
        // Null and empty replies are treated alike and leave the cache untouched.
        if (TextUtils.isEmpty(content)) {
            String tag;
            String message;

            tag = StringDecryptor._se_v1("").intern();
            message = StringDecryptor._se_v1("").intern();

            Logger.w(tag, message);
            return;
        }

        try {
            String json;
            JSONObject jsonObject;
            String jAppKey, mAppKey, mAppId, mAppSecret;
            String jAppKeyField, mAppKeyField, mAppIdField, mAppSecretField;

            json = content;
            // Content that is not a JSON object throws here and lands in the catch block with
            // nothing cached.
            jsonObject = new JSONObject(json);

            jAppKeyField = StringDecryptor._se_v1("").intern();
            // optString yields an empty string for an absent field, so missing fields are cached
            // as empty strings.
            jAppKey = jsonObject.optString(jAppKeyField);
            mAppKeyField = StringDecryptor._se_v1("").intern();
            mAppKey = jsonObject.optString(mAppKeyField);
            mAppIdField = StringDecryptor._se_v1("").intern();
            mAppId = jsonObject.optString(mAppIdField);
            mAppSecretField = StringDecryptor._se_v1("").intern();
            mAppSecret = jsonObject.optString(mAppSecretField);

            // The values are cached before the comparison below, so a mismatching reply still
            // overwrites what was stored for the key.
            SettingsCache.setJAppKey(context, key, jAppKey);
            SettingsCache.setMAppKey(context, key, mAppKey);
            SettingsCache.setMAppId(context, key, mAppId);
            SettingsCache.setMAppSecret(context, key, mAppSecret);

            // Example: with expectedValue empty the returned values drive initJPush; with
            // expectedValue "a" and a returned "b" only the warning is logged; with "a" and "a"
            // nothing more happens.
            if (TextUtils.isEmpty(expectedValue)) {
                String tag, message;
                String s = jAppKey;

                tag = StringDecryptor._se_v1("").intern();
                message = StringDecryptor._se_v1("").intern();
                Logger.d(tag, message + s);

                SettingsCache.setRegisterType(context, 2);

                outer.initJPush(context, jAppKey, mAppKey, mAppId, mAppSecret);
            }
            else if (!TextUtils.equals(jAppKey, expectedValue)) {
                String tag, message;
                String vv;

                vv = expectedValue;
                tag = StringDecryptor._se_v1("").intern();
                message = StringDecryptor._se_v1("").intern() + vv + StringDecryptor._se_v1("").intern() + jAppKey;
                Logger.ww(tag, message);
            }
        }
        catch (Throwable throwable) {
            String t, m;

            t = StringDecryptor._se_v1("").intern();
            m = StringDecryptor._se_v1("").intern();
            ErrorLogger.logThrowable(throwable, ErrorLogger.newBuilder(t), m);
        }
        return;
    }
}
