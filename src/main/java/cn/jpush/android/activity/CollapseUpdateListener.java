/*
 * Animates the width of a SwipeDismissTouchListener's view: each frame writes the animator's
 * integer value into the held layout params and reapplies them, so the view is laid out at that
 * width.
 */
package cn.jpush.android.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissTouchListener owner;
    final ViewGroup.LayoutParams layoutParams;

    CollapseUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams layoutParams) {
        this.owner = owner;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.layoutParams.width = ((Integer) animator.getAnimatedValue()).intValue();
        this.owner.view.setLayoutParams(this.layoutParams);
    }
}
