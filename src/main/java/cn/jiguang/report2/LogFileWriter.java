/*
 * Formats log messages into timestamped records and appends them to a file under the app's files
 * directory, doing the disk work on a background executor task. writeRecord builds the record text
 * and hands it to writeAsync. The queued task then creates the directory and file if needed, calls
 * rotateIfTooLarge and appends the record. The static fields dirName and fileName choose the path,
 * and lock serialises appending, rotation and clearLogDir so that a clear cannot interleave with a
 * write. clearLogDir deletes the directory's files and then the directory itself.
 */
package cn.jiguang.report2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.reflect.ProcessHelper;
import cn.jiguang.threadpool.ExecutorManager;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogFileWriter {

    public static String dirName = "";
    public static String fileName = "";
    public static boolean isTimeExpired = false;
    /**
     * Produces the timestamp put at the start of every record line. The English locale keeps any
     * month or day names the same whatever the device locale is.
     */
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat(H54dd08ac._se_v1("").intern(), Locale.ENGLISH);
    /**
     * The same monitor is taken by the write task, rotateIfTooLarge and clearLogDir. Java monitors
     * are reentrant, so rotateIfTooLarge can lock it again from inside the write task.
     */
    static final Object lock = new Object();

    public static void clearLogDir() {
        try {
            Context ctx = ContextHolder.getContext(null);
            // Leaves everything in place when a context exists and PendingCounter.hasNoPending
            // returns false.
            if (ctx != null && !PendingCounter.hasNoPending(ctx)) {
                LogHelper.debug(
                        H54dd08ac._se_v1("").intern(),
                        H54dd08ac._se_v1("").intern());
                return;
            }
            synchronized (lock) {
                if (ctx == null) {
                    return;
                }
                final File dir = new File(ctx.getFilesDir() + File.separator
                        + dirName + File.separator);
                // There is nothing to clear when the directory is absent.
                if (!dir.exists()) {
                    dir.delete();
                    return;
                }
                // listFiles returns null on an I/O error or when the path is not a directory, so
                // the loop is guarded. Only direct children are deleted, and File.delete removes a
                // directory only when it is empty.
                if (dir.listFiles() != null) {
                    for (final File f : dir.listFiles()) {
                        f.delete();
                    }
                }
                dir.delete();
            }
        } catch (Throwable e) {
            // Failures are logged and never rethrown to the caller.
            ErrorLogger.logThrowable(e,
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()),
                    H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Write log line to a file in a background thread.
     * @param line formatted record to append
     */
    private static void writeAsync(final String line) {
        try {
            ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (lock) {
                            // The context and path are resolved when the task runs, not when the
                            // record was built, so they use the values of dirName and fileName at
                            // that moment.
                            Context ctx = ContextHolder.getContext(null);
                            if (ctx == null) {
                                return;
                            }
                            File logFile = new File(ctx.getFilesDir() + File.separator
                                    + dirName + File.separator
                                    + fileName);
                            final File parentDir = logFile.getParentFile();
                            if (!parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            if (!logFile.exists()) {
                                logFile.createNewFile();
                                LogHelper.verbose(
                                        H54dd08ac._se_v1("").intern(),
                                        H54dd08ac._se_v1("").intern()
                                                + logFile.getName());
                            }

                            // Rotation runs before the append, so an oversized file is emptied
                            // first and the new record becomes its first line.
                            rotateIfTooLarge(logFile);
                            // Each record is followed by a terminator string, so consecutive
                            // records do not run together.
                            SafeFileStore.appendRawText(logFile, line + H54dd08ac._se_v1(
                                    "").intern());
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(
                                H54dd08ac._se_v1("").intern()),
                                H54dd08ac._se_v1("").intern());
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e,
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()),
                    H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Drops the record when msg is null, even if err is set. Otherwise it emits one prefixed line
     * per message line plus an optional stack trace, and queues the text for writeAsync.
     */
    public static void writeRecord(final String pkg, final String lvl,
                                   final String tagHint, final String msg,
                                   final Throwable err) {
        final String newline = H54dd08ac._se_v1("").intern();
        final String sep = H54dd08ac._se_v1("").intern();
        final String defaultTag = H54dd08ac._se_v1("").intern();
        // A null or whitespace-only tagHint falls back to defaultTag, which is also the tag used
        // by the Log.w fallback below.
        final String tag =
                (tagHint == null || tagHint.trim().equals(""))
                        ? defaultTag : tagHint;
        if (msg == null) {
            return;
        }
        try {
            final StringBuilder buf = new StringBuilder();
            final String ts = dateFormat.format(new Date());
            final String proc = ProcessHelper.getProcessName(ContextHolder.getContext());
            final int pid = android.os.Process.myPid();
            final long tid = Thread.currentThread().getId();
            // String.split treats newline as a regular expression and drops trailing empty pieces.
            // For example, a three-line message yields three records that share one timestamp,
            // pid, thread id and process name.
            final String[] lines = msg.split(newline);
            boolean first = true;
            for (final String l : lines) {
                // The separator goes only between lines, so the buffer neither starts nor ends
                // with one.
                if (!first) {
                    buf.append(newline);
                }
                buf.append(ts);
                buf.append(sep);
                buf.append(pid);
                buf.append(H54dd08ac._se_v1("").intern());
                buf.append(tid);
                buf.append(sep);
                buf.append(proc);
                buf.append(sep);
                buf.append(lvl);
                buf.append(sep);
                buf.append(pkg);
                buf.append(sep);
                buf.append(H54dd08ac._se_v1("").intern());
                buf.append(tag);
                buf.append(H54dd08ac._se_v1("").intern());
                buf.append(l);
                first = false;
            }
            // The stack trace is appended as one unprefixed block after the last record line.
            if (err != null) {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw);
                try {
                    err.printStackTrace(pw);
                } finally {
                    try {
                        pw.close();
                    } catch (Throwable ignored) {
                    }
                }
                buf.append(newline);
                buf.append(sw.toString());
            }
            if (!TextUtils.isEmpty(buf)) {
                // trim removes leading and trailing whitespace, including the line ending that
                // printStackTrace leaves after the last frame.
                writeAsync(buf.toString().trim());
            }
        } catch (Throwable t) {
            Log.w(defaultTag,
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern())
                            .append(t.getMessage()).toString());
        }
    }

    static void rotateIfTooLarge(final File f) {
        try {
            if (!f.exists()) {
                return;
            }
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. The unlocked check skips taking
            // the lock in the common small-file case.
            if (f.length() > ((long) 10 * 1024 * 1024)) {
                synchronized (lock) {
                    // The check is repeated under the lock because another thread may have rotated
                    // the file in between. A file of 10,485,761 bytes is deleted and recreated
                    // empty, and its old content is not kept.
                    if (f.exists()
                            && f.length() > ((long) 10 * 1024 * 1024)) {
                        f.delete();
                        f.createNewFile();
                        LogHelper.debug(
                                H54dd08ac._se_v1("").intern(),
                                H54dd08ac._se_v1("").intern());
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(H54dd08ac._se_v1("").intern(),
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern())
                            .append(ex.getMessage()).toString());
        }
    }
}
