/*
 * Two thin wrappers over the core's HTTP code. post sends a string body through HttpUtils with one
 * timeout for both connect and read, and keeps only a 200 answer. download fetches bytes through
 * HttpDownloader and writes them to a file.
 */
package cn.jiguang.reflect;

import android.content.Context;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jpush.android.net.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;

public class NetworkUtils {

    // POSTs the body; the answer's body on 200, else null.
    public static String post(Context context, String url, int timeout, String body) {
        HttpRequest request = new HttpRequest(url);
        request.setBody(body);
        request.setConnectTimeout(timeout);
        request.setReadTimeout(timeout);
        HttpResponse response = HttpUtils.httpPost(context, request);
        // Any other status, including 204, and every transport error code such as 3001 all give
        // null, so the caller cannot tell them apart.
        return response.getResponseCode() == 200 ? response.getResponseBody() : null;
    }

    // Downloads the link into path; the file, or null when nothing came.
    public static File download(Context context, String url, int timeout, String path) {
        byte[] data = HttpDownloader.downloadBytes(context, url, "", 1, timeout);
        if (data == null) {
            return null;
        }
        File file = new File(path);
        // mkdirs creates missing parent folders; its result is not checked, so a folder that
        // cannot be made shows up as a failed open and a null return.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (Throwable e) {
            return null;
        }
    }
}
