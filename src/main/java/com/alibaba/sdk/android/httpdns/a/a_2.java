/*
 * Holds one shared instance that starts a Beacon client for remote configuration and applies the
 * settings it receives to local switches. c builds the client, registers the update and error
 * listeners, and starts it polling. Config lists passed to b are filtered by key, and each
 * matching value is parsed as JSON with up to three fields routed to f, i and j. The tracker must
 * be set through a(HttpDnsTracker) before a config arrives, or f leaves tracking unchanged; f()
 * reports the flag that i maintains.
 */
package com.alibaba.sdk.android.httpdns.a;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import com.alibaba.sdk.android.beacon.Beacon;
import com.alibaba.sdk.android.httpdns.tracking.HttpDnsTracker;
import com.alibaba.sdk.android.httpdns.i;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class a_2 {
    /**
     * Volatile so that threads passing the unlocked check in a() see a fully constructed instance.
     */
    private volatile static a_2 a = null;
    private Context mContext = null;
    private HttpDnsTracker a_4 = null;
    private Beacon a_5 = null;
    /**
     * Starts true and keeps that value until a config field handled by i changes it.
     */
    private boolean m = true;

    private a_2() {

    }

    private final Beacon.OnUpdateListener a_6 = new a$1(this);

    private final Beacon.OnServiceErrListener a_7 = new Beacon.OnServiceErrListener() {
        @Override
        public void onErr(Beacon.Error error) {

                 // Builds the log text from the error's code and message, each after its own
                 // prefix.
                 StringBuilder sb = ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(error.errCode)
                .append(StringDecoder._se_v1("").intern()).append(error.errMsg);
            Log.e(StringDecoder._se_v1("").intern(), sb.toString());
        }
    };

    public static a_2 a() {
        if (a == null) {
            synchronized (a_2.class) {
                // The second check under the lock stops two threads that both saw null from
                // creating two instances.
                if (a == null) {
                    a = new a_2();
                }
            }
        }

        return a;
    }

    /**
     * Returns false for a null config, a non-matching key or a value that fails JSON parsing, and
     * true otherwise, including when the value is null. Fields handled before a parse exception
     * stay applied.
     */
    private boolean a(Beacon.Config config) {
        String thirdKey = StringDecoder._se_v1("").intern();
        String secondKey = StringDecoder._se_v1("").intern();
        String firstKey = StringDecoder._se_v1("").intern();
        boolean result = false;

        if (config == null) {
            return result;
        }

        // The do-while(false) lets each break skip setting result to true.
        do {
            if (!config.key.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
                break;
            }

            String value = config.value;

            if (value != null) {
                String message = StringDecoder._se_v1("").intern() + value;
                String tag = StringDecoder._se_v1("").intern();
                Log.d(tag, message);
                try {
                    JSONObject json = new JSONObject(value);
                    if (json.has(firstKey)) {
                        String firstValue = json.getString(firstKey);
                        f(firstValue);
                    }

                    if (json.has(secondKey)) {
                        String secondValue = json.getString(secondKey);
                        i(secondValue);
                    }

                    if (json.has(thirdKey)) {
                        String thirdValue = json.getString(thirdKey);
                        j(thirdValue);
                    }
                } catch (Exception ex) {
                    Log.e(tag, StringDecoder._se_v1("").intern(), ex);
                    break;
                }
            }

            result = true;
        } while (false);

        return result;
    }

    /**
     * A null or empty list does nothing and entries with other keys are skipped; matching entries
     * are applied in list order, so a later one overrides an earlier one.
     */
    final void b(List list) {
        if (list != null && list.size() != 0) {
            Iterator it = list.iterator();

            while (it.hasNext()) {
                Beacon.Config config = (Beacon.Config) it.next();
                if (config.key.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
                    this.a(config);
                }
            }

        }
    }

    /**
     * Any value other than the one constant enables tracking; returns false when the value is null
     * or no tracker is set.
     */
    private boolean f(String value) {
        boolean result = false;

        if (value != null) {
            if (a_4 == null) {
                return result;
            }

            String message = StringDecoder._se_v1("").intern() + value;
            Log.d(StringDecoder._se_v1("").intern(), message);
            if (value.equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
                a_4.setEnabled(false);
            } else {
                a_4.setEnabled(true);
            }

            result = true;
        }

        return result;
    }

    private void i(String value) {
        if (value != null) {
            String message = StringDecoder._se_v1("").intern() + value;
            Log.d(StringDecoder._se_v1("").intern(), message);
            // The flag becomes false only for a case-insensitive match of the constant, true for
            // any other value.
            this.m = !value.equalsIgnoreCase(StringDecoder._se_v1("").intern());
        }
    }

    private void j(String value) {
        if (value != null) {
              // Unlike f and i, this comparison is case-sensitive; an exact match passes false,
              // anything else true.
              com.alibaba.sdk.android.httpdns.b_2.a(!StringDecoder._se_v1("").intern().equals(value));
            i.e(StringDecoder._se_v1("").intern() + com.alibaba.sdk.android.httpdns.b_2.a());
        }
    }

    public void a(HttpDnsTracker handler) {
        this.a_4 = handler;
    }

    /**
     * The context is stored even when null, but then no client is built.
     */
    public void c(Context context, String extraValue) {
        this.mContext = context;

        if (context == null) {
            return;
        }

        HashMap<String, String> extras = new HashMap<>();

        extras.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        extras.put(StringDecoder._se_v1("").intern(), extraValue);


        // The loop interval of 7200000 ms is two hours between polls.
        this.a_5 = new Beacon.Builder().appKey(StringDecoder._se_v1("").intern())
                .appSecret(StringDecoder._se_v1("").intern())
                .loopInterval(7200000L)
                .extras(extras)
                .build();

        this.a_5.addUpdateListener(this.a_6);
        this.a_5.addServiceErrListener(this.a_7);
        // Starting with the application context keeps the client from holding the caller's
        // context.
        this.a_5.start(this.mContext.getApplicationContext());
    }

    public boolean f() {
        return this.m;
    }
}
