/*
 * Covers helpers under com.umeng.ut: b_2 and a_2 in ut.a.b, b_2 in ut.a.a, the Hmac signer, the
 * Base642 encoder and two X509 trust managers. Each test calls one piece directly and asserts on
 * what it returns or throws. The trust manager test builds its chain from the JDK's own
 * certificate store.
 */
package com.umeng.ut.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.umeng.ut.codec2.Base642;
import com.umeng.ut.crypto.Hmac;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @Test
    public void signedRequestCannotStartWhileItsPropertyNameIsHidden() {
        // ut.a.b.b_2 sets a system property with a hidden (empty) name when it loads, which Java refuses.
        assertThrows(ExceptionInInitializerError.class, () -> com.umeng.ut.a.b.b_2.a("", "body", true));
        // The HMAC key is hidden too: the signature is empty.
        assertEquals("", Hmac.sign("body"));
    }

    @Test
    public void signatureCheckNeedsBothValues() {
        // Both calls give false, one with an empty first argument and one with an empty second.
        assertFalse(com.umeng.ut.a.b.a_2.a("", "sig"));
        assertFalse(com.umeng.ut.a.b.a_2.a("content", ""));
    }

    @Test
    public void payloadCodecYieldsNothingWithoutItsHiddenKeyAndFormat() {
        // The codec returns an empty string for a non-empty payload and for an empty one alike.
        assertEquals("", com.umeng.ut.a.a.b_2.b("payload"));
        assertEquals("", com.umeng.ut.a.a.b_2.b(""));
    }

    @Test
    public void base64FollowsItsFlags() {
        // With flag 2, "hello" encodes to eight characters ending in one '=' pad. With flag 3 the
        // pad is gone and seven remain.
        assertEquals("aGVsbG8=", new String(Base642.encode("hello".getBytes(), 2)));
        assertEquals("aGVsbG8", new String(Base642.encode("hello".getBytes(), 3)));
        // With flag 0 the output wraps. Sixty zero bytes give 80 Base64 characters, with a newline
        // at index 76 after the first 76 and a closing newline, 82 bytes in all.
        byte[] wrapped = Base642.encode(new byte[60], 0);
        assertEquals('\n', wrapped[76]);
        assertEquals('\n', wrapped[wrapped.length - 1]);
    }

    @Test
    public void trustManagersRefuseEmptyChainsAndFailWithoutTheirHiddenAlgorithm() throws Exception {
        X509Certificate[] chain = {someCertificate()};
        ExpiryTolerantTrustManager tolerant = new ExpiryTolerantTrustManager();
        // An empty server chain is refused with IllegalArgumentException. A non-empty chain ends
        // in CertificateException in this environment.
        assertThrows(IllegalArgumentException.class, () -> tolerant.checkServerTrusted(new X509Certificate[0], "RSA"));
        assertThrows(CertificateException.class, () -> tolerant.checkServerTrusted(chain, "RSA"));

        LenientTrustManager lenient = new LenientTrustManager();
        lenient.checkClientTrusted(chain, "RSA"); // any client chain is accepted
        lenient.checkServerTrusted(new X509Certificate[0], "RSA", (java.net.Socket) null); // empty: not checked
        // An empty authType is refused with IllegalArgumentException even on the client side,
        // where any chain is otherwise accepted.
        assertThrows(IllegalArgumentException.class, () -> lenient.checkClientTrusted(chain, "", (java.net.Socket) null));
        assertThrows(CertificateException.class, () -> lenient.checkServerTrusted(chain, "RSA", (java.net.Socket) null));
    }

    private static X509Certificate someCertificate() throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Any certificate serves, since the tests only need a non-empty chain: the first entry of
        // the JDK's cacerts file is taken. Loading with a null password skips the store's
        // integrity check.
        try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            store.load(in, null);
        }
        return (X509Certificate) store.getCertificate(store.aliases().nextElement());
    }
}
