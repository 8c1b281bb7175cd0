/*
 * Extended X509 trust manager that is shared as a one-element array, logs each call through
 * Logger2, and checks server chains against the platform's default trust managers. The socket and
 * engine server variants forward to the two-argument check only when both chain and authType are
 * non-empty. On the client side, only the socket variant checks anything: it requires a non-empty
 * chain and authType, then tests the validity dates of the first certificate. The other two client
 * variants only log.
 */
package com.umeng.ut.http;

import android.annotation.TargetApi;
import android.os.Build;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.crypto.Logger2;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

@TargetApi(Build.VERSION_CODES.N)
class LenientTrustManager extends X509ExtendedTrustManager {

    /**
     * Created by the first call to getTrustManagers under the class lock, then returned to every
     * caller.
     */
    private static TrustManager[] trustManagers;

    static synchronized TrustManager[] getTrustManagers() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new LenientTrustManager()};
        }
        return trustManagers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws java.security.cert.CertificateException {
        Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // One message string serves both argument checks below.
        String message = H54dd08ac._se_v1("").intern();

        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException(message);
        }
        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException(message);
        }
        try {
            // Only the first certificate's dates are tested, and checkValidity throws if the
            // current time falls outside its notBefore to notAfter range.
            chain[0].checkValidity();
        } catch (Exception e) {
            // Any failure, including the expired and not-yet-valid cases, is replaced by a new
            // CertificateException with a fixed message, and the original cause is not attached.
            throw new java.security.cert.CertificateException(H54dd08ac._se_v1("").intern());
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
        Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
        Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // Follows the same flow as the two-argument check of the sibling class: reject an empty
        // chain, build the default-store factory, then run each delegate in order.
        if (chain == null || chain.length <= 0) {
            throw new IllegalArgumentException(H54dd08ac._se_v1("").intern());
        }
        TrustManagerFactory tmf;
        try {
            tmf = TrustManagerFactory.getInstance(H54dd08ac._se_v1("").intern());
            // A null KeyStore loads the platform's default trusted roots.
            tmf.init((KeyStore) null);
        } catch (NoSuchAlgorithmException e) {
            throw new java.security.cert.CertificateException(e);
        } catch (KeyStoreException e) {
            throw new java.security.cert.CertificateException(e);
        }
        if (tmf.getTrustManagers() != null) {
            for (TrustManager tm : tmf.getTrustManagers()) {
                try {
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                } catch (java.security.cert.CertificateException e) {
                    // The cause-chain walk rethrows the original exception either way, so the
                    // first delegate that rejects the chain ends the check.
                    Throwable t = e;
                    while (t != null) {
                        if (t instanceof CertificateExpiredException || t instanceof CertificateNotYetValidException) {
                            throw e;
                        }
                        t = t.getCause();
                    }
                    throw e;
                }
            }
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws java.security.cert.CertificateException {
        Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // For example, a chain of two certificates with an empty authType skips the delegate call
        // and returns without throwing.
        if (chain != null && chain.length > 0 && authType != null && authType.length() > 0) {
            checkServerTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws java.security.cert.CertificateException {
        Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // Uses the same guard as the socket variant; the engine itself is never consulted.
        if (chain != null && chain.length > 0 && authType != null && authType.length() > 0) {
            checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty, non-null array of accepted issuers.
        return new X509Certificate[0];
    }
}
