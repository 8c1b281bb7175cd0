package cn.jiguang.report2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.threadpool.ExecutorManager;
import common.util.log.helper.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

public class ReportUploader {
    private static final String primaryUrl = ByteUtils.decode(new byte[]{});
    private static final String backupUrl = ByteUtils.decode(new byte[]{});
    public static String pendingReport = "";
    private static LinkedList reportUrls = new LinkedList();

    static {
        reportUrls.clear();
        reportUrls.add(primaryUrl);
        reportUrls.add(backupUrl);
    }

    private static long parseTimestamp(String line) {
        long ts = 0;
        if (line == null) return ts;

        try {
            if (line.length() > 23) {
                String tsStr = line.substring(0, 23);
                Date parsed = new SimpleDateFormat(H54dd08ac._se_v1("").intern(), Locale.ENGLISH).parse(tsStr);
                return (parsed != null) ? parsed.getTime() : ts;
            }
        } catch (Throwable ex) {
            ErrorLogger.logError(ex,
                    ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()),
                    H54dd08ac._se_v1("").intern());
        }
        return 0L;
    }

    public static String readCachedReports(Context context, long minTimestamp) {
        String dirPath = ErrorLogger.concat(new StringBuilder().append(context.getFilesDir()).append(File.separator),
                LogFileWriter.dirName, File.separator);
        File dir = new File(dirPath);
        String tag = H54dd08ac._se_v1("").intern();

        if (!dir.exists() || !dir.isDirectory()) {
            LogHelper.warn(tag, "" + dirPath);
            return "";
        }

        StringBuilder result = new StringBuilder();
        long maxTimestamp = minTimestamp;

        try {
            File[] files = dir.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    return file.isFile();
                }
            });
            if (files != null && files.length > 0) {
                // newest first
                Arrays.sort(files, new Comparator<File>() {
                    public int compare(File left, File right) {
                        return Long.compare(right.lastModified(), left.lastModified());
                    }
                });

                for (File f : files) {
                    BufferedReader reader;
                    try {
                        reader = new BufferedReader(new FileReader(f));
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                long ts = parseTimestamp(line);
                                if (ts > minTimestamp) {
                                    result.append(line).append(H54dd08ac._se_v1("").intern());
                                }
                                maxTimestamp = Math.max(maxTimestamp, ts);
                            }
                        } catch (Throwable readError) {
                            try { reader.close(); } catch (Throwable ign) { }
                            throw readError;
                        }
                        reader.close();
                    } catch (IOException io) {
                        // skip this file
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + io.getMessage());
                    }
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t, ErrorLogger.newMessage(""), tag);
        }

        if (!TextUtils.isEmpty(result)) {
            cn.jiguang.config4.ProcessPrefs.setLongValue(context, maxTimestamp);
        }
        return result.toString();
    }

    public static String uploadReports(Context context, String reportData) {
        String tag = H54dd08ac._se_v1("").intern();
        String bearerHeader = H54dd08ac._se_v1("").intern();
        String moneyky = "";
        String tag2 = H54dd08ac._se_v1("").intern();

        try {
            String appKey = AppInfoHelper.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                LogHelper.warn(tag2, "");
                return "";
            }

            CommonUtils.swapFirstTwo(context, reportUrls);
            Iterator it = reportUrls.iterator();

            while (it.hasNext()) {
                String url = (String) it.next();

                long timestamp = DeviceInfo.getUid(context);
                if (timestamp == 0L) {
                    LogHelper.warn(tag2, "");
                    return null;
                }

                String deviceId = DeviceInfo.getFallbackValue(context);
                if (TextUtils.isEmpty(deviceId)) {
                    LogHelper.warn(tag2, "");
                    return null;
                }

                JSONObject body = new JSONObject();
                body.put(H54dd08ac._se_v1("").intern(), appKey);
                body.put(H54dd08ac._se_v1("").intern(), timestamp);
                body.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                body.put(H54dd08ac._se_v1("").intern(), reportData);

                String deviceIdUpper = CommonUtils.digestHexUtf8(deviceId).toUpperCase();
                String step2 = CommonUtils.digestHexUtf8(timestamp + deviceIdUpper).toUpperCase();

                if (TextUtils.isEmpty(step2)) return null;

                String authToken = Base64.encodeToString(
                        (timestamp + H54dd08ac._se_v1("").intern() + step2).getBytes(), 10);
                if (TextUtils.isEmpty(authToken)) return null;

                LogHelper.debug(tag2, H54dd08ac._se_v1("").intern() + url
                        + H54dd08ac._se_v1("").intern() + body.toString());

                HttpRequest req = new HttpRequest(url);
                req.setRequestProperty(H54dd08ac._se_v1("").intern(), bearerHeader);
                req.setRequestProperty(H54dd08ac._se_v1("").intern(), bearerHeader);
                req.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                req.setRequestProperty(H54dd08ac._se_v1("").intern(), appKey);
                req.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + authToken);
                req.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                req.setBody(body.toString());

                HttpResponse response = HttpUtils.httpPost(context, req);
                int code = response.getResponseCode();
                LogHelper.debug(tag2, H54dd08ac._se_v1("").intern() + code);

                if (200 == code) {
                    String reporterName = response.getResponseBody();
                    LogHelper.debug(tag2, H54dd08ac._se_v1("").intern() + reporterName);

                    if (!TextUtils.isEmpty(reporterName)) {
                        LogHelper.debug(tag2, H54dd08ac._se_v1("").intern() + reporterName);
                        JSONObject jsonResp = new JSONObject(reporterName);
                        int respCode = jsonResp.optInt(H54dd08ac._se_v1("").intern());

                        if (respCode == 2000) {
                            if (jsonResp.optJSONObject(tag) != null) {
                                moneyky = jsonResp.optJSONObject(tag).optString("");
                            }
                            return moneyky;
                        }

                        LogHelper.warn(tag2, H54dd08ac._se_v1("").intern());
                        sendLaunchIntent(context, false, "", jsonResp.optString(H54dd08ac._se_v1("").intern()));
                    }
                }
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t, ErrorLogger.newMessage(""), tag2);
        }
        return "";
    }


    public static void scheduleUpload(Context context) {
        if (context == null) return;

        int interval = (Integer) cn.jiguang.config4.PrefsStore.getValue(context, ConfigEntry.newZeroIntEnabledC());
        if (interval <= 10) {
            interval = 10;
        }

        // encrypt the log file and upload it
        Runnable task = new ReportUploader$2(context);
        ExecutorManager.executeDelayed(
                H54dd08ac._se_v1("").intern(),
                task, interval * 1000);
    }

    public static void sendLaunchIntent(Context context, boolean flag, String action, String payload) {
        if (!(Boolean) cn.jiguang.config4.PrefsStore.getValue(context, ConfigEntry.newBoolFalseEnabled())) {
            return;
        }

        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(H54dd08ac._se_v1("").intern());
        if (intent == null) {
            return;
        }

        long ts = DeviceInfo.getUid(context);
        intent.putExtra(H54dd08ac._se_v1("").intern(), ts);

        String appKey = AppInfoHelper.getAppKey(context);
        intent.putExtra(H54dd08ac._se_v1("").intern(), appKey);

        intent.putExtra(H54dd08ac._se_v1("").intern(), action);
        intent.putExtra("", payload);
        intent.putExtra("", flag);

        context.startActivity(intent);
    }

    public static void scheduleRetry(Context context) {
        if (context == null) return;

        int interval = (Integer) cn.jiguang.config4.PrefsStore.getValue(context, ConfigEntry.newZeroIntEnabledC());
        int isExistLaunchIntent = cn.jiguang.config4.ProcessPrefs.getModeValue(context);
        boolean mLaunchFlag = cn.jiguang.config4.ProcessPrefs.getEnabledValue(context);

        int delaySeconds = Math.max(interval, 10);

        String debugMsg = H54dd08ac._se_v1("").intern() + delaySeconds
                + H54dd08ac._se_v1("").intern() + mLaunchFlag
                + H54dd08ac._se_v1("").intern() + isExistLaunchIntent;
        String tag = H54dd08ac._se_v1("").intern();

        LogHelper.debug(tag, debugMsg);

        if (isExistLaunchIntent == 0) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            return;
        }

        if (isExistLaunchIntent >= 2 && !mLaunchFlag) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            return;
        }

        // the log file stays after a failed upload, so the same task sends it again
        Runnable task = new ReportUploader$2(context);
        ExecutorManager.executeDelayed(
                H54dd08ac._se_v1("").intern(),
                task, delaySeconds * 1000);
    }

}
