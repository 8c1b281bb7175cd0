/*
 * Two-way binder object for the answer path. A service in another process gets an anonymous proxy
 * from asInterface, and the app's own subclass receives calls in onTransact. Calls go one way: the
 * sender does not wait and gets no reply.
 */
package remote.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// The callback the app hands the vendor service with each event; the service calls it with its answer.
public abstract class RemoteCallback extends Binder implements IInterface {
    static final String DESCRIPTOR = "remote.push.aidl.RemoteCallback";
    static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

    public RemoteCallback() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void call(RemoteEvent event) throws RemoteException;

    public static RemoteCallback asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // Same-process callbacks are used directly, without parceling.
        if (local instanceof RemoteCallback) {
            return (RemoteCallback) local;
        }
        return new RemoteCallback() {
            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void call(RemoteEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No presence flag is written, so call needs a non-null event. A null event
                    // throws NullPointerException here.
                    event.writeToParcel(data, 0);
                    // FLAG_ONEWAY with a null reply parcel means transact returns without waiting
                    // for the callee.
                    binder.transact(TRANSACTION_CALL, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        };
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_CALL) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException if the parcel's token is not this DESCRIPTOR.
        data.enforceInterface(DESCRIPTOR);
        call(RemoteEvent.CREATOR.createFromParcel(data));
        // No reply is written, which matches the one-way send.
        return true;
    }
}
