/*
 * Passes the binder received when a bound service connects to another thread through a one-slot
 * blocking queue, and does nothing on disconnect.
 */
package cn.jiguang.binder2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import java.util.concurrent.LinkedBlockingQueue;

public class BinderServiceConnection implements ServiceConnection {
    /**
     * Capacity 1, so put waits while an earlier binder is still queued and untaken.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (Throwable e) {
            ErrorLogger.reportThrowable(e, ErrorLogger.builderOf(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
    }
}
