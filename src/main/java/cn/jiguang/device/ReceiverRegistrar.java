/*
 * Wraps Context.registerReceiver so callers pass one exported flag. The flag is turned into
 * RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED on API 33 and later, and dropped on older systems.
 */
package cn.jiguang.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

/**
 * Registers broadcast receivers, saying whether other apps may send to them where Android asks for it.
 */
public class ReceiverRegistrar {

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                          String permission, Handler handler, boolean exported) {
        // The RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED constants exist only from API 33. Below
        // that, the overload without flags is used and the exported argument has no effect.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, permission, handler,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, permission, handler);
    }

    /**
     * Shortcut with no sender permission and no handler. With a null handler, Android delivers
     * broadcasts on the main thread.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        return registerReceiver(context, receiver, filter, null, null, exported);
    }
}
