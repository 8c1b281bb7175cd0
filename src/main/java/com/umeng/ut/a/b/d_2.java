package com.umeng.ut.a.b;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Verifies the peer's certificate against the host the request was made for.
public class d_2 implements HostnameVerifier {

	private String a;

	public d_2(String host) {
		this.a = host;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(a, session);
	}
}
