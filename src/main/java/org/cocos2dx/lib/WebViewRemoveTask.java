/*
 * Tears down the indexed web view and unregisters it from webViews. If it was the keyboard target,
 * it also clears the shared active-view state.
 */
package org.cocos2dx.lib;

import android.webkit.WebView;

import apkmanager.stringen.v1.H54dd08ac;

final class WebViewRemoveTask implements Runnable {
    final int webViewIndex;

    WebViewRemoveTask(int index) {
        this.webViewIndex = index;
    }

    @Override
    public void run() {
        WebView webView = Cocos2dxWebViewHelper.webViews.get(this.webViewIndex);
        if (webView != null) {
            webView.stopLoading();
            // Loads a fixed URL before detaching.
            webView.loadUrl(H54dd08ac._se_v1("").intern());
            webView.removeAllViews();
            Cocos2dxWebViewHelper.sLayout.removeView(webView);
            // destroy comes after removeView, because a WebView must leave the view hierarchy
            // before it is destroyed.
            webView.destroy();
            Cocos2dxWebViewHelper.webViews.remove(this.webViewIndex);
            // Resetting the active state stops later resizes and evaluations from targeting a
            // destroyed view. Clearing sHandler cancels any pending ActiveWebViewEvalTask.
            if (Cocos2dxWebViewHelper.sActiveWebViewForKeyboard == webView) {
                Cocos2dxWebViewHelper.sActiveWebViewForKeyboard = null;
                Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight = 0;
                Cocos2dxWebViewHelper.sActiveWebViewIndex = -1;
                Cocos2dxWebViewHelper.sHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
