/*
 * Fetches an OAID from a service in another package over Binder. getOaid first starts the service
 * with an explicit intent carrying the caller's package name. It then binds with a similar intent
 * and waits on the connection's queue for a binder, which it wraps in Proxy to read the OAID and
 * the limit flag before unbinding. The package, class, action and extra keys all come from
 * DeviceInfo.decryptValue, and every caught failure ends in an empty string.
 */
package cn.jiguang.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.remote.ServiceBinderConnection;
import cn.jiguang.report2.LogHelper;

public class OaidServiceClient {
    Context context;
    /**
     * The binder for each bind arrives through this object's binderQueue, and the same connection
     * is reused on every call.
     */
    ServiceBinderConnection connection = new ServiceBinderConnection();
    String servicePackage = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());

    public OaidServiceClient(Context context) {
        this.context = context;
    }

    private void startOaidService(String packageName) {
        Intent intent = new Intent();
        intent.setClassName(this.servicePackage, DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));
        intent.setAction(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));
        intent.putExtra(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()), packageName);
        try {
            intent.putExtra(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()), true);
            // A null result means no service was started, but it is not treated as an error, and
            // getOaid still tries to bind.
            if (this.context.startService(intent) != null) {
                return;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    public String getOaid() {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            String packageName = this.context.getPackageName();
            startOaidService(packageName);
            Intent intent = new Intent();
            intent.setClassName(this.servicePackage, DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));
            intent.setAction(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));
            intent.putExtra(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()), packageName);
            // When bindService returns false, nothing is taken from the queue and the method falls
            // through to return an empty string.
            if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                String oaid = "";
                try {
                    // Blocks until onServiceConnected hands over the binder.
                    IdentifierService identifierService = new Proxy((IBinder)this.connection.binderQueue.take());
                    // Proxy.getOaid returns null when its transaction fails, so this method can
                    // return null as well as an empty string.
                    oaid = identifierService.getOaid();
                    identifierService.isLimitEnabled();
                    this.context.unbindService(this.connection);
                    return oaid;
                } catch (Throwable th) {
                    try {
                        LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + th.getMessage());
                    } finally {
                        // Unbinding sits in finally, so the binding is released even if logging
                        // throws.
                        this.context.unbindService(this.connection);
                    }
                    return "";
                }
            }
        } catch (Throwable th2) {
            ErrorLogger.logError(th2, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
        return "";
    }
}
