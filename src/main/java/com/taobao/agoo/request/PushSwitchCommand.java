/*
 * Builds the byte payload for a push enable or disable request: createSwitchRequest fills a fresh
 * instance with the app key, both tokens and one of two command values picked by the enable flag,
 * then serialize chains those into key/value entries and encodes the resulting string. A null
 * return means serialization threw.
 */
package com.taobao.agoo.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.p$a;

public class PushSwitchCommand extends AgooCommand {
    public static final String JSON_CMD_DISABLEPUSH = "";
    public static final String JSON_CMD_ENABLEPUSH = "";

    public String appKey;
    public String deviceToken;
    public String fallbackDeviceToken;

    /**
     * Any Throwable, including an unsupported charset name in getBytes, is logged and becomes a
     * null return, so callers must check for null.
     */
    public byte[] serialize() {
        String str = "";
        String TAG = H54dd08ac._se_v1(str).intern();
        String target = H54dd08ac._se_v1(str).intern();
        try {
            p$a builder = new p$a();
            builder.a(H54dd08ac._se_v1(str).intern(), this.command).a(H54dd08ac._se_v1(str).intern(), this.appKey);
            String tokenKey;
            String token;
            // Exactly one token entry is written: a null or empty deviceToken sends
            // fallbackDeviceToken under a different key, e.g. deviceToken "" with fallback "abc"
            // sends "abc".
            if (TextUtils.isEmpty(this.deviceToken)) {
                tokenKey = H54dd08ac._se_v1(str).intern();
                token = this.fallbackDeviceToken;
            } else {
                tokenKey = H54dd08ac._se_v1(str).intern();
                token = this.deviceToken;
            }
            builder.a(tokenKey, token);
            String request = builder.a().toString();
            ALog.i(target, TAG, H54dd08ac._se_v1(str).intern(), request);
            return request.getBytes(H54dd08ac._se_v1(str).intern());
        } catch (Throwable e) {
            ALog.e(target, TAG, e, new Object[0]);
            return null;
        }
    }

    public static byte[] createSwitchRequest(String appkey, String deviceToken, String fallbackDeviceToken, boolean enable) {
        PushSwitchCommand pushSwitchCommand = new PushSwitchCommand();
        pushSwitchCommand.appKey = appkey;
        pushSwitchCommand.deviceToken = deviceToken;
        pushSwitchCommand.fallbackDeviceToken = fallbackDeviceToken;
        pushSwitchCommand.command = enable ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern();
        return pushSwitchCommand.serialize();
    }
}
