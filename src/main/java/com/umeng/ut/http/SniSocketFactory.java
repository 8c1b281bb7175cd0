/*
 * SSLSocketFactory that layers TLS over an existing socket for one host fixed in the constructor,
 * using that host instead of the one the caller passes. Only the layered createSocket does work:
 * it gets a platform SSLCertificateSocketFactory, installs ExpiryTolerantTrustManager below API 24
 * or LenientTrustManager from 24, builds the TLS socket, enables every supported protocol, sets
 * SNI to the fixed host and checks the session with the default hostname verifier before
 * returning. The other createSocket overloads return null, so callers must supply a connected
 * socket.
 */
package com.umeng.ut.http;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import com.umeng.ut.crypto.Logger2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SniSocketFactory extends SSLSocketFactory {
    private String host;
    /**
     * Reflective setter looked up from the first socket's class below API 17 and reused
     * afterwards.
     */
    private Method hostnameSetter = null;
    /**
     * Default verifier read once at construction; a later change to the default does not reach
     * this instance.
     */
    private HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public SniSocketFactory(String host) {
        this.host = host;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket s, String originalHost, int port, boolean autoClose) throws IOException {
        Logger2.trace("", H54dd08ac._se_v1("").intern(), this.host,
            H54dd08ac._se_v1("").intern(), originalHost,
            H54dd08ac._se_v1("").intern(), port,
            H54dd08ac._se_v1("").intern(), autoClose);
        // A new platform factory for each call with 0 meaning no handshake timeout, so the trust
        // managers set next apply only to this socket.
        SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory)SSLCertificateSocketFactory.getDefault(0);

        SSLSocket ssl = null;
        if (Build.VERSION.SDK_INT < 24) {
            factory.setTrustManagers(ExpiryTolerantTrustManager.getTrustManagers());
        } else {
            factory.setTrustManagers(LenientTrustManager.getTrustManagers());
        }

        Logger2.logDebug("", H54dd08ac._se_v1("").intern());
        // Below API 23 a fresh connection is opened to the plain socket's address and port,
        // closing the plain socket first when autoClose is set; from 23 the TLS layer wraps the
        // existing socket and closes it along with itself.
        if (Build.VERSION.SDK_INT < 23) {
            InetAddress address = s.getInetAddress();
            if (autoClose) {
                s.close();
            }
            ssl = (SSLSocket)factory.createSocket(address, port);
        } else {
            ssl = (SSLSocket)factory.createSocket(s, host, port, true);
        }

        Logger2.logDebug("", H54dd08ac._se_v1("").intern());
        // Enables every protocol the socket supports, not only its defaults.
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());


        // setHostname exists from API 17; earlier releases use a method found by reflection, and a
        // failure there is only logged, leaving the socket without SNI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            factory.setHostname(ssl, host);
        } else {
            try {
                if (hostnameSetter == null) {
                    hostnameSetter = ssl.getClass().getMethod(H54dd08ac._se_v1("").intern(), String.class);
                    hostnameSetter.setAccessible(true);
                }
                hostnameSetter.invoke(ssl, host);
            } catch (Exception e) {
                Logger2.logDebug("", H54dd08ac._se_v1("").intern(), e);
            }
        }

        // getSession starts the handshake if it has not run yet, so the trust managers have been
        // consulted by this point.
        SSLSession sslSession = ssl.getSession();
        // The certificate must match the fixed host; on a mismatch the exception message carries
        // that host.
        if (!hostnameVerifier.verify(host, sslSession)) {
            throw new SSLPeerUnverifiedException(ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(host).toString());
        }
        Logger2.trace("", H54dd08ac._se_v1("").intern(), sslSession.getPeerHost());
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) {
        // Unconnected socket creation is not supported by this factory and yields null.
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public Socket createSocket() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // A factory with an empty host equals nothing, not even itself; otherwise two factories
        // are equal when their hosts are equal, for example two built with the same host string.
        if (TextUtils.isEmpty(this.host)) {
            return false;
        }

        if (o instanceof SniSocketFactory) {
            SniSocketFactory other = (SniSocketFactory) o;
            if (!TextUtils.isEmpty(other.host)) {
                return this.host.equals(other.host);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
