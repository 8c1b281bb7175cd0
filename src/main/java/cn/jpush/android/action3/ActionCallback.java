/*
 * A timer task that, once run by a Timer, logs a warning and reports its stored message as failed
 * to the stored dispatcher through onMessageFailed, passing the stored context.
 */
package cn.jpush.android.action3;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;

import java.util.TimerTask;

class ActionCallback extends TimerTask {
    final PushActionHandler dispatcher;
    final Context context;
    final PushMessage message;

    ActionCallback(PushActionHandler dispatcher, Context context, PushMessage message){
        this.dispatcher = dispatcher;
        this.context  = context;
        this.message = message;
    }

    @Override
    public void run() {
        Logger.ww(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        dispatcher.onMessageFailed(context, message);
    }
}
