/*
 * Runs on the looper it is given and turns Message codes 1001 to 1007, posted by MessageScheduler,
 * into calls on the PushActionHandler singleton. A message's Bundle may carry a JSON string, which
 * is parsed into a PushMessage. If that string is absent or empty, null is passed on instead. The
 * context comes from the static JPushConstants field, not from the message. Any throwable is
 * logged, so a failing case does not propagate out of handleMessage.
 */
package cn.jpush.android.message2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.action3.PushActionHandler;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;

class MessageHandler extends Handler {

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        String tag = StringDecoder._se_v1("").intern();
        super.handleMessage(msg);
        try {
            Logger.d(tag, StringDecoder._se_v1("").intern() + msg.what);
            Bundle bundle = msg.getData();
            PushMessage message = null;
            // A null bundle, or a missing or empty string, leaves message null, and the cases that
            // take a message then receive null.
            if (bundle != null) {
                String s = bundle.getString(StringDecoder._se_v1("").intern());
                if (!TextUtils.isEmpty(s)) {
                    message = PushMessage.fromJsonString(s);
                }
            }
            Context context = JPushConstants.mApplicationContext;
            // Codes outside 1001 to 1007 do nothing beyond the debug log line above.
            switch (msg.what) {
                case 1001:
                    PushActionHandler.getInstance().showMessage(context, message);
                    break;
                case 1002:
                    PushActionHandler.getInstance().openMessage(context, message);
                    break;
                case 1003:
                    PushActionHandler.getInstance().clearPendingState(context);
                    break;
                case 1004:
                    PushActionHandler.getInstance().handleDismiss(context, message);
                    break;
                case 1005:
                    PushActionHandler.getInstance().finishActiveTask(context, message);
                    break;
                case 1006:
                    // Of the three branches, only the one where the app is in the background with
                    // no pending messages calls runAction. It passes a null bundle, which
                    // runAction replaces with an empty Bundle. The other two branches only log.
                    if (PushUtils.isAppBackground(context)) {
                        if (!PushActionHandler.getInstance().hasPendingMessages()) {
                            Logger.d(tag, StringDecoder._se_v1("").intern());
                            MessageScheduler.getInstance().runAction(context, null, StringDecoder._se_v1("").intern());
                        } else {
                            Logger.d(tag, StringDecoder._se_v1("").intern());
                        }
                    } else {
                        Logger.d(tag, StringDecoder._se_v1("").intern());
                    }
                    break;
                case 1007:
                    PushActionHandler.getInstance().onMessageReceipt(context, message);
                    break;
            }
        } catch (Throwable e) {
            // Catches Throwable, so a JSON parse error or a handler exception is logged here
            // instead of leaving this method.
            ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), tag);
        }
    }
}
