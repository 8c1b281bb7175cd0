/*
 * Mutable holder for a config request's device fields, with no behaviour; unset strings stay null
 * and unset sizes stay 0.
 */
package com.umeng.cconfig.envelope;

// The device part of a config request; the keys are the protocol's hidden names.
public class DeviceInfo {
    /**
     * These are compile-time constants, so other classes that use them get the value copied in,
     * and a change here needs those classes rebuilt.
     */
    public static final String KEY_UMID = "";
    public static final String KEY_APP_VERSION = "";
    public static final String KEY_APPKEY = "";
    public static final String KEY_PLATFORM = "";
    public static final String KEY_CHANNEL = "";
    public static final String KEY_SDK_VERSION = "";
    public static final String KEY_BRAND = "";
    public static final String KEY_MODEL = "";
    public static final String KEY_HEIGHT = "";
    public static final String KEY_WIDTH = "";
    public static final String KEY_LANGUAGE = "";
    public static final String KEY_COUNTRY = "";
    public static final String KEY_IMPRINT = "";

    public String umId;
    public String appVersion;
    public String appkey;
    public String platform;
    public String channel;
    public String sdkVersion;
    public String brand;
    public String model;
    public String language;
    public String country;
    public String imprint;
    /**
     * DeviceConfig.getResolutionArray returns width first and height second, so its index 1
     * belongs here and its index 0 in width.
     */
    public int height;
    public int width;
}
