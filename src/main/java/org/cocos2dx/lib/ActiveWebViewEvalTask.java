/*
 * Runs a fixed script in whichever web view is recorded as active, then logs that index.
 * KeyboardHeightAdjustTask posts it with a 300 ms delay after it shrinks a view.
 */
package org.cocos2dx.lib;

import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

class ActiveWebViewEvalTask implements Runnable {
    ActiveWebViewEvalTask(KeyboardHeightAdjustTask parent) {
    }

    @Override
    public void run() {
        // An index of -1 means no view is active, which WebViewRemoveTask sets. The map lookup
        // also covers a view removed before this delayed task runs.
        if (Cocos2dxWebViewHelper.sActiveWebViewIndex != -1 && Cocos2dxWebViewHelper.webViews.get(Cocos2dxWebViewHelper.sActiveWebViewIndex) != null) {
            Cocos2dxWebViewHelper.evaluateJS(Cocos2dxWebViewHelper.sActiveWebViewIndex, H54dd08ac._se_v1("").intern());
            Log.d(Cocos2dxWebViewHelper.TAG, new StringBuilder(H54dd08ac._se_v1("").intern()).append(Cocos2dxWebViewHelper.sActiveWebViewIndex).toString());
        }
    }
}
