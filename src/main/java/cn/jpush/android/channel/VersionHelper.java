package cn.jpush.android.channel;

import java.util.LinkedList;

// The ids of the notifications shown, oldest first (NotificationHelper keeps at most the maximum count).
public class VersionHelper {
    private static final LinkedList<Integer> ids = new LinkedList<>();

    public static synchronized int getCurrentCount() {
        return ids.size();
    }

    // the oldest id, taken out; 0 when there is none
    public static synchronized Integer poll() {
        Integer id = ids.poll();
        return id == null ? 0 : id;
    }

    public static synchronized void add(int id) {
        ids.add(id);
    }

    public static synchronized boolean contains(int id) {
        return ids.contains(id);
    }
}
