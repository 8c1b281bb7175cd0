package cn.jiguang.statistics;

import apkmanager.stringen.v1.H54dd08ac;

// The JSON keys of a resource request. The names are hidden strings, so all of them are "" at run time.
public class ReportKeys {
    public static final String TYPE = H54dd08ac._se_v1("").intern();
    public static final String VERSION = H54dd08ac._se_v1("").intern();
    public static final String BASE_VERSION = H54dd08ac._se_v1("").intern();
    public static final String CONTENT = H54dd08ac._se_v1("").intern();
    public static final String TIMESTAMP = H54dd08ac._se_v1("").intern();
    public static final String APP_KEY = H54dd08ac._se_v1("").intern();
    public static final String UID = H54dd08ac._se_v1("").intern();
    public static final String CHANNEL = H54dd08ac._se_v1("").intern();
    public static final String APP_VERSION = H54dd08ac._se_v1("").intern();
    public static final String APP_NAME = H54dd08ac._se_v1("").intern();
    public static final String PACKAGE_NAME = H54dd08ac._se_v1("").intern();
    public static final String DEVICE_INFO = H54dd08ac._se_v1("").intern();
}
