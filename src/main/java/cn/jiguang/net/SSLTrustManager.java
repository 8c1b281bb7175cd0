/*
 * Builds a delegate X509TrustManager from one CA certificate. The text is parsed as X.509 and
 * placed alone in an empty keystore of the default type, and a TrustManagerFactory of the default
 * algorithm turns that keystore into the delegate. All three checks forward to it, so only chains
 * that validate against this CA pass; the platform's own CAs are not consulted.
 */
package cn.jiguang.net;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Trusts the servers whose chain leads to the one CA certificate it is given (PEM or DER text).
// A certificate that does not parse throws IllegalArgumentException; the callers then go without it.
public class SSLTrustManager implements X509TrustManager {
    private final X509TrustManager trustManager;

    public SSLTrustManager(String caCertificate) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty keystore; without it, setCertificateEntry
            // throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(caCertificate.getBytes(StandardCharsets.UTF_8))));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            // The cast takes the factory's first manager as the X509 one; a ClassCastException
            // here is a RuntimeException and is also caught below.
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            // Every failure, from a malformed certificate to a missing algorithm, ends as this one
            // unchecked exception, with the original kept as its cause.
            throw new IllegalArgumentException("no usable CA certificate", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
