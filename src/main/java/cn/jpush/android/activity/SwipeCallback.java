/*
 * Asks the app whether a payload may be swiped, and reports a dismissed view with its payload.
 */
package cn.jpush.android.activity;

import android.view.View;

public interface SwipeCallback {
    boolean canSwipe(Object payload);

    void onDismiss(View view, Object payload);
}
