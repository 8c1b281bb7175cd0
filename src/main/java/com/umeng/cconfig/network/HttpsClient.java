/*
 * Sends a string body over HTTPS and returns the response text: post drives up to three attempts,
 * and openConnection3 builds each connection with a default TLS context, 15-second timeouts and a
 * shared host-name verifier, then writes the body. The verifier is created once and cached in a
 * static field for all later connections.
 */
package com.umeng.cconfig.network;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * HTTPS POST client that only accepts the configured host names.
 */
public final class HttpsClient {

    private static HostnameVerifier verifier = null;

    public static String post(String url, String data) {
        int maxTry = 0;
        // Retries happen only when an exception reaches post's catch; a null connection or a
        // non-200 code returns null at once. With exceptions on every try the sequence is attempt,
        // wait 20 s, attempt, wait 20 s, attempt, then null, so up to 40 s of sleeping.
        while (maxTry < 3) {
            try {
                HttpsURLConnection httpsConn = openConnection3(url,
                        data);
                if (null != httpsConn && httpsConn.getResponseCode() == 200) {
                    InputStreamReader in = new InputStreamReader(
                            httpsConn.getInputStream());
                    StringBuffer strBuffer = new StringBuffer();
                    int c;
                    // Reads one char at a time through the platform default charset until end of
                    // stream.
                    while ((c = in.read()) != -1) {
                        strBuffer.append((char) c);
                    }
                    return strBuffer.toString();
                }
            } catch (Exception e) {
                if (maxTry != 2) {
                    // Wait 20 seconds before retrying
                    try {
                        Thread.sleep(20000L);
                    } catch (InterruptedException ie) {

                    }
                    maxTry++;
                    continue;
                }
            }
            return null;
        }
        return null;
    }

    private static HttpsURLConnection openConnection3(String url,
                                                      String data) {
        HttpsURLConnection httpsConn = null;
        try {
            httpsConn = (HttpsURLConnection) new URL(url)
                    .openConnection();

            SSLContext msc = SSLContext.getInstance(H54dd08ac._se_v1("").intern());
            // Null key and trust managers make SSLContext use the platform defaults.
            msc.init(null, null, new SecureRandom());
            httpsConn.setSSLSocketFactory(msc.getSocketFactory());

            if (verifier == null) {
                verifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String paramString,
                                          SSLSession paramSSLSession) {
                        // Accepts only a non-empty host equal, ignoring case, to one of two names
                        // from H54dd08ac.
                        if (TextUtils.isEmpty(paramString)) {
                            return false;
                        }
                        if (H54dd08ac._se_v1("").intern().equalsIgnoreCase(paramString) || H54dd08ac._se_v1("").intern()
                                .equalsIgnoreCase(paramString)) {
                            return true;
                        }
                        return false;
                    }
                };
            }

            httpsConn.setHostnameVerifier(verifier);

            httpsConn.setRequestMethod(H54dd08ac._se_v1("").intern());
            httpsConn.setConnectTimeout(15000);
            httpsConn.setDoOutput(true);
            httpsConn.setDoInput(true);
            httpsConn.setReadTimeout(15000);
            httpsConn.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

            httpsConn.connect();
            OutputStream outputStream = httpsConn.getOutputStream();
            // The body is encoded with the platform default charset; errors anywhere in this
            // method are only printed, so the connection may come back unconnected or without a
            // body, and post's getResponseCode call decides the outcome.
            outputStream.write(data.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpsConn;
    }
}
