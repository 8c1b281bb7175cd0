/*
 * Adapts an Animator's end event to AnimationEndCallback.onAnimationEnd; with a null callback the
 * end event does nothing.
 */
package cn.jpush.android.inapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MoveEndListener extends AnimatorListenerAdapter {
    final AnimationEndCallback callback;

    MoveEndListener(AnimationEndCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}
