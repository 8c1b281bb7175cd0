// Stand-in for com.umeng.message.PushAgent of the push SDK (a package the tree holds no file of): registers the
// device through the family's own code and answers the callback. It needs the device id (com.umeng.ut), then
// builds the register request with com.taobao.agoo's RegisterCommand from the app key (UMConfigure.init), the
// device token kept by ACCS and the app's version; a request that can't be built is the failure, a built one
// is answered with the device token it carries (nothing in the tree sends it).
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.request.RegisterCommand;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.ut.utdid.UtdidManager;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        String deviceId = UtdidManager.getInstance().getUtdid(context);
        if (TextUtils.isEmpty(deviceId)) {
            callback.onFailure("-1", "no device id");
            return;
        }
        if (RegisterCommand.createRequest(context, UMUtils.getAppkey(context), null) == null) {
            callback.onFailure("-2", "register request not built");
            return;
        }
        callback.onSuccess(UtilityImpl.j(context));
    }
}
