/*
 * Wraps a service binder and reads one string from it in a single synchronous transaction that
 * sends only the interface token. Any failure is logged and gives an empty string.
 */
package cn.jiguang.remote;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

public class RemoteInfoProxy implements IInterface {
	private String descriptor;
	private IBinder remote;

    public RemoteInfoProxy(IBinder remote) {
        this.remote = remote;
        this.descriptor = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
    }

    /**
     * The context is only checked for null: a null context returns "" without calling the service,
     * and the context is otherwise unused.
     */
    public String queryInfo(Context context) {
        String r = "";
        if (context == null) {
            return r;
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(this.descriptor);
            // A blocking two-way call with no arguments, so the remote side must read just the
            // descriptor token.
            this.remote.transact(1, _data, _reply, 0);
            // Rethrows any exception written by the service. The catch keeps the empty default in
            // that case.
            _reply.readException();
            r = _reply.readString();
        } catch (Throwable th) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + th.getMessage());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return r;
    }

    public IBinder asBinder() {
        return null;
    }
}
