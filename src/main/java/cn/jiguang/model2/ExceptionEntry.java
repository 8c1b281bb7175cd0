/*
 * Mutable record that the crash parser fills through setters and the report reads through getters.
 * Nothing is validated, so a field never set reads back null.
 */
package cn.jiguang.model2;

// One throwable of a crash chain: class (type), message (value), package (module), thread, frames, mechanism.
public final class ExceptionEntry {
    private String type;
    private String value;
    private String module;
    private Long threadId;
    private StackTrace stackTrace;
    private ErrorMechanism mechanism;

    public void setStackTrace(StackTrace stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setThreadId(Long threadId) {
        this.threadId = threadId;
    }

    public void setClassName(String className) {
        this.type = className;
    }

    public void setMechanism(ErrorMechanism mechanism) {
        this.mechanism = mechanism;
    }

    public void setPackageName(String packageName) {
        this.module = packageName;
    }

    public void setMessage(String message) {
        this.value = message;
    }

    public StackTrace getStackTrace() {
        return stackTrace;
    }

    /**
     * Despite its name, this returns the ErrorMechanism passed to setMechanism; it is the same
     * type CauseRecord uses.
     */
    public ErrorMechanism getExceptionCause() {
        return mechanism;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getModule() {
        return module;
    }

    public Long getThreadId() {
        return threadId;
    }
}
