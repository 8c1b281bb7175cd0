/*
 * A HandlerThread with the given name and no behaviour added.
 */
package cn.jiguang.report3;

import android.os.HandlerThread;

class ReportHandlerThread extends HandlerThread {
    ReportHandlerThread(String name) {
        super(name);
    }
}
