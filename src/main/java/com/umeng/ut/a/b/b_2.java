/*
 * Sends one HTTP request and returns its status, headers, body and timing in an a_2. The app key,
 * URL-encoded package name, a fixed value and the client timestamp are set as headers. Their raw
 * values, plus the message, are appended in that order to one string that is HMAC-signed,
 * Base64-encoded and sent as a signature header. The HTTPS socket factory and hostname verifier
 * are static: they are built lazily from the host of the first HTTPS URL and reused for later
 * calls. Every failure returns the partly filled a_2 rather than throwing.
 */
package com.umeng.ut.a.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.commonsdk.utils.UMUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class b_2 {
	
	// shared socket factory for HTTPS connections
	private static com.umeng.ut.http.SniSocketFactory a = null;
	// shared hostname verifier for HTTPS connections
	private static d_2 a_4 = null;
	
	static {
		// Set once at class load, before this class opens any connection.
		System.setProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
	}

	// Sends a signed request and returns the response code, headers and body.
	public static a_2 a(String url, String message, boolean doOutput)  {
		a_2 response = new a_2();
		// An empty URL, app key or host returns the default a_2 with status -1 and no network
		// call.
		if (TextUtils.isEmpty(url)) {
			return response;
		}
		
		Context context = com.umeng.ut.core.ContextHolder.getInstance().getContext();
		String appKey = UMUtils.getAppkey(context);
		if (TextUtils.isEmpty(appKey)) {
			return response;
		}

		final HttpURLConnection connection;
		try {
			URL httpURL = new URL(url);
			if (TextUtils.isEmpty(httpURL.getHost())) {
				return response;
			}
			connection = (HttpURLConnection) httpURL.openConnection();
			if (connection instanceof HttpsURLConnection) {
				// Both are built only once, from the first HTTPS host seen, and later HTTPS calls
				// to any host reuse them.
				if (a == null) {
					a = new com.umeng.ut.http.SniSocketFactory(httpURL.getHost());
				}
				if (a_4 == null) {
					a_4 = new d_2(httpURL.getHost());
				}
				((HttpsURLConnection)connection).setSSLSocketFactory(a);
				((HttpsURLConnection)connection).setHostnameVerifier(a_4);
			}
		} catch (MalformedURLException ex) {
			com.umeng.ut.crypto.Logger2.logError("", ex);
			return response;
		} catch (IOException ex) {
			com.umeng.ut.crypto.Logger2.logError("", ex);
			return response;
		} catch (Throwable ex) {
			com.umeng.ut.crypto.Logger2.logError("", ex);
			return response;
		}
		if (connection == null) {
			return response;
		}
		
		connection.setDoInput(true);
		// doOutput picks between two fixed request methods and only then enables the output
		// stream; a ProtocolException returns the default a_2.
		if (doOutput) {
			connection.setDoOutput(true);
			try {
				connection.setRequestMethod(H54dd08ac._se_v1("").intern());
			} catch (ProtocolException ex) {
				com.umeng.ut.crypto.Logger2.logError("", ex);
				return response;
			}
		} else {
			try {
				connection.setRequestMethod(H54dd08ac._se_v1("").intern());
			} catch (ProtocolException ex) {
				com.umeng.ut.crypto.Logger2.logError("", ex);
				return response;
			}
		}
		connection.setUseCaches(false);
        // Connect and read each time out after 10000 ms.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

		String charset = H54dd08ac._se_v1("").intern();
		connection.setRequestProperty(H54dd08ac._se_v1("").intern(), charset);
		// The signed text is built in a fixed order: app key, raw package name, fixed value,
		// timestamp, message. For example, "k", "p", V, "t" and "m" give "kpVtm".
		StringBuilder appKeyBuilder = new StringBuilder();
		connection.setRequestProperty(H54dd08ac._se_v1("").intern(), appKey);
        appKeyBuilder.append(appKey);
        String pkg = context.getPackageName();
        if (!TextUtils.isEmpty(pkg)) {
	        try {
	        	String encoded = URLEncoder.encode(pkg, charset);
	        	connection.setRequestProperty(H54dd08ac._se_v1("").intern(), encoded);
	        	// The raw name is signed while the header carries the URL-encoded form; if
	        	// encoding throws, neither is added.
	        	appKeyBuilder.append(pkg);
	        } catch (Exception ex) {
	        }
        }

        String headerValue = H54dd08ac._se_v1("").intern();
        connection.setRequestProperty(H54dd08ac._se_v1("").intern(), headerValue);
        appKeyBuilder.append(headerValue);

		String timestamp = com.umeng.ut.core.ContextHolder.getInstance().getTimestamp();
		String timestampHeader = H54dd08ac._se_v1("").intern();
		connection.setRequestProperty(timestampHeader, timestamp);
        com.umeng.ut.crypto.Logger2.logDebug("", H54dd08ac._se_v1("").intern() + timestamp);
        appKeyBuilder.append(timestamp);

        // 添加安全内容
        appKeyBuilder.append(message);
        String signed = appKeyBuilder.toString();
        signed = com.umeng.ut.codec2.Base642.encodeToString(com.umeng.ut.crypto.Hmac.sign(signed).getBytes(), 2);
        String signatureHeader = H54dd08ac._se_v1("").intern();
        connection.setRequestProperty(signatureHeader, signed);

        // Elapsed time covers connect, write and header reads; on success it is taken before the
        // body is read.
        long start = System.currentTimeMillis();
        try {
        	connection.connect();
        	// 写出数据
        	if (message != null && message.length() > 0) {
        		DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        		try {
        			outputStream.writeBytes(message);
        			outputStream.flush();
        		} catch (Throwable ex) {
				    com.umeng.ut.crypto.Logger2.logDebug("", ex);
				    // A write failure records the elapsed time and returns with no status code.
				    response.b = System.currentTimeMillis() - start;
				    return response;
        		} finally {
        			if (outputStream != null) {
        				try {
							outputStream.close();
						} catch (IOException ex) {
							com.umeng.ut.crypto.Logger2.logDebug("", ex);
						}
        			}
        		}
        	}
		} catch (Throwable ex) {
		    com.umeng.ut.crypto.Logger2.logDebug("", ex);
		    response.b = System.currentTimeMillis() - start;
		    return response;
		}

        try {
			// If getResponseCode throws, the signature header is not read and keeps its default.
			response.a = connection.getResponseCode();
			response.signature = connection.getHeaderField(signatureHeader);
        } catch (Exception ex) {
        	com.umeng.ut.crypto.Logger2.logDebug("", ex);
        }
        try {
        	// A missing or non-numeric header makes parseLong throw, which silently skips the
        	// clock sync.
        	response.timestamp = Long.parseLong(connection.getHeaderField(timestampHeader));

        	com.umeng.ut.crypto.Logger2.logDebug("", H54dd08ac._se_v1("").intern() + response.timestamp);
        	// update timestamp sync status
        	long sys = com.umeng.ut.core.ContextHolder.getInstance().getCurrentTimeMillis();
        	// Server time is adopted only when it is positive and differs from the local clock by
        	// more than 30 minutes (1,800,000 ms). For example, local 1,000,000,000 and server
        	// 1,002,000,000 differ by 2,000,000 ms, so it is set.
        	if (response.timestamp > 0 && (response.timestamp > sys + 30 * 60 * 1000 || response.timestamp < sys - 30 * 60 * 1000)) {
        		com.umeng.ut.core.ContextHolder.getInstance().setServerTime(response.timestamp);
        	}

        } catch (Exception ex) {}

		response.b = System.currentTimeMillis() - start;
        	
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        	
        DataInputStream dataInputStream = null;
        try {
			dataInputStream = new DataInputStream(connection.getInputStream());
			int	size = 0;
	        byte[] data = new byte[2048];
	        size = dataInputStream.read(data, 0, data.length);
	        // The body is read in 2048-byte chunks until read returns -1.
	        while (size != -1) {
	            ba.write(data, 0, size);
	            size = dataInputStream.read(data, 0, data.length);
	        }
		} catch (IOException ex) {
		    com.umeng.ut.crypto.Logger2.logDebug("", ex);
		    try {
			    // After an IOException on the normal stream, the error stream is read instead; if
			    // that also fails, the response is returned without data.
			    dataInputStream = new DataInputStream(connection.getErrorStream());
				int	size = 0;
				byte[] data = new byte[2048];
				size = dataInputStream.read(data, 0, data.length);
			    while (size != -1) {
			       ba.write(data, 0, size);
			       size = dataInputStream.read(data, 0, data.length);
			    }
			} catch (Exception ex2) {
			    com.umeng.ut.crypto.Logger2.logDebug("", ex2);
			    return response;
			}
		} finally {
			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				} catch (Exception ex) {
					com.umeng.ut.crypto.Logger2.logDebug("", ex);
				}
			}
		}
        // data stays null when no bytes arrived, which keeps an empty body distinct from a
        // non-empty one.
        if (ba.size() > 0) {
        	response.data = ba.toByteArray();
        }

		return response;
	}
}
