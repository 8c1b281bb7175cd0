/*
 * Downloads a URL over HttpURLConnection into a byte array or a string, with retry loops layered
 * on top. Each request path first checks JCoreHelper.isContinueBusiness and returns null when it
 * is false, then reports the byte count it read to JCoreHelper.netMonitor. downloadBytes repeats
 * downloadOnce, which enforces a size cap and, when asked, records a timed-out URL in a static map
 * that getCachedString and removeCached read and clear. downloadBytesRetry repeats
 * downloadWithRetry, which retries internally with growing sleeps, while fetchString retries with
 * a fixed sleep and decodes the body to text.
 */
package cn.jpush.android.net;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;
import cn.jiguang.device.ByteUtils;

import cn.jiguang.device.IoUtils;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

import common.util.log.helper.ErrorLogger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpDownloader {
	private static final String ENCODED_B = ByteUtils.decode(new byte[]{});
    public static final String ENCODED_A = ByteUtils.decode(new byte[]{});
    /**
     * Shared by all calls: maps a URL to a string stored when downloadOnce timed out with z set,
     * and only removeCached takes entries out.
     */
    private static HashMap cache = new HashMap();

    /**
     * Reads the stream to its end; each caller closes the stream itself afterwards.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        return IoUtils.readFully(inputStream);
    }

    /**
     * Makes one request with no retry. The maxRetry argument acts as a byte cap on the declared
     * Content-Length. A 200 response whose body passes the checks below is returned and every
     * rejection gives null, while a caught exception falls through to return data as it stood.
     */
    private static byte[] downloadOnce(Context context, String str, String sdkType, int maxRetry, boolean z) {
        String message = H54dd08ac._se_v1("").intern() + str;
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, message);
        boolean isContinueBusiness = JCoreHelper.isContinueBusiness(context);
        Logger.w(tag, H54dd08ac._se_v1("").intern() + isContinueBusiness);
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        if (!isContinueBusiness) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return null;
        }
        // Example: a cap of 10000 becomes 30720 (0x7800), while 50000 stays 50000.
        if (maxRetry <= 0x7800) {
            maxRetry = 0x7800;
        }
        byte[] data = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            httpURLConnection.addRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            // Only this path sets timeouts: 30 s to connect and 5 s per read.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(5000);
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                if (400 == responseCode) {
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + str);
                } else if (404 == responseCode) {
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + str);
                } else {
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + responseCode + H54dd08ac._se_v1("").intern() + str);
                }
                return null;
            }
            // This is -1 when the server sends no length, and then none of the checks below
            // rejects the body.
            int contentLength = httpURLConnection.getContentLength();
            inputStream = httpURLConnection.getInputStream();
            if (inputStream != null) {
                data = readStream(inputStream);
            }
            // The whole body is read and counted before the size checks, so an oversized response
            // is still fully downloaded.
            JCoreHelper.netMonitor(context, str, sdkType, 0L, data.length);
            if (contentLength == 0) {
                Logger.d(tag, H54dd08ac._se_v1("").intern());
                return null;
            }
            // Example: a declared length of 40000 against the default cap of 30720 is rejected.
            if (contentLength > maxRetry) {
                Logger.d(tag, H54dd08ac._se_v1("").intern() + maxRetry);
                return null;
            }
            // Rejects a body cut short, where fewer bytes arrived than the header declared.
            if (data.length < contentLength) {
                Logger.d(tag, H54dd08ac._se_v1("").intern());
                return null;
            }
            return data;
        } catch (ConnectTimeoutException | SocketTimeoutException e) {
            if (z) {
                cache.put(str, H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable th) {
            Logger.w(tag, H54dd08ac._se_v1("").intern() + th.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Throwable ignored) {
            }
        }
        return data;
    }

    /**
     * Delegates with z false, so timeouts are never cached on this path.
     */
    public static byte[] downloadBytes(Context context, String str, String sdkType, int maxRetry, int timeout) {
        return downloadBytes(context, str, sdkType, maxRetry, timeout, false);
    }

    /**
     * Calls downloadOnce up to maxRetry times with no pause and stops at the first non-null
     * result; timeout is passed through as downloadOnce's size cap. A maxRetry of zero or less
     * makes no request and returns null.
     */
    public static byte[] downloadBytes(Context context, String str, String sdkType, int maxRetry, int timeout, boolean z) {
        byte[] downloadOnce = null;
        for (int i = 0; i < maxRetry; i++) {
            downloadOnce = downloadOnce(context, str, sdkType, timeout, z);
            if (downloadOnce != null) {
                break;
            }
        }
        return downloadOnce;
    }

    /**
     * Wraps downloadWithRetry, which retries on its own, so the attempts multiply: retryCount 2
     * with initialNum 3 allows up to 2 × 4 = 8 requests.
     */
    public static byte[] downloadBytesRetry(Context context, String str, String sdkType, int initialNum, long delay, int retryCount) {
        byte[] downloadWithRetry = null;
        for (int i = 0; i < retryCount; i++) {
            downloadWithRetry = downloadWithRetry(context, str, sdkType, initialNum, delay);
            if (downloadWithRetry != null) {
                break;
            }
        }
        return downloadWithRetry;
    }

    /**
     * Returns the body of a 200 response, or null. initialNum outside 1..10 becomes 1, and delay
     * outside 200..60000 ms becomes 2000. For example, initialNum 3 with delay 500 allows up to
     * four requests, with sleeps of 500, 1000 and 1500 ms between them.
     */
    public static byte[] downloadWithRetry(Context context, String str, String sdkType, int initialNum, long delay) {
        boolean isContinueBusiness = JCoreHelper.isContinueBusiness(context);
        String message = H54dd08ac._se_v1("").intern() + isContinueBusiness;
        String tag = H54dd08ac._se_v1("").intern();
        Logger.w(tag, message);
        if (!isContinueBusiness) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return null;
        }
        int maxRetries = 1;
        if (initialNum >= 1 && initialNum <= 10) {
            maxRetries = initialNum;
        }
        long nextLong = (delay < 200 || delay > 60000) ? 2000L : delay;
        ErrorLogger.log(H54dd08ac._se_v1("").intern(), str, tag);
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        int responseCode = -1;
        int attempt = 0;
        int contentLength = 0;
        // A response other than 200 that throws nothing leaves finished false, so it is retried
        // like a failure.
        while (true) {
            byte[] data = null;
            // set once the body was read or the SSL handshake failed; both end the retries
            boolean finished = false;
            try {
                httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                httpURLConnection.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                httpURLConnection.addRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                // No timeouts are set on this connection, so the platform defaults apply.
                responseCode = httpURLConnection.getResponseCode();
                Logger.v(tag, H54dd08ac._se_v1("").intern() + responseCode);
                if (responseCode == 200) {
                    contentLength = httpURLConnection.getContentLength();
                    inputStream = httpURLConnection.getInputStream();
                    if (inputStream != null) {
                        data = readStream(inputStream);
                    }
                    finished = true;
                }
            } catch (SSLPeerUnverifiedException e) {
                Logger.ee(tag, H54dd08ac._se_v1("").intern());
            } catch (SSLHandshakeException e) {
                Logger.dd(tag, H54dd08ac._se_v1("").intern() + e.getMessage());
                finished = true;
            } catch (Exception e) {
                Logger.d(tag, H54dd08ac._se_v1("").intern() + e.getMessage());
            } finally {
                // Both resources are closed before the result is examined, so the body must
                // already be held in data.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // Reaching here with a code other than 200 only comes from a handshake failure, so
            // responseCode is whatever an earlier attempt left, or -1 on the first attempt.
            if (finished) {
                JCoreHelper.netMonitor(context, str, sdkType, 0L, data != null ? data.length : 0);
                if (200 == responseCode) {
                    try {
                        // A declared length of exactly zero is rejected, while -1 (unknown length)
                        // passes both checks.
                        if (contentLength == 0) {
                            Logger.d(tag, H54dd08ac._se_v1("").intern());
                            return null;
                        }
                        if (data.length < contentLength) {
                            Logger.d(tag, H54dd08ac._se_v1("").intern());
                            return null;
                        }
                        return data;
                    } catch (Exception e) {
                        Logger.d(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
                        return null;
                    }
                }
                if (400 == responseCode) {
                    ErrorLogger.log(H54dd08ac._se_v1("").intern(), str, tag);
                    return null;
                }
                if (404 == responseCode) {
                    ErrorLogger.log(H54dd08ac._se_v1("").intern(), str, tag);
                    return null;
                }
                Logger.d(tag, H54dd08ac._se_v1("").intern() + responseCode + H54dd08ac._se_v1("").intern() + str);
                return null;
            }
            // attempt counts the retries already made and is checked before it is incremented, so
            // up to maxRetries + 1 requests are made in total.
            if (attempt >= maxRetries) {
                return null;
            }
            attempt++;
            // the wait grows with each attempt
            try {
                Thread.sleep(attempt * nextLong);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Returns the string stored for a URL that timed out in downloadOnce with z set, or null when
     * there is no entry.
     */
    public static String getCachedString(String key) {
        if (cache == null || cache.size() <= 0 || !cache.containsKey(key)) {
            return null;
        }
        return (String) cache.get(key);
    }

    /**
     * Drops the entry so that later getCachedString calls return null for that key; any error is
     * swallowed.
     */
    public static void removeCached(String key) {
        try {
            if (cache != null) {
                cache.remove(key);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Clamps its inputs the same way as downloadWithRetry, but sleeps the same delay before every
     * retry and decodes a 200 body into a String.
     */
    public static String fetchString(Context context, String url, String sdkType, int initialNum, long delay) {
        String message = H54dd08ac._se_v1("").intern() + url;
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, message);
        boolean isContinueBusiness = JCoreHelper.isContinueBusiness(context);
        Logger.w(tag, H54dd08ac._se_v1("").intern() + isContinueBusiness);
        if (!isContinueBusiness) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return null;
        }
        int maxRetries;
        if (initialNum < 1 || initialNum > 10) {
            maxRetries = 1;
        } else {
            maxRetries = initialNum;
        }
        if (delay < 200 || delay > 60000) {
            delay = 2000;
        }
        int responseCode = -1;
        String str = null;
        int attempt = 0;
        // Any non-200 code or thrown error falls through to the retry check, and only a decoded
        // 200 body leaves the loop early.
        while (true)
        {
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            try {
                try {
                    httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    httpURLConnection.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    httpURLConnection.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    responseCode = httpURLConnection.getResponseCode();
                    Logger.v(tag, H54dd08ac._se_v1("").intern() + responseCode);
                    if (responseCode == 200) {
                        inputStream = httpURLConnection.getInputStream();
                        byte[] data = readStream(inputStream);
                        JCoreHelper.netMonitor(context, url, sdkType, 0L, data.length);
                        str = new String(data, H54dd08ac._se_v1("").intern());
                        // The finally block still disconnects and closes the stream after this
                        // return.
                        return str;
                    }
                } catch (Throwable th) {
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + attempt + H54dd08ac._se_v1("").intern() + responseCode);
                } finally {
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.disconnect();
                        } catch (Throwable ignored) {
                        }
                    }
                    IoUtils.closeQuietly((Closeable) inputStream);
                }
            } catch (Exception e) {
                Logger.d(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            } catch (AssertionError e) {
                Logger.e(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.toString()).toString());
            }

            // str is set only just before the success return, so this gives null after the last
            // retry; for example, initialNum 2 makes three requests and then returns null.
            if (attempt >= maxRetries) {
                return str;
            }
            attempt++;
            try {
                // The pause is fixed, for example 2000 ms each time when delay was out of range;
                // an interrupt only cuts it short and the loop carries on.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
        }
    }
}
