package cn.jpush.android.inapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;

// After the jump to the start point: shows the view and moves it to the target point.
class MoveToPointListener extends AnimatorListenerAdapter {
    final View view;
    final Point point;
    final long duration;
    final AnimationEndCallback callback;

    MoveToPointListener(View view, Point point, long duration, AnimationEndCallback callback) {
        this.view = view;
        this.point = point;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setAlpha(1);
        AnimationUtil.moveView(view, point, duration, callback);
    }
}
