/*
 * Single callback invoked when an in-app view animation finishes.
 */
package cn.jpush.android.inapp;

public interface AnimationEndCallback {
    void onAnimationEnd();
}
