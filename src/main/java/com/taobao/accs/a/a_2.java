/*
 * Delivers an intent to a service. When v.a is true for the application context it binds to the
 * service, and otherwise it starts the service directly. Outcomes are recorded through k.a only
 * when the target component's package matches the caller's own package. On the bind path, b_2
 * takes over delivery and sends the intent once connected.
 */
package com.taobao.accs.a;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.accs.utl.k;
import com.taobao.accs.utl.v;

public class a_2 {
    public static final String TAG = "";

    // Binds or starts the service described by the intent and reports the outcome
    public static void a(Context context, Intent intent) {
        String event = H54dd08ac._se_v1("").intern();
        String module = H54dd08ac._se_v1("").intern();

        // A null context or intent is logged and ignored, and nothing is recorded.
        if(context == null || intent == null) {
            ALog.e(TAG, H54dd08ac._se_v1("").intern(), new Object[0]);
            return;
        }

        Context applicationContext = context.getApplicationContext();
        String serviceName = null;
        String pkg = null;

        try {
            // An intent without a component gets an empty package, so it never matches the
            // caller's package and no outcome is recorded for it.
            if(intent.getComponent() == null) {
                serviceName = intent.toString();
                pkg = "";
            } else {
                serviceName = intent.getComponent().getClassName();
                pkg = intent.getComponent().getPackageName();
            }

            if(v.a(applicationContext)) {
                ALog.i(TAG, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), intent.toString());
                // A failed bind is recorded with error code -2, under the same package rule. A
                // successful bind leaves any recording to b_2's callbacks.
                if(!applicationContext.bindService(intent, new b_2(intent, applicationContext, context, 0), 1)
                    && context.getPackageName().equals(pkg)) {
                    k.a(module, event, intent.toString(), UtilityImpl.a(-2), H54dd08ac._se_v1("").intern());
                }
            } else {
                ALog.i(TAG, H54dd08ac._se_v1("").intern());
                applicationContext.startService(intent);
                if(context.getPackageName().equals(pkg)) {
                    k.a(module, event, serviceName);
                }
            }
        } catch (Throwable t) {
            // Any throwable is logged and recorded with error code -1, again only for the caller's
            // own package.
            ALog.e(TAG, H54dd08ac._se_v1("").intern(), t, new Object[0]);
            if(context.getPackageName().equals(pkg)) {
                k.a(module, event, intent.toString(), UtilityImpl.a(-1), H54dd08ac._se_v1("").intern());
            }
        }

    }
}
