/*
 * Turns a Throwable into the numeric code and the message used when reporting a failure.
 */
package com.alibaba.sdk.android.httpdns.tracking;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.alibaba.sdk.android.httpdns.HttpDnsException;

import java.net.SocketTimeoutException;

public class ErrorUtils {

    public static int getDefaultErrorCode() {
        return 0;
    }

    /**
     * An HttpDnsException gives its own code and a socket timeout gives 10001. Anything else gives
     * 10000, including null, because instanceof is false for null.
     */
    public static int getErrorCode2(Throwable throwable) {
        if (throwable instanceof HttpDnsException) {
            HttpDnsException hException = (HttpDnsException) throwable;
            return hException.getErrorCode();
        } else if (throwable instanceof SocketTimeoutException) {
            return 10001;
        }
        return 10000;
    }

    public static String getErrorMessage(Throwable throwable) {
        String error;

        // A non-empty message is always used as is. Only a null or empty message falls back to a
        // fixed string, chosen by whether the throwable is a socket timeout.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            error = throwable.getMessage();
        } else if (throwable instanceof SocketTimeoutException) {
            error = H54dd08ac._se_v1("").intern();
        } else {
            error = H54dd08ac._se_v1("").intern();
        }

        return error;
    }
}
