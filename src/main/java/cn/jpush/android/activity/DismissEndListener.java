/*
 * Once the animation it listens to ends, asks the owning SwipeDismissTouchListener to collapse its
 * view, so the collapse comes after that animation.
 */
package cn.jpush.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissEndListener extends AnimatorListenerAdapter {
    final SwipeDismissTouchListener owner;

    DismissEndListener(SwipeDismissTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.collapseView();
    }
}
