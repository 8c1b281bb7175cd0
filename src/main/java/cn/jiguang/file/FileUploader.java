/*
 * Reads a whole file into memory and sends it as the body of an HttpRequest to the given URL
 * through HttpUtils, returning true only for an HTTP 200 response. Other codes pass the response
 * body to ReportUploader.sendLaunchIntent and return false. Any throwable is logged and also
 * yields false.
 */
package cn.jiguang.file;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.device.IoUtils;
import cn.jiguang.report2.ReportUploader;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 文件上传工具
 */
public class FileUploader {
    public static boolean uploadFile(Context context, String str, File file) {
        String message = H54dd08ac._se_v1("").intern() + str + H54dd08ac._se_v1("").intern() + file.getName();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, message);
        RandomAccessFile randomAccessFile = null;
        try {
            // The buffer is sized from file.length() cast to int, so the file goes out as one body
            // of that size.
            byte[] bArr = new byte[(int) file.length()];
            randomAccessFile = new RandomAccessFile(file, H54dd08ac._se_v1("").intern());
            randomAccessFile.read(bArr);
            HttpRequest httpRequest = new HttpRequest(str);
            httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            // Caching is off and both input and output are enabled, because the request sends a
            // body and reads a reply.
            httpRequest.setUseCaches(false);
            httpRequest.setHaveRspData(true);
            httpRequest.setDoInPut(true);
            httpRequest.setDoOutPut(true);
            httpRequest.setBody(bArr);
            HttpResponse httpResponse = HttpUtils.httpResponse(context, httpRequest, false, true);
            int responseCode = httpResponse.getResponseCode();
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + responseCode + H54dd08ac._se_v1("").intern() + httpResponse.toString());
            // Only 200 counts as success, so a 201 or 204 still takes the failure path.
            if (responseCode == 200) {
                return true;
            }
            String responseBody = httpResponse.getResponseBody();
            // The response body is passed on with false and an empty string.
            ReportUploader.sendLaunchIntent(context, false, "", responseBody);
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + responseBody);
            return false;
        } catch (Throwable e2) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + e2.getMessage());
            return false;
        } finally {
            // Runs on every path, including the early returns. randomAccessFile is still null if
            // buffer allocation or opening failed.
            IoUtils.closeQuietly(randomAccessFile);
        }
    }
}
