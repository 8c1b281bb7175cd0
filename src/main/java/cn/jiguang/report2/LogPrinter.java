package cn.jiguang.report2;

import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.internal.JConstants;

public class LogPrinter {
    public static void printLog(String tag, String msg, boolean flag, int level, String className, Throwable tr) {
        boolean timeExpired;
        try {
            timeExpired = LogFileWriter.isTimeExpired;
        } catch (Throwable th) {
            return;
        }
        String logTag = H54dd08ac._se_v1("").intern();
        try {
            if (timeExpired) {
                switch (level) {
                case 2:
                    LogFileWriter.writeRecord(H54dd08ac._se_v1("").intern(), logTag + tag, msg, className, tr);
                    break;
                case 3:
                    LogFileWriter.writeRecord(H54dd08ac._se_v1("").intern(), logTag + tag, msg, className, tr);
                    break;
                case 4:
                    LogFileWriter.writeRecord(H54dd08ac._se_v1("").intern(), logTag + tag, msg, className, tr);
                    break;
                case 5:
                    LogFileWriter.writeRecord(H54dd08ac._se_v1("").intern(), logTag + tag, msg, className, tr);
                    break;
                case 6:
                    LogFileWriter.writeRecord(H54dd08ac._se_v1("").intern(), logTag + tag, msg, className, tr);
                    break;
                default:
                    break;
                }
            }
            boolean isPrint = false;
            try {
                isPrint = JConstants.CMD_TO_PRINT_ALL_LOG;
            } catch (Throwable th) {
            }
            // unless every log is forced on, filter by debug mode, flag and level
            if (!isPrint) {
                if (!JConstants.DEBUG_MODE && level < 5) {
                    return;
                }
                if (flag && level < 6) {
                    return;
                }
                if (!isLevelLoggable(level)) {
                    return;
                }
            }
        } catch (Throwable th) {
            return;
        }
        String sp2 = H54dd08ac._se_v1("").intern();
        String msgStr = H54dd08ac._se_v1("").intern();
        try {
            switch (level) {
            case 2:
                Log.v(logTag + tag, msgStr + msg + sp2 + className, tr);
                return;
            case 3:
                Log.d(logTag + tag, msgStr + msg + sp2 + className, tr);
                return;
            case 4:
                Log.i(logTag + tag, msgStr + msg + sp2 + className, tr);
                return;
            case 5:
                Log.w(logTag + tag, msgStr + msg + sp2 + className, tr);
                return;
            case 6:
                Log.e(logTag + tag, msgStr + msg + sp2 + className, tr);
                return;
            default:
                return;
            }
        } catch (Throwable th2) {
        }
    }

    private static boolean isLevelLoggable(int level) {
        return level >= 2;
    }
}
