/*
 * Mutable holder of one config request's fields, with no behaviour; like DeviceInfo, its key
 * constants are inlined into the classes that use them.
 */
package com.umeng.cconfig.envelope;

// One config request; the keys are the protocol's hidden names.
public class Envelope {
    public static final String KEY_APPKEY = "";
    public static final String KEY_TIMESTAMP = "";
    public static final String KEY_TYPE = "";
    public static final String KEY_SCOPE = "";
    public static final String KEY_UMID = "";
    public static final String KEY_CONFIG_KEY = "";
    public static final String KEY_CONFIG_VALUE = "";

    public String umId;
    public String appkey;
    public String configKey;
    public String configValue;
    public long timestamp;
    /**
     * These are int codes here, while ConfigManager carries type and scope as decimal text.
     */
    public int typeCode;
    public int scopeCode;
}
