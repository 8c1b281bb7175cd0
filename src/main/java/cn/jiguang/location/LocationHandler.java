/*
 * Runs one location request on the looper it is given. Message 1003 registers the helper's
 * listener for the helper's provider and queues 1001 as a 30 s deadline. The helper's
 * locationManager, provider and locationListener must be set before 1003 is sent.
 */
package cn.jiguang.location;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.report2.LogHelper;

// 1003: listen on the chosen provider for at most 30 s; 1001 (time out), 1004 (no provider), 1005 (a fix came): stop
@SuppressLint("MissingPermission")
class LocationHandler extends Handler {
    final LocationHelper helper;

    LocationHandler(LocationHelper helper, Looper looper) {
        super(looper);
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                try {
                    // Updates are asked for every 1000 ms with no minimum distance, and are
                    // delivered on this handler's looper, so LocationCallback runs on the thread
                    // that handles these messages.
                    this.helper.locationManager.requestLocationUpdates(this.helper.provider, 1000L, 0f, this.helper.locationListener, getLooper());
                    sendEmptyMessageDelayed(1001, 30000L);
                } catch (Throwable e) {
                    // A missing permission or an unknown provider throws here, before the deadline
                    // is queued, so stopping at once leaves nothing waiting.
                    LogHelper.warn("LocationHandler", "no location updates: " + e);
                    this.helper.stop();
                }
                break;
            case 1001:
            case 1004:
            case 1005:
                this.helper.stop();
                break;
            default:
                break;
        }
    }
}
