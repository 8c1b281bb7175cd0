package cn.jiguang.model2;

// An ANR: the main thread did not answer in time; carries that thread's stack.
public final class AnrError extends Throwable {
    private final Thread thread;

    public AnrError(String message, Thread thread) {
        super(message);
        this.thread = thread;
        setStackTrace(thread.getStackTrace());
    }

    public Thread getThread() {
        return thread;
    }
}
