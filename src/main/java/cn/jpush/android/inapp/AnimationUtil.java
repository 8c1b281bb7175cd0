/*
 * Static helpers that slide a view by setting its translation through ViewPropertyAnimator and
 * hand completion to listener objects built with the caller's callback; a null view is logged and
 * nothing is animated.
 */
package cn.jpush.android.inapp;

import android.graphics.Point;
import android.view.View;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jpush.android.helper.Logger;

public class AnimationUtil {

    public static void moveView(View view, Point point, long duration, AnimationEndCallback callback) {
        if (view == null) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return;
        }
        // Translation values are offsets from the view's layout position, not screen coordinates,
        // and the animator starts on its own because no start delay is set.
        view.animate()
                .translationX(point.x)
                .translationY(point.y)
                .setDuration(duration)
                .setListener(new MoveEndListener(callback));
    }

    // Hides the view, jumps it to the start point, then animates it to the target point.
    public static void moveViewFrom(View view, Point fromPoint, Point toPoint, long duration, AnimationEndCallback callback) {
        if (view == null) {
            Logger.w(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return;
        }
        // Alpha 0 keeps the jump to fromPoint from being seen, and the 10 ms duration makes that
        // leg almost instant; the target point, real duration and callback are only handed to the
        // listener here.
        view.setAlpha(0);
        view.animate()
                .translationX(fromPoint.x)
                .translationY(fromPoint.y)
                .setDuration(10)
                .setListener(new MoveToPointListener(view, toPoint, duration, callback));
    }
}
