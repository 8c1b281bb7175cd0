package cn.jpush.android.local;

import cn.jpush.android.service.JPushMessageReceiver;

import java.lang.reflect.Field;

// For the tests: puts the app's receiver that JPushConstants keeps once found (its class name and instance) and
// hands back what was there, so that a test can put it back (the tests share one JVM).
public final class AppReceiverSwap {
    private AppReceiverSwap() {
    }

    public static Object[] put(String className, JPushMessageReceiver receiver) throws Exception {
        Object[] before = {field("messageReceiverClass").get(null), field("pushMessageReceiver").get(null)};
        field("messageReceiverClass").set(null, className);
        field("pushMessageReceiver").set(null, receiver);
        return before;
    }

    public static void restore(Object[] before) throws Exception {
        field("messageReceiverClass").set(null, before[0]);
        field("pushMessageReceiver").set(null, before[1]);
    }

    private static Field field(String name) throws Exception {
        Field field = JPushConstants.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
