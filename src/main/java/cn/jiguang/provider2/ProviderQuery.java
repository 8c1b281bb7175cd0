/*
 * Calls a method on a content provider and takes a string result out of the returned Bundle. The
 * method name comes from DeviceInfo.decryptValue, and if it is empty the query is skipped and ""
 * is returned. A status int of 0 picks one bundle entry as the result; any other status picks a
 * different entry. Exceptions are logged and give null.
 */
package cn.jiguang.provider2;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

public class ProviderQuery {

    @TargetApi(11)
    public static String queryProvider(Context context, Uri uri) {

        final String TAG = H54dd08ac._se_v1("").intern();
        String res = null;
        try {
            String carrier = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
            if (TextUtils.isEmpty(carrier))
                return "";
            Bundle bundle = null;
            // From API 17 the call goes through a client that must be freed afterwards: close is
            // used from API 24 and release below it.
            if (Build.VERSION.SDK_INT >= 17) {
                // An unstable client keeps a crash of the provider process from killing this one
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
                bundle = client.call(carrier, null, null);
                if (Build.VERSION.SDK_INT >= 24)
                    client.close();
                else
                    client.release();
            } else {
                bundle = context.getContentResolver().call(uri, carrier, null, null);
            }
            // -1 is returned when the key is absent, so a Bundle without a status takes the
            // non-zero branch.
            int response = bundle.getInt(H54dd08ac._se_v1("").intern(), -1);
            if (response == 0) {
                String value = bundle.getString(H54dd08ac._se_v1("").intern());
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + value);
                return value;
            } else {
                res = bundle.getString(H54dd08ac._se_v1("").intern());
            }
        } catch (Exception e) {
            LogHelper.warn(TAG, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
        }
        // Still null when an exception, such as a null client or a null bundle, was thrown before
        // res was set.
        return res;
    }
}
