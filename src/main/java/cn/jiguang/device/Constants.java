package cn.jiguang.device;

import android.content.Context;

public class Constants {
    // Type of the ID-generation record (deviceid.ReportRecord)
    public static final int REPORT_TYPE = 1;

    // The registration's extra data, kept by ActionHelper2.sendString
    public static String saved;

    public static void save(Context context, String str) {
        saved = str;
    }
}
