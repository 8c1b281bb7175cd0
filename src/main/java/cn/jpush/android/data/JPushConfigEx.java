/*
 * Adds optional ids, keys and a secret for each vendor push platform to the base app key, all as
 * plain strings. The setters store their values as given with no checks, and the getters return
 * them unchanged. Any field that is never set stays null, so readers have to allow for that.
 */
package cn.jpush.android.data;

// The start configuration with the vendor platforms' app keys and ids.
public class JPushConfigEx extends JPushConfig {
    /**
     * Only the oppo platform carries a secret besides its key and id. Huawei and honor carry just
     * an id.
     */
    private String hwAppId;
    private String xmAppKey;
    private String xmAppId;
    private String oppoAppKey;
    private String oppoAppId;
    private String oppoAppSecret;
    private String mzAppKey;
    private String mzAppId;
    private String honorAppId;
    private String vivoAppKey;
    private String vivoAppId;

    /**
     * The no-argument form leaves every field, the app key included, null.
     */
    public JPushConfigEx() {
    }

    /**
     * Copies only the app key from config, so every vendor field starts as null and has to be set
     * after construction. Passing a null config throws NullPointerException.
     */
    public JPushConfigEx(JPushConfig config) {
        setjAppKey(config.getjAppKey());
    }

    public String getHwAppId() {
        return hwAppId;
    }

    public void setHwAppId(String hwAppId) {
        this.hwAppId = hwAppId;
    }

    public String getXmAppKey() {
        return xmAppKey;
    }

    public void setXmAppKey(String xmAppKey) {
        this.xmAppKey = xmAppKey;
    }

    public String getXmAppId() {
        return xmAppId;
    }

    public void setXmAppId(String xmAppId) {
        this.xmAppId = xmAppId;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public void setOppoAppId(String oppoAppId) {
        this.oppoAppId = oppoAppId;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public void setOppoAppSecret(String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
    }

    public String getMzAppKey() {
        return mzAppKey;
    }

    public void setMzAppKey(String mzAppKey) {
        this.mzAppKey = mzAppKey;
    }

    public String getMzAppId() {
        return mzAppId;
    }

    public void setMzAppId(String mzAppId) {
        this.mzAppId = mzAppId;
    }

    public String getHonorAppId() {
        return honorAppId;
    }

    public void setHonorAppId(String honorAppId) {
        this.honorAppId = honorAppId;
    }

    public String getVivoAppKey() {
        return vivoAppKey;
    }

    public void setVivoAppKey(String vivoAppKey) {
        this.vivoAppKey = vivoAppKey;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public void setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
    }
}
