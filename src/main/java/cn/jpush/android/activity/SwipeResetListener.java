/*
 * Ends the collapse animation started by SwipeDismissTouchListener.collapseView: it passes the
 * owner's view and payload to the callback's onDismiss, then restores full alpha, zero vertical
 * translation and the original width.
 */
package cn.jpush.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.Logger;

class SwipeResetListener extends AnimatorListenerAdapter {
    final ViewGroup.LayoutParams layoutParams;
    final SwipeDismissTouchListener owner;
    final int targetWidth;

    SwipeResetListener(SwipeDismissTouchListener listener, ViewGroup.LayoutParams params, int i) {
        this.owner = listener;
        this.layoutParams = params;
        this.targetWidth = i;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        if (this.owner.callback != null) {
            this.owner.callback.onDismiss(this.owner.view, this.owner.payload);
        }
        this.owner.view.setAlpha(1.0f);
        this.owner.view.setTranslationY(0.0f);
        // targetWidth is the width measured before the collapse; writing it back and applying the
        // params again undoes the shrink to 1, so the view can be shown again.
        this.layoutParams.width = this.targetWidth;
        this.owner.view.setLayoutParams(this.layoutParams);
    }
}
