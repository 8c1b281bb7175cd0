/*
 * Client-side Binder proxy for IdentifierService. Each call writes an interface token into a fresh
 * Parcel and sends a transaction to the remote binder. It then checks the reply for a remote
 * exception and reads the result: transaction 3 gives the OAID string, and transaction 1 gives an
 * int read as a boolean. Failures are logged and become null or false, and both parcels are
 * recycled in finally.
 */
package cn.jiguang.oaid;

import android.os.IBinder;
import android.os.Parcel;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

public class Proxy implements IdentifierService {
    private IBinder remote;

    public Proxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public String getOaid() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));
            this.remote.transact(3, obtain, obtain2, 0);
            // readException rethrows an exception reported by the remote side, and the catch turns
            // it into a null result.
            obtain2.readException();
            return obtain2.readString();
        } catch (Throwable th) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + th.getMessage());
            return null;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public boolean isLimitEnabled() {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        boolean z = false;
        try {
            obtain.writeInterfaceToken(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            // Any non-zero int counts as true, while zero or any failure leaves the result false.
            if (obtain2.readInt() != 0) {
                z = true;
            }
        } catch (Throwable th) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + th.getMessage());
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        return z;
    }
}
