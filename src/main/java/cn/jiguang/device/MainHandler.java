/*
 * Runs Runnables on the Android main thread through one singleton Handler and tracks each
 * scheduled task by key in a shared concurrent map. post gives each runnable a fresh key built
 * from a prefix and a sequence number. postDelayed uses the caller's key, so scheduling again
 * under the same key first removes the earlier task from the Handler. Each Task removes its own
 * map entry once it has run, even if the work throws.
 */
package cn.jiguang.device;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MainHandler {
    /**
     * This field is assigned only in the constructor, which runs once when Holder is first loaded
     * through getInstance.
     */
    private static volatile Handler handler;
    private static final AtomicInteger sequence = new AtomicInteger(0);
    /**
     * The initial capacity is 32. Entries stay until their task runs or a later postDelayed with
     * the same key replaces them.
     */
    final static ConcurrentHashMap<String, Task> pending = new ConcurrentHashMap<>(32);

    MainHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * This is called from inside ConcurrentHashMap.compute, so cancelling the old task and
     * returning its replacement happen as one update of that key's entry.
     */
    private static Task replaceTask(Runnable runnable, String key, String tag, Task prev) {
        if (prev != null) {
            handler.removeCallbacks(prev);
        }
        return new Task(runnable, key);
    }

    public static MainHandler getInstance() {
        return Holder.instance;
    }

    public void post(Runnable runnable) {
        if (runnable != null) {
            // getAndIncrement is atomic, so concurrent posts get distinct numbers (0, 1, 2, ...)
            // appended to the decoded prefix.
            String key = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(sequence.getAndIncrement()).toString();
            Task task = new Task(runnable, key);
            pending.put(key, task);
            handler.post(task);
        }
    }

    public void postDelayed(String key, Runnable runnable, long delay) {
        if (runnable != null && key != null) {
            Task currentTask;
            // compute with a lambda is used only on API 24 and later. The older branch does the
            // same lookup, removal and insertion as separate map calls.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                currentTask = pending.compute(key, (k, oldTask) ->
                        replaceTask(runnable,key, k, oldTask));
            } else {
                Task prev = pending.get(key);
                if (prev != null) handler.removeCallbacks(prev);
                currentTask = new Task(runnable, key);
                pending.put(key, currentTask);
            }
            // The delay is in milliseconds, per Handler.postDelayed. The task is scheduled only
            // after it has been stored in pending.
            handler.postDelayed(currentTask, delay);
        }
    }

    /**
     * Holder-class idiom: JVM class initialization creates the instance once, on the first
     * getInstance call.
     */
    static class Holder {
        static final MainHandler instance = new MainHandler();
    }

    // Runs the posted work, then drops itself from the pending tasks.
    static class Task implements Runnable {
        private final Runnable runnable;
        private final String key;

        Task(Runnable runnable, String key) {
            this.runnable = runnable;
            this.key = key;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                // The two-argument remove deletes the entry only if it still maps to this task. A
                // task whose key was taken over by a newer postDelayed leaves the newer entry in
                // place.
                pending.remove(key, this);
            }
        }
    }
}
