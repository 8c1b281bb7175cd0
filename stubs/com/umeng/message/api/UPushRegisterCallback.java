// Stand-in for com.umeng.message.api.UPushRegisterCallback of the push SDK (a package the tree holds no file of):
// the answer to PushAgent.register.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
