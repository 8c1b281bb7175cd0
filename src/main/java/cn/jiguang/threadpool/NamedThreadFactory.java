/*
 * Creates pool threads named with a fixed prefix, the lowercased sub (or a fixed default name when
 * sub is empty), a fixed separator and a running number starting at 1. Each thread is made
 * non-daemon with priority 5, and creation is tried twice before giving up.
 */
package cn.jiguang.threadpool;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    /**
     * Shared by both attempts in newThread, so a failed first attempt uses up its number. If
     * number 1 fails, the retry is named with 2.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String sub) {
        SecurityManager s = System.getSecurityManager();
        // New threads join the security manager's thread group when one is installed, otherwise
        // the group of the thread that built the factory.
        this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        String name = TextUtils.isEmpty(sub) ? H54dd08ac._se_v1("").intern() : sub.toLowerCase();
        namePrefix = ErrorLogger.concat(H54dd08ac._se_v1("").intern(), name, H54dd08ac._se_v1("").intern());
    }

    public Thread newThread(Runnable r) {
        Thread t = null;
        try {
            String name = namePrefix + threadCounter.getAndIncrement();
            // A stack size of 0 requests the platform default.
            t = new Thread(group, r, name, 0);
            // Daemon status is inherited from the creating thread, so it is cleared here to keep
            // pool threads non-daemon.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // Priority is inherited from the creating thread and is reset to 5
            // (Thread.NORM_PRIORITY). setPriority still caps this at the group's maximum.
            if (t.getPriority() != 5) {
                t.setPriority(5);
            }
        } catch (Throwable th) {
            String msg = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(th.getMessage()).toString();
            String tag = H54dd08ac._se_v1("").intern();
            LogHelper.error(tag, msg);
            // The retry uses the same steps as the first attempt. If it also fails, t stays null
            // and null is returned, which ThreadPoolExecutor treats as a failure to add a worker.
            try {
                String name = new StringBuilder().append(this.namePrefix).append(this.threadCounter.getAndIncrement()).toString();
                t = new Thread(this.group, r, name, 0);
                if (t.isDaemon()) {
                    t.setDaemon(false);
                }
                if (t.getPriority() != 5) {
                    t.setPriority(5);
                }
            } catch (Throwable th0) {
                String msg0 = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(th0.getMessage()).toString();
                LogHelper.error(tag, msg0);
            }
        }
        return t;
    }
}
