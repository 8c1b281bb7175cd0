/*
 * Defines a fixed set of report kinds as shared static instances, each pairing a numeric code with
 * a name. ReportStats copies both values into its own fields when it is built from one.
 */
package cn.jiguang.report;

import apkmanager.stringen.v1.StringDecoder;

/**
 * 上报类型定义，提供上报编号与名称
 */
public class ReportType {

    public int    code;
    public String name;

    /**
     * Package-private, so only code in this package can declare new kinds. code and name are
     * public and mutable, and a change made later affects every ReportStats built afterwards.
     */
    ReportType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static final ReportType TYPE_1000 = new ReportType(1000, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_1001 = new ReportType(1001, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_1002 = new ReportType(1002, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_1003 = new ReportType(1003, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_1004 = new ReportType(1004, StringDecoder._se_v1("").intern());

    public static final ReportType TYPE_2000 = new ReportType(2000, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_2001 = new ReportType(2001, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_2002 = new ReportType(2002, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_2003 = new ReportType(2003, StringDecoder._se_v1("").intern());
    public static final ReportType TYPE_2004 = new ReportType(2004, StringDecoder._se_v1("").intern());
}
