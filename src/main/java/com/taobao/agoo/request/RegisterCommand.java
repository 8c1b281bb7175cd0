/*
 * Assembles the device registration payload. createRequest reads the token, package name and app
 * version from the Context and rejects the request when the app key, token or version is empty. It
 * then fills a new instance with build, identifier, reflection-derived and root-related values and
 * hands it to serialize, which writes every field as key/value entries and encodes the result.
 * Lookups after the required checks are best effort, so missing pieces stay null instead of
 * aborting registration.
 */
package com.taobao.agoo.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.accs.utl.o;
import com.taobao.accs.utl.p$a;
import com.umeng.ut.utdid.UtdidManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RegisterCommand extends AgooCommand {
    public static final String JSON_CMD_REGISTER = "";
    /**
     * Stay null when the reflective lookups in createRequest fail; serialize passes them on
     * unchanged.
     */
    private String reflectedFieldValue;
    private String reflectedMethodValue;

    public String appKey;
    public String appVersion;
    public String brand;
    public String commandId;
    public String deviceToken;
    public String language;
    public String model;
    public String networkType;
    public String osVersion;
    public String packageName;
    public String sdkVersion;
    public String tag;
    public String timezone;
    public String ttid;
    public String utdid;

    /**
     * Set only when hasRootAccess is true, so a false flag always pairs with a null rootInfo.
     */
    private String rootInfo;
    private boolean hasRootAccess;

    /**
     * createRequest never overrides this, so requests it builds carry commandId "221".
     */
    public RegisterCommand() {
        this.commandId = String.valueOf(221);
    }

    public byte[] serialize() {
        String str = "";
        String TAG = H54dd08ac._se_v1(str).intern();
        String target = H54dd08ac._se_v1(str).intern();
        try {
            // The order of this chain fixes the entry order of the request; hasRootAccess is sent
            // as the text "true" or "false". Any Throwable yields null after logging.
            String request = new p$a().a(H54dd08ac._se_v1(str).intern(), this.command).a(H54dd08ac._se_v1(str).intern(), this.appKey).a(H54dd08ac._se_v1(str).intern(), this.deviceToken).a(H54dd08ac._se_v1(str).intern(), this.appVersion).a(H54dd08ac._se_v1(str).intern(), this.commandId).a(H54dd08ac._se_v1(str).intern(), this.tag).a(H54dd08ac._se_v1(str).intern(), this.packageName).a(H54dd08ac._se_v1(str).intern(), this.utdid).a(H54dd08ac._se_v1(str).intern(), this.ttid).a(H54dd08ac._se_v1(str).intern(), this.brand).a(H54dd08ac._se_v1(str).intern(), this.model).a(H54dd08ac._se_v1(str).intern(), this.osVersion).a(H54dd08ac._se_v1(str).intern(), this.sdkVersion).a(H54dd08ac._se_v1(str).intern(), this.networkType).a(H54dd08ac._se_v1(str).intern(), this.language).a(H54dd08ac._se_v1(str).intern(), this.timezone).a(H54dd08ac._se_v1(str).intern(), this.reflectedFieldValue).a(H54dd08ac._se_v1(str).intern(), this.reflectedMethodValue).a(H54dd08ac._se_v1(str).intern(), String.valueOf(this.hasRootAccess)).a(H54dd08ac._se_v1(str).intern(), this.rootInfo).a().toString();
            ALog.i(target, TAG, H54dd08ac._se_v1(str).intern(), request);
            return request.getBytes(H54dd08ac._se_v1(str).intern());
        } catch (Throwable e) {
            ALog.e(target, TAG, e, new Object[0]);
            return null;
        }
    }

    // 필드 수집
    public static byte[] createRequest(Context context, String appkey, String tag) {
        RegisterCommand registerCommand = null;
        String str = "";
        String target = H54dd08ac._se_v1(str).intern();
        try {
            String deviceToken = UtilityImpl.j(context);
            String packageName = context.getPackageName();
            String appVersion = GlobalClientInfo.getInstance(context).getPackageInfo().versionName;

            // TextUtils.isEmpty treats null and "" alike, so a missing token or versionName ends
            // the call here with null before any instance is built.
            if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(appVersion)) {
                ALog.e(target, H54dd08ac._se_v1(str).intern(), H54dd08ac._se_v1(str).intern(), appkey, H54dd08ac._se_v1(str).intern(), deviceToken, H54dd08ac._se_v1(str).intern(), appVersion);
                return null;
            }

            // 실제 데이터 수집
            registerCommand = new RegisterCommand();
            registerCommand.command = H54dd08ac._se_v1(str).intern();
            registerCommand.appKey = appkey;
            registerCommand.deviceToken = deviceToken;
            registerCommand.appVersion = appVersion;
            registerCommand.tag = tag;
            registerCommand.packageName = packageName;
            registerCommand.brand = Build.BRAND;
            registerCommand.model = Build.MODEL;

            registerCommand.utdid = UtdidManager.getInstance().getUtdid(context);
            UtilityImpl.a(context, H54dd08ac._se_v1(str).intern(), registerCommand.utdid);
            registerCommand.ttid = new o().a();

            // optional value read from a static field by reflection; failures are ignored
            try {
                // getField finds only public fields and get(null) needs a static one; a missing
                // class, a non-String value or any other failure leaves reflectedFieldValue null.
                Field reflectedField = Class.forName(H54dd08ac._se_v1(str).intern()).getField(H54dd08ac._se_v1(str).intern());
                registerCommand.reflectedFieldValue = (String) reflectedField.get(null);
            } catch (Throwable th) {}

            // optional value read from a static method by reflection
            try {
                // The method must be public, static and take one Context; a non-String return
                // fails the cast and the error is only printed.
                Method mid = Class.forName(H54dd08ac._se_v1(str).intern()).getMethod(H54dd08ac._se_v1(str).intern(), new Class[]{Context.class});
                registerCommand.reflectedMethodValue = (String) mid.invoke(null, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // The assignment inside the condition records the flag even when false; a throw
                // from the rootInfo lookup leaves the flag true with rootInfo null.
                if (registerCommand.hasRootAccess = UtilityImpl.j()) {
                    registerCommand.rootInfo = UtilityImpl.k();
                }
            } catch (Throwable e) {}

        } catch (Throwable th2) {
            // A failure after the instance exists does not drop it: execution falls through to
            // serialize the partly filled object. If the warning log itself throws, the object is
            // serialized with the result discarded and the log error is rethrown.
            try {
                ALog.w(target, H54dd08ac._se_v1(str).intern(), th2.getMessage());
            } catch (Throwable logError) {
                if (registerCommand != null) {
                    registerCommand.serialize();
                }
                throw logError;
            }
        }
        // Still null only when the outer try failed before construction, e.g. when reading the
        // token or package info threw.
        if (registerCommand != null) {
            return registerCommand.serialize();
        }
        return null;
    }
}
