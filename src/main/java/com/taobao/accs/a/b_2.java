/*
 * Serves as the ServiceConnection for a_2's bind path. Once connected, it wraps the binder in a
 * Messenger, sends one Message that carries the intent as a parcelable, then unbinds and records
 * the delivery. A disconnect also unbinds and records an error code derived from d. Both callbacks
 * record only when the connected component's package equals the source context's package.
 */
package com.taobao.accs.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.accs.utl.k;

final class b_2 implements ServiceConnection {
    final Intent a;
    final Context b;
    final Context c;
    /**
     * This is the offset for the disconnect error code. a_2 passes 0, which yields
     * UtilityImpl.a(-3).
     */
    final int d;

    b_2(Intent intent, Context appContext, Context sourceContext, int defErr) {
        this.a = intent;
        this.b = appContext;
        this.c = sourceContext;
        this.d = defErr;
    }

    // Hands the intent to the bound service, then unbinds and reports
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        String event = H54dd08ac._se_v1("").intern();
        String module = H54dd08ac._se_v1("").intern();
        ALog.d(a_2.TAG, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), name.toString());

        try {
            Messenger messenger = new Messenger(service);
            Message message = new Message();
            message.getData().putParcelable(H54dd08ac._se_v1("").intern(), a);
            messenger.send(message);
        } catch (Throwable t) {
            ALog.e(a_2.TAG, H54dd08ac._se_v1("").intern(), t, new Object[0]);
        } finally {
            try {
                b.unbindService(this);
            } catch (Throwable t) {

            }

            // Because this runs in finally, the delivery is recorded even when sending threw.
            if(c.getPackageName().equals(name.getPackageName())) {
                k.a(module, event, name.getClassName());
            }

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        String event = H54dd08ac._se_v1("").intern();
        ALog.d(a_2.TAG, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), name.toString());

        try {
            b.unbindService(this);
        } catch (Throwable t) {

        }

        if(c.getPackageName().equals(name.getPackageName())) {
            String serviceName = name.getClassName();
            // With d set to 0 by a_2, this gives code -3, alongside -2 for a failed bind and -1
            // for a thrown error in a_2.
            String error = UtilityImpl.a(d - 3);
            k.a(H54dd08ac._se_v1("").intern(), event, serviceName, error, H54dd08ac._se_v1("").intern());
        }
    }
}
