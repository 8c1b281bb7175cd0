/*
 * Supplies one shared X509 trust manager whose server check defers to the platform's default trust
 * managers, which come from a TrustManagerFactory initialised with the default key store.
 * getTrustManagers builds the one-element array on first use and hands the same array to every
 * later caller. Client checks accept anything, and the accepted-issuer list is empty.
 */
package com.umeng.ut.http;

import apkmanager.stringen.v1.H54dd08ac;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class ExpiryTolerantTrustManager implements X509TrustManager {

    /**
     * Cached array, created by the first call to getTrustManagers and then reused; the
     * synchronized getter guards it with the class lock.
     */
    private static TrustManager[] trustManagers;

    static synchronized TrustManager[] getTrustManagers() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new ExpiryTolerantTrustManager()};
        }
        return trustManagers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain is rejected with an unchecked exception before any factory work is
        // done.
        if (chain == null || chain.length <= 0) {
            throw new IllegalArgumentException(H54dd08ac._se_v1("").intern());
        }
        TrustManagerFactory tmf;
        try {
            tmf = TrustManagerFactory.getInstance(H54dd08ac._se_v1("").intern());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            tmf.init((KeyStore) null);
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        if (tmf.getTrustManagers() != null) {
            for (TrustManager tm : tmf.getTrustManagers()) {
                try {
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    // Walks the cause chain looking for an expired or not-yet-valid cause, but
                    // both outcomes rethrow the original exception, so the first delegate that
                    // rejects the chain ends the check.
                    Throwable t = e;
                    while(t != null) {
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
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty, non-null array.
        return new X509Certificate[0];
    }
}
