/*
 * Posts report data over HTTP and turns the server's answer into a SendResult code. sendWithRetry
 * sends the bytes as given, with headers from prepareRequestPlain, while sendCompressed encodes a
 * string, optionally gzips it, and has prepareRequest encrypt it before it goes out. Each sender
 * builds its request once and reuses it for every attempt. Both share one loop: 200 gives 0, 401
 * gives -3, and 404, 410 and 429 give -1. Code 3005 is the only one that triggers another attempt,
 * and any thrown error ends as -2. The static sslTrustManager is shared by both request builders
 * and, once set, is attached to every request.
 */
package cn.jiguang.report3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.IoUtils;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.net.SSLTrustManager;
import cn.jiguang.report2.LogHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HttpSender
{
    /**
     * Shared across all requests; the prepare methods attach it only when it is non-null, and it
     * is never cleared here.
     */
    public static SSLTrustManager sslTrustManager;
    /**
     * The set's toString becomes the request type. randomTime is passed through as the seed for
     * the auth header, and sdkType 2 selects the response-expecting header set in
     * prepareRequestPlain.
     */
    public static SendResult sendWithRetry(Context context, String url, byte[] data, int randomTime, int retryMax, int sdkType, Set set)
    {
        // Prefix for the messages of caught exceptions, so a failure result carries the exception
        // text after it.
        String errorMsg = H54dd08ac._se_v1("").intern();
        try
        {
            HttpRequest request = new HttpRequest(url);
            // A null set or context makes a call inside the try throw, which ends in the -2 result
            // below rather than propagating.
            request.setType(set.toString());
            prepareRequestPlain(request, context, data, randomTime, sdkType);
            int responseCode= 0;
            // retryMax counts the attempts left; with retryMax 3 and three 3005 replies the logged
            // counts are 2, 1 and 0, and the loop then falls through to the final return.
            while (retryMax > 0)
            {
                retryMax -= 1;
                HttpResponse response = HttpUtils.httpPost(context, request);
                responseCode = response.getResponseCode();
                LogHelper.debugQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()+ responseCode + H54dd08ac._se_v1("").intern() + retryMax);
                if (responseCode == 200)
                {
                    return new SendResult(0, response.getResponseBody());
                }
                else
                {
                    if (responseCode == 401)
                    {
                        return new SendResult(-3, response.getResponseBody());
                    }
                    else if (responseCode == 404 || responseCode == 410 || responseCode == 429)
                    {
                        return new SendResult(-1, response.getResponseBody());
                    }
                    else if (responseCode == 503)
                    {
                        return new SendResult(-2, response.getResponseBody());
                    }
                    // 3005 is retried while attempts remain
                    else if (responseCode != 3005)
                    {
                        // What is left here are codes other than 3005: 500 and above give -1, and
                        // anything below 500, such as 302 or 400, gives -2 with the response body.
                        if (responseCode >= 500)
                            return new SendResult(-1, response.getResponseBody());
                        return new SendResult(-2, response.getResponseBody());
                    }
                }

            }

        }
        catch (AssertionError error){
            // AssertionError is caught separately from Exception and gets its own message prefix;
            // other Throwables share errorMsg.
            return new SendResult(-2, H54dd08ac._se_v1("").intern() + error.getMessage());
        }
        catch (Exception ex)
        {
            return new SendResult(-2, errorMsg + ex.getMessage());
        }
        catch (Throwable e){
            return new SendResult(-2, errorMsg + e.getMessage());
        }
        // Reached only when no attempt returned: either retryMax was zero or negative on entry, or
        // every attempt answered 3005.
        return new SendResult(-2, H54dd08ac._se_v1("").intern());
    }
    /**
     * The string is encoded with a fixed charset, gzipped when isNeedGZip is set, and then
     * encrypted by prepareRequest. The status mapping matches sendWithRetry except that 3006 is
     * passed through as its own result code.
     */
    public static SendResult sendCompressed(String url, String data, Context context, boolean isNeedGZip, int retryMax, int sdkType)
    {
        String errorMsg = H54dd08ac._se_v1("").intern();
        byte[] postData=null;
        try
        {
            try
            {
                postData = data.getBytes(H54dd08ac._se_v1("").intern() );
            }
            catch (UnsupportedEncodingException ex)
            {
                // An encoding failure returns -2 before any request is built or sent.
                return new SendResult(-2, errorMsg + ex.getMessage());
            }
            try
            {
                if(isNeedGZip){
                    postData = IoUtils.compress(postData);
                }
            }
            catch (IOException ex)
            {
                // A compression failure also returns -2 without contacting the server.
                return new SendResult(-2, H54dd08ac._se_v1("").intern() + ex.getMessage());
            }
            HttpRequest request = new HttpRequest(url);
            prepareRequest(request, context, postData, sdkType);
            int responseCode = 0;
            while (retryMax > 0 )
            {
                retryMax -= 1;
                HttpResponse response = HttpUtils.httpPost(context, request);
                responseCode = response.getResponseCode();
                LogHelper.debugQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + responseCode + H54dd08ac._se_v1("").intern() + retryMax);
                if (responseCode == 200)
                {
                    return new SendResult(0, response.getResponseBody());
                }
                else
                {
                    if (responseCode == 401)
                    {
                        return new SendResult(-3, response.getResponseBody());
                    }
                    else if (responseCode == 404 || responseCode == 410 || responseCode == 429)
                    {
                        return new SendResult(-1, response.getResponseBody());
                    }
                    else if (responseCode == 503)
                    {
                        return new SendResult(-2, response.getResponseBody());
                    }
                    // 3005 is retried while attempts remain
                    else if (responseCode != 3005)
                    {
                        // The 3006 test must come before the 500-and-above test; otherwise 3006
                        // would be mapped to -1.
                        if (responseCode == 3006) return new SendResult(3006, response.getResponseBody());
                        else if (responseCode >= 500)
                            return new SendResult(-1, response.getResponseBody());
                        return new SendResult(-2, response.getResponseBody());
                    }
                }

            }

        }
        catch (AssertionError error){
            return new SendResult(-2, H54dd08ac._se_v1("").intern() + error.getMessage());
        }
        catch (Exception ex)
        {
            return new SendResult(-2, errorMsg + ex.getMessage());
        }
        catch (Throwable t){
            return new SendResult(-2, errorMsg + t.getMessage());
        }
        return new SendResult(-2, H54dd08ac._se_v1("").intern());
    }

    /**
     * Builds the encrypted request. The body, the content length and the auth header all derive
     * from the same random value, so this order must be kept. Any crypto failure is thrown to
     * sendCompressed, which reports it as -2.
     */
    private static void prepareRequest(HttpRequest httpRequest, Context context, byte[] postData, int sdkType) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        httpRequest.setConnectTimeout(30000);
        httpRequest.setReadTimeout(30000);
        httpRequest.setDoOutPut(true);
        httpRequest.setDoInPut(true);
        httpRequest.setUseCaches(false);
        // A fresh positive random int is encoded to a string. It seeds the body encryption and
        // also feeds the auth value below, so the server can pair the two.
        String random = CryptoUtil.encodeLong(CryptoUtil.randomPositiveInt());
        // sdkType 2 and 3 encrypt with ReportSender.primaryKey; every other type uses
        // secondaryKey.
        byte[] encodeData = CryptoUtil.crypt(postData, random, (sdkType == 2 || sdkType == 3) ? ReportSender.primaryKey : ReportSender.secondaryKey, true);
        httpRequest.setBody(encodeData);
        // The length is taken from the encrypted bytes, because encryption changes the body size.
        String contentLength = String.valueOf(encodeData.length);
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), contentLength);
        httpRequest.setNeedRetryIfHttpsFailed(true);
        try
        {
            if (sslTrustManager == null && !TextUtils.isEmpty(""))
            {
                sslTrustManager = new SSLTrustManager("");
            }
        }
        catch (Throwable e)
        {
        }

        // With no shared trust manager, setSslTrustManager is not called and the request keeps
        // whatever HttpRequest uses without one.
        if (sslTrustManager != null)
        {
            httpRequest.setSslTrustManager(sslTrustManager);
        }
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // The device value from DeviceInfo.getPlainValue goes into a header on every request,
        // whatever the sdkType.
        String deviceToken = DeviceInfo.getPlainValue(context);
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), deviceToken);
        String keyValue;
        // Types 2 and 3 expect a zipped response body and error input, and derive the header from
        // the random string alone. Type 3 adds an extra header and uses ReportSender.encrypt,
        // while type 2 uses decrypt. Type 4 and all others sign a digest of the body instead.
        switch (sdkType)
        {
            case 2:
            case 3:
                httpRequest.setHaveRspData(true);
                httpRequest.setRspDatazip(true);
                httpRequest.setNeedErrorInput(true);
                httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                if (sdkType == 3)
                {
                    httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    keyValue = ReportSender.encrypt(random);
                }
                else
                {
                    keyValue = ReportSender.decrypt(random);
                }
                break;
            case  4:
                httpRequest.setHaveRspData(true);
                httpRequest.setRspDatazip(true);
                // The digest covers encodeData, the encrypted bytes actually sent, so replacing
                // the body after this point would leave the token mismatched. The true flag sets
                // type 4 apart from the default case.
                keyValue = ReportSender.buildAuthTokenFor(context, CommonUtils.digestHex(encodeData), random, true);
                keyValue = H54dd08ac._se_v1("").intern() + keyValue;
                break;
            default:
                httpRequest.setHaveRspData(false);
                httpRequest.setRspDatazip(false);
                // The default case expects no response data and passes false to buildAuthTokenFor;
                // otherwise it matches type 4.
                keyValue = ReportSender.buildAuthTokenFor(context, CommonUtils.digestHex(encodeData), random, false);
                keyValue = H54dd08ac._se_v1("").intern() + keyValue;
                break;
        }
        // keyValue has been assigned on every switch path, so this header is always set.
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), keyValue);
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }
    /**
     * Sends the data without encryption. The auth seed comes from the caller's randomTime rather
     * than a fresh random int. A null data array throws at data.length, and the caller catches
     * that as -2.
     */
    private static void prepareRequestPlain(HttpRequest httpRequest, Context context, byte[] data, int randomTime, int sdkType){
        httpRequest.setConnectTimeout(30000);
        httpRequest.setReadTimeout(30000);
        httpRequest.setDoOutPut(true);
        httpRequest.setDoInPut(true);
        httpRequest.setUseCaches(false);
        httpRequest.setBody(data);
        String contentLength = String.valueOf(data.length);
        // The length is that of the raw data, since the body is sent unchanged.
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), contentLength);
        httpRequest.setNeedRetryIfHttpsFailed(true);
        try
        {
            if (sslTrustManager == null && !TextUtils.isEmpty(""))
            {
                sslTrustManager = new SSLTrustManager("");
            }
        }
        catch (Throwable e)
        {
        }
        if (sslTrustManager != null)
        {
            httpRequest.setSslTrustManager(sslTrustManager);
        }
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        String deviceToken = DeviceInfo.getPlainValue(context);
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), deviceToken);
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        String url = httpRequest.getUrl();
        // The report type header is ReportSender.reportTypeB when the URL contains a fixed marker,
        // and reportTypeA otherwise.
        String reportType = url.contains(H54dd08ac._se_v1("").intern()) ? ReportSender.reportTypeB : ReportSender.reportTypeA;
        // In a test environment the URL's host replaces the configured report type.
        if (JCoreManager.isTestEnv())
            reportType = Uri.parse(url).getHost();
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), reportType);
        // Because randomTime is encoded here instead of being drawn fresh, identical inputs
        // produce the same header value.
        String random = CryptoUtil.encodeLong(randomTime);
        String keyValue;
        // Only sdkType 2 is special here. Types 3 and 4 fall to the default branch, unlike in
        // prepareRequest.
        switch (sdkType)
        {
            case 2:
                httpRequest.setHaveRspData(true);
                httpRequest.setRspDatazip(true);
                httpRequest.setNeedErrorInput(true);
                httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                keyValue = ReportSender.decrypt(random);
                break;
            default:
                httpRequest.setHaveRspData(false);
                httpRequest.setRspDatazip(false);
                // The token signs a digest of the plain data bytes, which are exactly the bytes
                // sent as the body.
                keyValue = ReportSender.buildAuthToken(context, CommonUtils.digestHex(data), random);
                keyValue = H54dd08ac._se_v1("").intern() + keyValue;
                break;
        }
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), keyValue);
    }
}
