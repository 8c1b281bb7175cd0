package cn.jiguang.config3;

import cn.jiguang.model2.ErrorMechanism;

// A throwable as it reached the SDK: the original, the thread it was thrown on, how it was caught, ANR or not.
final class ThrowableWrapper extends Throwable {
    private final ErrorMechanism mechanism;
    private final Throwable throwable;
    private final Thread thread;
    private final boolean anr;

    ThrowableWrapper(ErrorMechanism mechanism, Throwable throwable, Thread thread) {
        this(mechanism, throwable, thread, false);
    }

    ThrowableWrapper(ErrorMechanism mechanism, Throwable throwable, Thread thread, boolean anr) {
        this.mechanism = mechanism;
        this.throwable = throwable;
        this.thread = thread;
        this.anr = anr;
    }

    ErrorMechanism getMechanism() {
        return mechanism;
    }

    Throwable getThrowable() {
        return throwable;
    }

    Thread getThread() {
        return thread;
    }

    boolean isAnr() {
        return anr;
    }
}
