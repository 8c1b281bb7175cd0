package cn.jiguang.model2;

import java.util.List;

// The frames of one exception; an ANR trace is marked as a snapshot of the blocked thread.
public final class StackTrace {
    private final List<StackFrame> frames;
    private Boolean snapshot;

    public StackTrace(List<StackFrame> frames) {
        this.frames = frames;
    }

    public void setAnr(Boolean anr) {
        this.snapshot = anr;
    }

    public List<StackFrame> getFrames() {
        return frames;
    }

    public Boolean getSnapshot() {
        return snapshot;
    }
}
