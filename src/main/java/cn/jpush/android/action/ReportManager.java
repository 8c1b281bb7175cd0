package cn.jpush.android.action;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jpush.android.helper.JCoreHelper;

import java.util.ArrayList;
import java.util.Collection;

// The third-party config fetch: the URLs it posts to, its key and IV, and its start.
public class ReportManager {
    public static Collection<String> processName = new ArrayList<String>();
    static String allowedContentTypes = StringDecryptor._se_v1("").intern();
    static String contentTypeCache = StringDecryptor._se_v1("").intern();

    static void fetchConfig(Context context, String appKey, ReportCallback callback) {
        JCoreHelper.majorExecutor(context, StringDecryptor._se_v1("").intern(), new ReportTask(context, appKey, callback));
    }
}
