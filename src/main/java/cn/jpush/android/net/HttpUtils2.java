/*
 * Performs one HttpURLConnection round trip described by an HttpRequest2 and reports the outcome
 * in a RequestConfig. execute checks two JCoreHelper gates, opens the connection through
 * openConnection2, applies headers and timeouts via configure and setRequestHeaders, optionally
 * installs TLS settings, writes the body, and reads the body or error stream through readBytes. It
 * then reports traffic sizes to JCoreHelper.netMonitor and copies two response headers with
 * readResponseHeaders. Failures inside the request are caught and turned into numeric status codes
 * on the result, and buildQuery separately joins a map into an encoded query string.
 */
package cn.jpush.android.net;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.IoUtils;
import cn.jiguang.device.ByteUtils;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

public class HttpUtils2
{

	public static final String defaultValue = ByteUtils.decode(new byte[]{});

	/**
	 * Delegates with doOutput true and preferFirstMethod false, so the second method string is set
	 * and the body is written when present.
	 */
	public static RequestConfig execute(Context context, HttpRequest2 request)
	{
		return execute(context, request, true, false);
	}

	// Sends the request and fills the result with the status code, body and selected headers,
	// or with an error code and message when the request cannot be made.
	public static RequestConfig execute(Context context, HttpRequest2 request, boolean doOutput, boolean preferFirstMethod)
	{
		HttpURLConnection connection = null;
		InputStream inStream = null;
		InputStream errStream = null;
		OutputStream outStream = null;

		// A null request yields null rather than a result object, so callers must check for it.
		if (request == null)
		{
			return null;
		}

		RequestConfig response = new RequestConfig(request.getUrl());

		// Both gates must pass before any network work; otherwise the result carries status 3006
		// and no connection is opened.
		if (JCoreHelper.isAuth(context))
		{
			boolean pipemFlag = JCoreHelper.isContinueBusiness(context);
			String debugString = H54dd08ac._se_v1("").intern() + pipemFlag;
			Logger.w(H54dd08ac._se_v1("").intern(), debugString);
			if (pipemFlag)
			{
				try
				{
					connection = openConnection2(context, request.getUrl());

					URL url = connection.getURL();
					int port = url.getPort();
					Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + url.getHost() + H54dd08ac._se_v1("").intern() + port);

					// Headers and timeouts go on before the body is written, since request
					// properties can only be set before the connection connects.
					configure(request, connection);
					if (connection instanceof HttpsURLConnection)
					{
						// TLS setup failures are only logged; the request proceeds with whatever
						// settings were applied before the failure.
						try
						{
							// A request-supplied trust manager becomes the sole manager of a fresh
							// SSLContext whose socket factory replaces the default; without one
							// the default factory stays.
							if (request.getTrustManager() != null)
							{
								SSLContext sslcontext = SSLContext.getInstance(H54dd08ac._se_v1("").intern());
								sslcontext.init(null, new TrustManager[] {request.getTrustManager()}, new SecureRandom());
								((HttpsURLConnection) connection).setSSLSocketFactory(sslcontext.getSocketFactory());
							}

							if (request.getHostnameVerifier() != null)
							{
								((HttpsURLConnection) connection).setHostnameVerifier(request.getHostnameVerifier());
							}
							else
							{
								((HttpsURLConnection) connection).setHostnameVerifier(new HostnameMatcher(connection.getURL().getHost()));
							}
						}
						catch (Throwable e2)
						{
							Logger.ww(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e2.getMessage());
						}
					}

					int sendLen = 0;
					// Either flag enables output; preferFirstMethod picks the first method string,
					// else the second. With both false, nothing is written and the connection
					// keeps its default method.
					if (doOutput || preferFirstMethod)
					{
						if (preferFirstMethod)
						{
							connection.setRequestMethod(H54dd08ac._se_v1("").intern());
						}
						else
						{
							connection.setRequestMethod(H54dd08ac._se_v1("").intern());
						}
						connection.setDoOutput(true);
						connection.setDoInput(true);
						connection.setUseCaches(request.isUseCaches());

						byte[] content = request.getBody();
						// A null body skips opening the output stream, although the method and
						// doOutput are still set; sendLen then stays 0 for netMonitor.
						if (content != null)
						{
							sendLen = content.length;
							outStream = connection.getOutputStream();
							outStream.write(content);
						}
					}

					// The status is stored before the body is read, so it survives a later read
					// failure.
					int responseCode = connection.getResponseCode();
					response.setStatusCode(responseCode);

					// getInputStream throws for error statuses, so a failure here is only logged
					// and inStream stays null.
					try
					{
						inStream = connection.getInputStream();
					}
					catch (Throwable e)
					{
						Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
					}

					byte[] respData = null;
					if (request.isReadResponse() && inStream != null)
					{
						// If readBytes fails, respData stays null; if decompression fails,
						// respData keeps the raw bytes.
						try
						{
							respData = readBytes(inStream);
							if (respData != null && request.isCompressed())
							{
								respData = IoUtils.decompress(respData);
							}
						}
						catch (Throwable t)
						{
						}
					}

					// The error stream is read only when no body was obtained, the status is not
					// 200 and the request asks for it; for example, a 404 with readErrorStream
					// true fills the result from the error body.
					if (respData == null && responseCode != HttpURLConnection.HTTP_OK && request.isReadErrorStream())
					{
						errStream = connection.getErrorStream();
						respData = readBytes(errStream);
					}

					int receiveLen = 0;
					if (respData != null)
					{
						// receiveLen counts bytes after decompression, not bytes on the wire.
						receiveLen = respData.length;
						response.setName(new String(respData, H54dd08ac._se_v1("").intern()));
					}

					// Reached only on the success path; requests that throw go to the catch blocks
					// and are not reported.
					JCoreHelper.netMonitor(context, request.getUrl(), request.getMonitorTag(), sendLen, receiveLen);

					readResponseHeaders(connection, response);
				}
				catch (MalformedURLException e)
				{
					// MalformedURLException is a subclass of IOException, so this catch must stay
					// ahead of the IOException one to keep its 3004 code.
					Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
					response.setStatusCode(3004);
					response.setName(H54dd08ac._se_v1("").intern());
				}
				catch (IOException e)
				{
					// A generic 2998 is set first and then narrowed: a timeout becomes 3001, an
					// unknown host 3003, and a failed handshake 3005; any other IOException keeps
					// 2998.
					response.setStatusCode(2998);
					response.setName(H54dd08ac._se_v1("").intern());

					if (e instanceof SocketTimeoutException)
					{
						response.setStatusCode(3001);
						response.setName(H54dd08ac._se_v1("").intern());
					}
					else if (e instanceof UnknownHostException)
					{
						response.setStatusCode(3003);
						response.setName(H54dd08ac._se_v1("").intern());
					}
					else if (e instanceof SSLHandshakeException)
					{
						response.setStatusCode(3005);
						response.setName(H54dd08ac._se_v1("").intern());
					}

					Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
				}
				catch (Throwable e)
				{
					Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
					// Any other Throwable, such as a ClassCastException from openConnection2, maps
					// to 3006 with its message appended.
					response.setStatusCode(3006);
					response.setName(H54dd08ac._se_v1("").intern() + e.getMessage());
				}
				finally
				{
					// Streams are closed and the connection disconnected on every path, including
					// early failures where they are still null.
					IoUtils.closeQuietly(inStream);
					IoUtils.closeQuietly(errStream);
					IoUtils.closeQuietly(outStream);
					if (connection != null)
					{
						connection.disconnect();
					}
				}
			}
			else
			{
					Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

				response.setStatusCode(3006);
				response.setName(H54dd08ac._se_v1("").intern());
			}
		}
		else
		{
			response.setStatusCode(3006);
			response.setName(H54dd08ac._se_v1("").intern());
		}
		return response;
	}

	public static String buildQuery(Map<String, String> params)
	{
		StringBuilder query = new StringBuilder("");
		// A null or empty map gives an empty string. Entries follow the map's iteration order, and
		// only values are URL-encoded while keys go in unchanged.
		if (params != null && params.size() > 0)
		{
			try
			{
				for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry<String, String> param = it.next();
					query.append(param.getKey());
					query.append(H54dd08ac._se_v1("").intern());
					query.append(URLEncoder.encode(param.getValue(), H54dd08ac._se_v1("").intern()));
					if (it.hasNext())
					{
						query.append(H54dd08ac._se_v1("").intern());
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		return query.toString();
	}

	public static HttpURLConnection openConnection2(Context context, String urlString) throws IOException
	{
		URL url = new URL(urlString);
		// The cast assumes an http or https URL; other schemes throw ClassCastException.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		return conn;
	}

	private static void configure(HttpRequest2 req, HttpURLConnection conn)
	{
		if (req == null || conn == null)
		{
			return;
		}
		setRequestHeaders(req.getHeaders(), conn);
		// Negative timeouts leave the connection defaults, while zero is passed through and means
		// no timeout.
		if (req.getConnectTimeout() >= 0)
		{
			conn.setConnectTimeout(req.getConnectTimeout());
		}
		if (req.getReadTimeout() >= 0)
		{
			conn.setReadTimeout(req.getReadTimeout());
		}
	}

	private static void readResponseHeaders(HttpURLConnection httpUrlConnection, RequestConfig result) throws IOException
	{
		if (result == null || httpUrlConnection == null)
		{
			return;
		}
		// Overwrites the status set earlier in execute with the same code from the same
		// connection.
		result.setStatusCode(httpUrlConnection.getResponseCode());

		// When the server omits a header, getHeaderField returns null and that null is passed to
		// putHeader.
		String firstHeader = httpUrlConnection.getHeaderField(H54dd08ac._se_v1("").intern());
		result.putHeader(H54dd08ac._se_v1("").intern(), firstHeader);

		String secondHeader = httpUrlConnection.getHeaderField(H54dd08ac._se_v1("").intern());
		result.putHeader(H54dd08ac._se_v1("").intern(), secondHeader);
	}

	public static void setRequestHeaders(Map<String, String> header, HttpURLConnection request)
	{
		if (header == null || header.size() == 0 || request == null)
		{
			return;
		}
		Set<Map.Entry<String, String>> values = header.entrySet();
		for (Map.Entry<String, String> entry : values)
		{
			// Entries with null or empty names are skipped, while a null value is passed on
			// unchanged.
			if (!TextUtils.isEmpty(entry.getKey()))
			{
				request.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	public static byte[] readBytes(InputStream inputStream) throws IOException
	{
		// The stream is not closed here; execute closes it in its finally block.
		return IoUtils.readFully(inputStream);
	}

}
