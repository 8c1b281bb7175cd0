/*
 * Moves a SwipeDismissTouchListener's view between two states: each frame sets translation and
 * alpha to their start values plus their deltas scaled by the animation's fraction.
 */
package cn.jpush.android.activity;

import android.animation.ValueAnimator;

class SwipeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissTouchListener owner;
    final float translation;
    final float translationDelta;
    final float alpha;
    final float alphaDelta;

    SwipeUpdateListener(SwipeDismissTouchListener owner, float translation, float translationDelta, float alpha, float alphaDelta) {
        this.owner = owner;
        this.translation = translation;
        this.translationDelta = translationDelta;
        this.alpha = alpha;
        this.alphaDelta = alphaDelta;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // For example, a translation of 0 with delta 300 and an alpha of 1 with delta -1 give
        // translation 150 and alpha 0.5 at fraction 0.5.
        float fraction = animator.getAnimatedFraction();
        this.owner.setTranslation(this.translation + this.translationDelta * fraction);
        this.owner.setAlphaValue(this.alpha + this.alphaDelta * fraction);
    }
}
