/*
 * Converts a Java stack trace into a list of StackFrame objects, each marked by isSdkClass from
 * its class name.
 */
package cn.jiguang.config3;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.model2.StackFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StackTraceParser {

    public StackTraceParser() {
    }

    /**
     * Returns null rather than an empty list for a null or empty array, and skips null elements. A
     * negative line number, which StackTraceElement uses for an unknown line, leaves the frame's
     * line unset.
     */
    List parseStackTrace(StackTraceElement[] stackTraceElements) {
        ArrayList frames = null;

        if (stackTraceElements != null && stackTraceElements.length > 0) {
            frames = new ArrayList();

            StackTraceElement[] elements = stackTraceElements;
            int len = elements.length;

            for (int i = 0; i < len; ++i) {
                StackTraceElement element = elements[i];
                if (element != null) {
                    String className = element.getClassName();
                    StackFrame frame = new StackFrame();
                    frame.setSdkClass(this.isSdkClass(className));
                    frame.setClassName(className);
                    frame.setMethodName(element.getMethodName());
                    frame.setFileName(element.getFileName());
                    if (element.getLineNumber() >= 0) {
                        frame.setLineNumber(element.getLineNumber());
                    }

                    frame.setNative(element.isNativeMethod());
                    frames.add(frame);
                }
            }

            // Frames are returned in the reverse order of the trace.
            Collections.reverse(frames);
        }

        // For a trace [handler, dispatch, main], the result is [main, dispatch, handler], with the
        // outermost caller first.
        return frames;
    }

    // True when the class name contains either of the two markers.
    boolean isSdkClass(String className) {
        // Null or empty names never match. The check is a plain substring test, so a marker may
        // appear anywhere in the name.
        if (className != null && !className.isEmpty()) {
            return className.contains(StringDecoder._se_v1("").intern())
                    || className.contains(StringDecoder._se_v1("").intern());
        } else {
            return false;
        }
    }
}
