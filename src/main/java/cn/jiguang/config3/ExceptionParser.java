/*
 * Turns a throwable and its cause chain into a list of ExceptionEntry records for reporting.
 * collectChain walks the chain, unwrapping each ThrowableWrapper to take its mechanism, thread and
 * ANR flag, and calls buildEntry once for each distinct throwable it reaches. parse copies the
 * resulting deque into a list. buildEntry converts the stack trace through the injected
 * StackTraceParser and drops the entry when the thread fails isSdkThread and no frame passes
 * containsSdkFrame.
 */
package cn.jiguang.config3;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.model2.ErrorMechanism;
import cn.jiguang.model2.ExceptionEntry;
import cn.jiguang.model2.StackFrame;
import cn.jiguang.model2.StackTrace;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ExceptionParser {
    private final StackTraceParser stackTraceParser;

    public ExceptionParser(StackTraceParser parser) {
        this.stackTraceParser = parser;
    }

    /**
     * Returns null only when parsed frames exist and neither the thread nor any frame qualifies; a
     * throwable with no parsed frames still yields an entry with class, package and message but no
     * stack trace.
     */
    private ExceptionEntry buildEntry(Throwable e, ErrorMechanism header, Thread t, boolean anr) {
        Package pkg = e.getClass().getPackage();
        String className = e.getClass().getName();
        ExceptionEntry errorEntry = new ExceptionEntry();
        java.lang.String message = e.getMessage();
        if (pkg != null) {
            // The package name joined with a looked-up separator string is cut out of the fully
            // qualified class name, so the package and the remaining name are stored in separate
            // fields.
            className = className.replace(pkg.getName() + StringDecryptor._se_v1("").intern(), "");
        }
        String packageName = pkg != null ? pkg.getName() : null;
        List<StackFrame> stackFrames = this.stackTraceParser.parseStackTrace(e.getStackTrace());
        if (stackFrames != null && !stackFrames.isEmpty()) {
            // frames from outside the SDK on a foreign thread are not reported
            if (!isSdkThread(t) && !containsSdkFrame(stackFrames)) {
                return null;
            }
            StackTrace stackTrace = new StackTrace(stackFrames);
            if (anr) {
                stackTrace.setAnr(Boolean.TRUE);
            }
            errorEntry.setStackTrace(stackTrace);
        }
        if (t != null) {
            errorEntry.setThreadId(Long.valueOf(t.getId()));
        }
        errorEntry.setClassName(className);
        errorEntry.setMechanism(header);
        errorEntry.setPackageName(packageName);
        errorEntry.setMessage(message);
        return errorEntry;
    }

    private List toList(Deque deque) {
        return new ArrayList<>(deque);
    }

    List parse(Throwable e) {
        return toList(collectChain(e));
    }

    /**
     * Matches on a substring of the thread name; a thread whose name is null never matches.
     */
    boolean isSdkThread(Thread thread) {
        if (thread.getName() != null) {
            return thread.getName().contains(StringDecryptor._se_v1("").intern());
        }
        return false;
    }

    /**
     * Returns true at the first frame whose isSdkFrame is true; an empty list, or one with no such
     * frame, gives false.
     */
    boolean containsSdkFrame(List list) {
        boolean found = false;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return found;
            }
            StackFrame stackFrame = (StackFrame) it.next();
            if (found || stackFrame.isSdkFrame()) {
                found = true;
            } else {
                found = false;
            }
            if (found) {
                return found;
            }
        }
    }

    /**
     * The identity-based set ends the walk when a throwable repeats, so a cause chain that loops
     * back on itself stops instead of running forever.
     */
    Deque collectChain(Throwable e) {
        boolean anr = false;
        Deque linkedList = new ArrayDeque();
        Set hashSet = new HashSet();
        Throwable current = e;
        // the outermost throwable ends up last; a wrapper is replaced by the throwable it carries
        while (current != null && hashSet.add(current)) {
            Thread currentThread;
            ErrorMechanism header;
            Throwable cause;
            if (current instanceof ThrowableWrapper) {
                ThrowableWrapper wrapper = (ThrowableWrapper) current;
                header = wrapper.getMechanism();
                cause = wrapper.getThrowable();
                currentThread = wrapper.getThread();
                anr = wrapper.isAnr();
            } else {
                // A plain throwable is attributed to the calling thread, with no mechanism and the
                // ANR flag cleared.
                currentThread = Thread.currentThread();
                header = null;
                cause = current;
                anr = false;
            }
            ExceptionEntry entry = buildEntry(cause, header, currentThread, anr);
            if (entry != null) {
                // Example: a wrapper carrying A, where A is caused by B, builds A first and then
                // B, and addFirst leaves the deque as [B, A].
                linkedList.addFirst(entry);
            }
            // The walk follows the cause of the unwrapped throwable, so no entry is ever built for
            // the wrapper object itself.
            current = cause.getCause();
        }
        return linkedList;
    }
}
