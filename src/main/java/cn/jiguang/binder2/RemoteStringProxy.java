/*
 * Client-side wrapper around a remote binder that makes one synchronous call with transaction code
 * 1 and reads back a single string, using an interface token decrypted in the constructor.
 */
package cn.jiguang.binder2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

public class RemoteStringProxy implements IInterface {
    private IBinder binder;
    private String desc;

    public RemoteStringProxy(IBinder iBinder) {
        this.binder = iBinder;
        this.desc = DeviceInfo.decryptValue(StringDecoder._se_v1("").intern());
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    public String fetchString() {
        String result = "";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(this.desc);
            // Flags 0 make the call synchronous, so reply is filled when transact returns.
            binder.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } catch (Exception e) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            reply.recycle();
            data.recycle();
        }
        // Stays empty when the call, the remote exception check or the string read throws.
        return result;
    }
}
