package cn.jiguang.device;

public class Constants {
    // Type of the ID-generation record (deviceid.ReportRecord)
    public static final int REPORT_TYPE = 1;
}
