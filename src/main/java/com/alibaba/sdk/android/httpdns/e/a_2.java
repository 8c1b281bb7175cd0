/*
 * Holds a random 12-character session id built once per instance, and reports the current network
 * type as a string. The constructor fills the id and getSessionId reads it back.
 */
package com.alibaba.sdk.android.httpdns.e;

import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.Random;

public class a_2 {

    private String t;

    // Builds a random 12-character session id
    a_2() {
        try {
            // Each character comes from an index between 0 and 61 of a decoded string, so that
            // string must have at least 62 characters or charAt throws.
            Random random = new Random();
            char[] session = new char[12];
            for (int i = 0; i < session.length; i++) {
                session[i] = H54dd08ac._se_v1("").intern().charAt(random.nextInt(62));
            }
            t = new String(session);
        } catch (Exception e) {
            Log.d(H54dd08ac._se_v1("").intern(), e.getMessage(), e);
        }
    }

    public String getSessionId() {
        return t;
    }

    public static a_2 a() {
        return a$a.a;
    }

    // Returns the name of the current network type
    public String l() {
        int type = com.alibaba.sdk.android.httpdns.network.NetworkStatus.getInstance().getNetworkType();
        // Codes 1 to 4 each return their own label, and any other code falls through to the
        // default label.
        switch (type) {
            case 1:
                return H54dd08ac._se_v1("").intern();
            case 2:
                return H54dd08ac._se_v1("").intern();
            case 3:
                return H54dd08ac._se_v1("").intern();
            case 4:
                return H54dd08ac._se_v1("").intern();
            default:
                return H54dd08ac._se_v1("").intern();
        }
    }
}
