/*
 * Snapshot of one thread taken while a crash is recorded. Id, priority, name, state and daemon
 * flag are read from the Thread in the constructor; the caller supplies the crashed and current
 * flags. The thread must be non-null.
 */
package cn.jiguang.model2;

// One live thread at the time of a crash.
public final class CauseRecord {
    private final Long id;
    private final Integer priority;
    private final String name;
    private final String state;
    private final Boolean crashed;
    private final Boolean current;
    private final Boolean daemon;
    private ErrorMechanism exceptionCause;

    public CauseRecord(Thread thread, boolean crashed, boolean current) {
        this.id = thread.getId();
        this.priority = thread.getPriority();
        this.name = thread.getName();
        // Stores the enum constant's name, e.g. "RUNNABLE" or "WAITING", as text rather than the
        // Thread.State itself.
        this.state = thread.getState().name();
        this.crashed = crashed;
        this.current = current;
        this.daemon = thread.isDaemon();
    }

    public Long getId() {
        return id;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public Boolean getCrashed() {
        return crashed;
    }

    public Boolean getCurrent() {
        return current;
    }

    /**
     * exceptionCause has no setter in this class, so it reads back as it was initialised.
     */
    public ErrorMechanism getExceptionCause() {
        return exceptionCause;
    }

    public Boolean getDaemon() {
        return daemon;
    }
}
