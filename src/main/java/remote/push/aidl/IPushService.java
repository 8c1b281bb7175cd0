package remote.push.aidl;

import android.os.IInterface;
import android.os.RemoteException;

// The vendor push service's interface: it takes an event and answers through the callback.
public interface IPushService extends IInterface {
    String DESCRIPTOR = "remote.push.aidl.IPushService";

    void send(RemoteEvent event, RemoteCallback callback) throws RemoteException;
}
