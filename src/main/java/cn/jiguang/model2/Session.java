/*
 * Holds a session's start, end, state, counter and elapsed times; the identity and string fields
 * are fixed at construction. setEndTime and update change the mutable fields under one private
 * lock, while the getters read without it. The Date getters return clones, and copy builds a new
 * Session from the current values.
 */
package cn.jiguang.model2;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.device.DateUtil;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class Session {
    private final Date startTime;
    private final AtomicInteger counter;
    private final UUID sessionId;
    private final String appKey;
    private final String tag;
    private final Object lock = new Object();
    private SessionState state;
    private Date endTime;
    private Long elapsedMillis;
    private Double elapsedSeconds;
    private String label;
    private Boolean flag;

    public Session() {
        this(SessionState.ACTIVE, DateUtil.getNow(), DateUtil.getNow(), 0, UUID.randomUUID(), Boolean.TRUE, null, null, null, null, StringDecoder._se_v1("").intern());
    }

    /**
     * Arguments map to fields by position. status fills appKey, which getUserId returns, and the
     * appKey parameter fills tag, which getRelease returns.
     */
    public Session(SessionState sessionState, Date startTime, Date endTime, int counter, UUID sessionId, Boolean flag, Long elapsedMillis, Double elapsedSeconds, String status, String label, String appKey) {
        this.state = sessionState;
        this.startTime = startTime;
        this.endTime = endTime;
        this.counter = new AtomicInteger(counter);
        this.sessionId = sessionId;
        this.flag = flag;
        this.elapsedMillis = elapsedMillis;
        this.elapsedSeconds = elapsedSeconds;
        this.appKey = status;
        this.label = label;
        this.tag = appKey;
    }

    /**
     * Returns the absolute gap from the start in seconds. For example, a start of 10:00:00 and an
     * end of 10:01:30 give 90.0, and an end before the start also gives a positive value.
     */
    private double secondsSince(Date date) {
        return Math.abs((double) (date.getTime() - this.startTime.getTime())) / 1000.0D;
    }

    /**
     * Reads only the given date, not startTime: its epoch milliseconds, made positive if negative.
     * For example, 5000 ms before the epoch gives 5000.
     */
    private long millisSinceStart(Date date) {
        long millis = date.getTime();
        return millis < 0L ? Math.abs(millis) : millis;
    }

    /**
     * The copy gets a new counter with the current count but shares the same Date and UUID
     * objects. appKey and tag are passed in the positions that put them back in the same fields.
     */
    public Session copy() {
        return new Session(this.state, this.startTime, this.endTime, this.counter.get(), this.sessionId, this.flag, this.elapsedMillis, this.elapsedSeconds, this.appKey, this.label, this.tag);
    }

    public Date getStartTime() {
        return this.startTime == null ? null : (Date) this.startTime.clone();
    }

    /**
     * A null argument means now. The flag is cleared and ACTIVE becomes ENDED, while CRASHED and
     * ENDED stay as they are. Both elapsed values are then recomputed from the new end time.
     */
    public void setEndTime(Date endTime) {
        synchronized (this.lock) {
            this.flag = null;
            if (this.state == SessionState.ACTIVE) {
                this.state = SessionState.ENDED;
            }

            this.endTime = endTime == null ? DateUtil.getNow() : endTime;
            if (this.endTime != null) {
                this.elapsedSeconds = this.secondsSince(this.endTime);
                this.elapsedMillis = this.millisSinceStart(this.endTime);
            }
        }

    }

    // Applies the given changes and restamps the end time when anything changed.
    public boolean update(SessionState sessionState, String label, boolean flag) {
        // For example, update(null, null, false) changes nothing and returns false.
        boolean updated;
        synchronized (this.lock) {
            updated = false;
            if (sessionState != null) {
                this.state = sessionState;
                updated = true;
            }

            if (label != null) {
                this.label = label;
                updated = true;
            }

            if (flag) {
                this.counter.addAndGet(1);
                updated = true;
            }

            // Only elapsedMillis is refreshed here; elapsedSeconds keeps the value from the last
            // setEndTime.
            if (updated) {
                this.flag = null;
                Date now = DateUtil.getNow();
                this.endTime = now;
                if (now != null) {
                    this.elapsedMillis = this.millisSinceStart(now);
                }
            }
        }

        return updated;
    }

    public UUID getSessionId() {
        return this.sessionId;
    }

    /**
     * TRUE for a new default session; setEndTime and any update that changes something set it to
     * null.
     */
    public Boolean getFlag() {
        return this.flag;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    public int getCounter() {
        return this.counter.get();
    }

    public SessionState getState() {
        return this.state;
    }

    public Long getElapsedMillis() {
        return this.elapsedMillis;
    }

    public Double getElapsedSeconds() {
        return this.elapsedSeconds;
    }

    public Date getEndTime() {
        // The field is read once into a local, so a concurrent writer cannot null it between the
        // check and the clone.
        Date endTime = this.endTime;
        return endTime != null ? (Date) endTime.clone() : null;
    }

    public void refreshEndTime() {
        this.setEndTime(DateUtil.getNow());
    }

    public String getUserId() {
        return this.appKey;
    }

    public String getEnvironment() {
        return this.label;
    }

    public String getRelease() {
        return this.tag;
    }

    public enum SessionState {
        ACTIVE, ENDED, CRASHED
    }
}
