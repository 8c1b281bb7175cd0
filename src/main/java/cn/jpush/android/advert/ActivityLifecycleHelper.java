/*
 * All five stage hooks do the same thing, passing the activity to track; getCurrentActivity reads
 * what track last kept.
 */
package cn.jpush.android.advert;

import android.app.Activity;

import java.lang.ref.WeakReference;

// The activity of the app's last lifecycle event (any of the five stages), dropped once it finishes.
public class ActivityLifecycleHelper {
    /**
     * Weak, so a kept activity can still be garbage-collected; getCurrentActivity then returns
     * null, as it does before any event.
     */
    private static WeakReference<Activity> current = new WeakReference<Activity>(null);

    private static void track(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            current = new WeakReference<Activity>(activity);
        } else if (current.get() == activity) {
            current = new WeakReference<Activity>(null);
        }
    }

    public static void onFirstStage(Activity activity) {
        track(activity);
    }

    public static void onSecondStage(Activity activity) {
        track(activity);
    }

    public static void onThirdStage(Activity activity) {
        track(activity);
    }

    public static void onFourthStage(Activity activity) {
        track(activity);
    }

    public static void onFifthStage(Activity activity) {
        track(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }
}
