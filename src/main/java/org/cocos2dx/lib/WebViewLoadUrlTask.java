/*
 * Loads a URL, made of a fixed prefix plus the given text, into the indexed web view.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.webkit.WebView;

import apkmanager.stringen.v1.H54dd08ac;

final class WebViewLoadUrlTask implements Runnable {
    final int webViewIndex;
    final String url;

    WebViewLoadUrlTask(int index, String url) {
        this.webViewIndex = index;
        this.url = url;
    }

    @Override
    public void run() {
        WebView webView = Cocos2dxWebViewHelper.webViews.get(this.webViewIndex);
        // Skips views that were never registered or have been detached from the layout.
        if (webView != null && webView.getParent() != null) {
            try {
                webView.loadUrl(H54dd08ac._se_v1("").intern() + this.url);
            } catch (Exception e) {
                // Load failures are logged and swallowed, so the caller is not told.
                Log.e(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern(), e);
            }
        }
    }
}
