/*
 * Maps negative, zero and positive result codes to message strings held in a static SparseArray
 * that is filled once at class load, and getErrorMessage looks codes up in it.
 */
package cn.jiguang.deviceid;

import android.util.SparseArray;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.report2.LogHelper;

public class ErrorCodes {
    private static final SparseArray errorMessages = new SparseArray();

    static {
        errorMessages.put(0, H54dd08ac._se_v1("").intern());
        errorMessages.put(-1001, H54dd08ac._se_v1("").intern());
        errorMessages.put(-1000, H54dd08ac._se_v1("").intern());
        errorMessages.put(-998, H54dd08ac._se_v1("").intern());
        errorMessages.put(-997, H54dd08ac._se_v1("").intern());
        errorMessages.put(-996, H54dd08ac._se_v1("").intern());
        errorMessages.put(-994, H54dd08ac._se_v1("").intern());
        errorMessages.put(-993, H54dd08ac._se_v1("").intern());
        errorMessages.put(11, H54dd08ac._se_v1("").intern());
        errorMessages.put(1005, H54dd08ac._se_v1("").intern());
        errorMessages.put(1006, H54dd08ac._se_v1("").intern());
        errorMessages.put(1007, H54dd08ac._se_v1("").intern());
        errorMessages.put(1008, H54dd08ac._se_v1("").intern());
        errorMessages.put(1009, H54dd08ac._se_v1("").intern());
        errorMessages.put(10000, H54dd08ac._se_v1("").intern());
        errorMessages.put(102, H54dd08ac._se_v1("").intern());
        errorMessages.put(108, H54dd08ac._se_v1("").intern());
        errorMessages.put(1012, H54dd08ac._se_v1("").intern());
        errorMessages.put(1000, H54dd08ac._se_v1("").intern());
        // Code 1001's message appends CoreInitializer.actionSuffix at class load, so it reflects
        // that field's value when ErrorCodes is first initialised.
        errorMessages.put(1001, H54dd08ac._se_v1("").intern() + CoreInitializer.actionSuffix);
        errorMessages.put(1002, H54dd08ac._se_v1("").intern());
        errorMessages.put(10001, H54dd08ac._se_v1("").intern());
        errorMessages.put(10002, H54dd08ac._se_v1("").intern());
        errorMessages.put(10003, H54dd08ac._se_v1("").intern());
    }

    /**
     * Returns the message for a registered code; an unregistered code such as 5 is logged at debug
     * level with the code appended and yields null, so callers must handle a null result.
     */
    public static String getErrorMessage(int errorCode) {
        if (errorMessages.get(errorCode) == null) {
            String msg = H54dd08ac._se_v1("").intern() + errorCode;
            LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);
            return null;
        }
        return (String) errorMessages.get(errorCode);
    }
}
