/*
 * Shrinks the keyboard-focused web view by the keyboard height, and restores it when the height is
 * zero or less. It uses static state in Cocos2dxWebViewHelper: the original height captured once,
 * the last applied height, and a re-entrancy flag. After a shrink it schedules
 * ActiveWebViewEvalTask 300 ms later.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import apkmanager.stringen.v1.H54dd08ac;

final class KeyboardHeightAdjustTask implements Runnable {
    final int keyboardHeight;

    KeyboardHeightAdjustTask(int height) {
        this.keyboardHeight = height;
    }

    @Override
    public void run() {
        // Visibility 0 is View.VISIBLE, so only attached, shown views are resized.
        if (Cocos2dxWebViewHelper.sActiveWebViewForKeyboard != null && Cocos2dxWebViewHelper.sActiveWebViewForKeyboard.getParent() != null && Cocos2dxWebViewHelper.sActiveWebViewForKeyboard.getVisibility() == 0) {
            // sIsAdjusting is cleared on every exit path below, so a run that ends early never
            // blocks later runs.
            if (Cocos2dxWebViewHelper.sIsAdjusting) {
                return;
            }
            Cocos2dxWebViewHelper.sIsAdjusting = true;
            WebView webView = Cocos2dxWebViewHelper.sActiveWebViewForKeyboard;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
            // The original height is taken once and kept until WebViewCreateTask or
            // WebViewRemoveTask resets it to 0. A negative layout height such as WRAP_CONTENT
            // falls back to the measured height, and an unmeasured view aborts the adjustment.
            if (Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight <= 0) {
                Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight = params.height;
                if (Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight <= 0) {
                    Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight = webView.getHeight();
                }
                if (Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight <= 0) {
                    Log.d(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern());
                    Cocos2dxWebViewHelper.sIsAdjusting = false;
                    return;
                }
            }
            // With an original height of 1200, a 500 keyboard gives 700 and a 0 keyboard gives
            // 1200. A 1500 keyboard gives -300, which the next check clamps to 1.
            int newHeight = keyboardHeight > 0 ? Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight - keyboardHeight : Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight;
            if (newHeight < 1) {
                newHeight = 1;
            }
            // Skips a relayout when the height would not change.
            if (newHeight == Cocos2dxWebViewHelper.sLastAdjustedHeight) {
                Cocos2dxWebViewHelper.sIsAdjusting = false;
                return;
            }
            Cocos2dxWebViewHelper.sLastAdjustedHeight = newHeight;
            params.height = newHeight;
            webView.requestLayout();
            Log.d(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + newHeight + H54dd08ac._se_v1("").intern() + keyboardHeight + H54dd08ac._se_v1("").intern());
            if (keyboardHeight > 0) {
                // Clearing every pending callback on sHandler keeps only one evaluation queued
                // after the last resize, but it also drops any other message posted there.
                Cocos2dxWebViewHelper.sHandler.removeCallbacksAndMessages(null);
                Cocos2dxWebViewHelper.sHandler.postDelayed(new ActiveWebViewEvalTask(this), 300);
            }
            Cocos2dxWebViewHelper.sIsAdjusting = false;
        }
    }
}
