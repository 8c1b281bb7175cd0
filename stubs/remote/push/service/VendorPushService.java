// Stand-in for the vendor push service of another app (the AIDL service BindingBridge binds by the vendor's package
// and class name). The real one cannot be had; this one answers each event with the event it was sent.
package remote.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import remote.push.aidl.PushServiceStub;
import remote.push.aidl.RemoteCallback;
import remote.push.aidl.RemoteEvent;

public class VendorPushService extends Service {
    public static final PushServiceStub BINDER = new PushServiceStub() {
        public void send(RemoteEvent event, RemoteCallback callback) throws RemoteException {
            if (callback != null) {
                callback.call(event);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }
}
