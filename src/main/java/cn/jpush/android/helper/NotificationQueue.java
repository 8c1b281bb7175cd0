package cn.jpush.android.helper;

// Sequence numbers of the push requests (tag/alias, vendor token registration): the current time in
// milliseconds, raised past the last number given so that no two requests share one.
public class NotificationQueue {
    private static long last;

    public static synchronized long nextId() {
        last = Math.max(last + 1, System.currentTimeMillis());
        return last;
    }
}
