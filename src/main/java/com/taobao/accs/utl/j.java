package com.taobao.accs.utl;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

public class j {
    private static final String KEY_UTDID = "utdid";

    // The device's id for usage tracking: made once (random, 24 characters) and kept
    public static synchronized String c(Context context) {
        String utdid = UtilityImpl.prefs(context).getString(KEY_UTDID, null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            UtilityImpl.a(context, KEY_UTDID, utdid);
        }
        return utdid;
    }
}
