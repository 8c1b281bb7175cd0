/*
 * Gives ConfigManager a reflective key lookup whose class and method names come from
 * StringDecryptor.
 */
package com.umeng.ut.codec2;

import apkmanager.stringen.v1.StringDecryptor;

import com.umeng.ut.crypto.Logger2;

class Reflect {
    // calls a static (String, String) getter by reflection; returns the default on failure
    static String get(String key, String defaultValue) {
        try {
            Class cls = Class.forName(StringDecryptor._se_v1("").intern());
            String methodName = StringDecryptor._se_v1("");
            methodName = methodName.intern();
            Class[] parameterTypes = new Class[]{String.class, String.class};
            // On success the method's return value, even null, replaces the default; the receiver
            // argument is ignored for a static method.
            defaultValue = (String) cls.getMethod(methodName, parameterTypes).invoke(cls, new Object[]{key, defaultValue});
        } catch (Exception e) {
            // Failures are only logged, and only when Logger2 tracing is on.
            Logger2.traceError("", e, new Object[0]);
        }
        return defaultValue;
    }
}
