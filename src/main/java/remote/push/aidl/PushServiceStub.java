/*
 * asInterface returns the local object when the binder lives in this process, so calls skip
 * marshalling. Otherwise it returns a Proxy that writes the call into a Parcel. Proxy.send and
 * onTransact must use the same wire order: interface token, an int presence flag, the event when
 * present, then the callback binder.
 */
package remote.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Binder side of IPushService (what an AIDL compiler makes): the service extends it, clients use asInterface.
public abstract class PushServiceStub extends Binder implements IPushService {
    static final int TRANSACTION_SEND = IBinder.FIRST_CALL_TRANSACTION;

    public PushServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IPushService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A binder from this process returns its own object, so send is a direct call.
        return local instanceof IPushService ? (IPushService) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other code, including the system's interface query, goes to Binder's default
        // handling.
        if (code != TRANSACTION_SEND) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // A flag of 0 means the caller passed a null event.
        RemoteEvent event = data.readInt() != 0 ? RemoteEvent.CREATOR.createFromParcel(data) : null;
        send(event, RemoteCallback.asInterface(data.readStrongBinder()));
        // Marks success, which the proxy's readException checks.
        reply.writeNoException();
        return true;
    }

    private static class Proxy implements IPushService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return remote;
        }

        public void send(RemoteEvent event, RemoteCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(event != null ? 1 : 0);
                if (event != null) {
                    event.writeToParcel(data, 0);
                }
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                remote.transact(TRANSACTION_SEND, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
