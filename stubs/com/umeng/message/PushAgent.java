// Stand-in for com.umeng.message.PushAgent of the push SDK (a package the tree holds no file of): registers the
// device through the family's own device-id code and answers the callback. The push service that would hand
// back a device token is hidden (its host is ""), so a registration that gets as far as it fails there.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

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
        callback.onFailure("-2", "push service unreachable");
    }
}
