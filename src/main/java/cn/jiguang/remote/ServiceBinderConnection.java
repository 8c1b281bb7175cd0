/*
 * Holds the binder from a bound service for a thread that takes it from binderQueue. A disconnect
 * sets a volatile flag, so a waiting thread can see that no binder will arrive.
 */
package cn.jiguang.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderConnection implements ServiceConnection {

    /**
     * The capacity is one, so a second connect before the first binder is taken blocks the
     * callback in put.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

    // true once the service went away: nothing will arrive in binderQueue
    public volatile boolean connected;

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (Throwable th) {
            ErrorLogger.logError(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        // Being volatile, this write becomes visible to other threads without taking a lock.
        this.connected = true;
    }
}
