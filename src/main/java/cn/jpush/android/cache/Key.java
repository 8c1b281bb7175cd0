/*
 * Each factory returns a new Key, so a value set on one never reaches another. set returns the
 * same Key for chaining, as in Sp.set(context, Key.BadgeCurNum().set(3)).
 */
package cn.jpush.android.cache;

// A push setting kept in SharedPreferences (see Sp): its name, its default (whose type is the setting's type) and,
// for writing, the value set on it.
public class Key {
    final String name;
    final Object defaultValue;
    /**
     * Null until set is called, and Sp.set treats null as removing the setting.
     */
    Object value;

    private Key(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Key set(Object value) {
        this.value = value;
        return this;
    }

    public static Key registerType() { return new Key("registerType", 0); }

    public static Key UPSRegister() { return new Key("UPSRegister", false); }

    public static Key BadgeCurNum() { return new Key("BadgeCurNum", 0); }

    public static Key PushVerCode() { return new Key("PushVerCode", 0); }

    /**
     * The default's boxed type picks the preference type in Sp: 0L makes these settings longs,
     * where a plain 0 would make them ints.
     */
    public static Key LastReportApiStatisticTime() { return new Key("LastReportApiStatisticTime", 0L); }

    public static Key PushStatusSyncTime() { return new Key("PushStatusSyncTime", 0L); }

    public static Key NotiCancel() { return new Key("NotiCancel", ""); }

    public static Key NotiShow() { return new Key("NotiShow", ""); }

    public static Key NotiSchedule() { return new Key("NotiSchedule", ""); }

    public static Key JAppKey(String platform) { return new Key("JAppKey" + platform, ""); }

    public static Key MAppKey(String platform) { return new Key("MAppKey" + platform, ""); }

    public static Key MAppId(String platform) { return new Key("MAppId" + platform, ""); }

    public static Key MAppSecret(String platform) { return new Key("MAppSecret" + platform, ""); }

    /**
     * The byte is appended in decimal, so platform 2 gives the name "ThirdPush_RegID2"; the string
     * forms above append the text as it is.
     */
    public static Key ThirdPush_RegID(byte platform) { return new Key("ThirdPush_RegID" + platform, ""); }

    public static Key ThirdPush_RegUpload(byte platform) { return new Key("ThirdPush_RegUpload" + platform, false); }
}
