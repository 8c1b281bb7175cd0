/*
 * Keeps each request's number in a map keyed by its sequence from handleBundle until onResult, so
 * the callback can hand the number back. One shared instance serves every call.
 */
package cn.jpush.android.helper;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.advert.ValidationUtil;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.protocol.PacketEncoder;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.concurrent.ConcurrentHashMap;

// The user's mobile number (command 26): handleBundle checks the number and sends it with its sequence number;
// onResult hands the server's result, or the time-out, to the app's receiver. An invalid number is refused with
// its error code before anything is sent.
public class ActionHelper2 {
    public static final String KEY_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String KEY_MOBILE_NUMBER = "cn.jpush.android.MOBILE_NUMBER";
    private static final ActionHelper2 instance = new ActionHelper2();
    /**
     * Maps a sequence to its number while the request awaits a result; entries leave only through
     * onResult.
     */
    private final ConcurrentHashMap<Long, String> pending = new ConcurrentHashMap<>();

    public static ActionHelper2 getInstance() {
        return instance;
    }

    public void handleBundle(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing sequence reads as 0, so two such bundles share one map key.
        long sequence = bundle.getLong(KEY_SEQUENCE);
        String number = bundle.getString(KEY_MOBILE_NUMBER);
        // ConcurrentHashMap rejects null values, hence the empty string. The entry is put before
        // validation so that the refusal path through onResult still finds the number.
        pending.put(sequence, number == null ? "" : number);
        int code = ValidationUtil.validateMobileNumber(number);
        if (code != 0) {
            onResult(context, sequence, code);
            return;
        }
        // Command 26, version 1, with a 20000 ms time-out; the sequence is passed as the request
        // id.
        JCoreHelper.sendRequest(context, "push", 26, 1, sequence, 20000L,
                PacketEncoder.buildStringPacket(0, number));
    }

    public void onResult(Context context, long sequence, int code) {
        // Removing rather than reading means a second result for the same sequence gets a null
        // number.
        String number = pending.remove(sequence);
        JPushMessageReceiver receiver = JPushConstants.getPushMessageReceiver(context);
        // The pending entry is already gone here, so a result that finds no receiver is dropped
        // for good.
        if (receiver == null) {
            Logger.w("ActionHelper2", "no receiver for the mobile number result " + code);
            return;
        }
        JPushMessage message = new JPushMessage();
        message.setSequence(sequence);
        message.setErrorCode(code);
        message.setMobileNumber(number);
        receiver.onMobileNumberOperatorResult(context, message);
    }
}
