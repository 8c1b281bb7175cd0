/*
 * Logs the outcome of Umeng push registration: a failure goes to the error log with its code and
 * description, and a success goes to the info log with the device token.
 */
package game.client.android.app;

import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.umeng.message.api.UPushRegisterCallback;

class PushRegisterCallback implements UPushRegisterCallback {

    PushRegisterCallback(AppActivity activityIn) {
    }

    @Override
    public void onFailure(String code, String description) {
        // The message joins two decrypted prefixes with the code and the description, in that
        // order.
        String msg = StringDecryptor._se_v1("").intern() + code +
                StringDecryptor._se_v1("").intern() + description;
        Log.e(StringDecryptor._se_v1("").intern(), msg);
    }
    @Override
    public void onSuccess(String deviceToken) {
        String msg = StringDecryptor._se_v1("").intern() + deviceToken;
        Log.i(StringDecryptor._se_v1("").intern(), msg);
    }
}
