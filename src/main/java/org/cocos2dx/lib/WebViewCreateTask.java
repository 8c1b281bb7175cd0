/*
 * Builds a web view for the given index on the activity and configures its settings, JS bridge,
 * navigation client and download listener. It then adds the view to the shared layout and
 * registers it in webViews. The new view becomes the active target for keyboard resizing and
 * delayed script evaluation.
 */
package org.cocos2dx.lib;

import android.util.Log;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import apkmanager.stringen.v1.H54dd08ac;

final class WebViewCreateTask implements Runnable {
    final int webViewIndex;

    WebViewCreateTask(int index) {
        this.webViewIndex = index;
    }

    @Override
    public void run() {
        Cocos2dxWebView webView = new Cocos2dxWebView(Cocos2dxWebViewHelper.sCocos2dxActivity, this.webViewIndex);
        WebSettings webSettings = webView.getSettings();
        // Appends a fixed suffix to the default user agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + H54dd08ac._se_v1("").intern());
        Log.d(Cocos2dxWebViewHelper.TAG, new StringBuilder(H54dd08ac._se_v1("").intern()).append(webSettings.getUserAgentString()).toString());
        webSettings.setJavaScriptEnabled(true);
        // A zoom of 100 keeps page text at its authored size whatever the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages can call the AndroidInterface methods under a fixed JavaScript name.
        webView.addJavascriptInterface(new Cocos2dxWebViewHelper.AndroidInterface(Cocos2dxWebViewHelper.sCocos2dxActivity, webView), H54dd08ac._se_v1("").intern());
        webView.setWebViewClient(new WebViewNavigationClient(this, webView));
        webView.setDownloadListener(new WebViewDownloadListener(this, webView));
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        Cocos2dxWebViewHelper.sLayout.addView(webView, layoutParams);
        // A second create with the same index replaces the map entry, but the earlier view stays
        // in the layout.
        Cocos2dxWebViewHelper.webViews.put(this.webViewIndex, webView);
        Cocos2dxWebViewHelper.sActiveWebViewForKeyboard = webView;
        // A zero original height makes KeyboardHeightAdjustTask measure this new view on its next
        // run instead of reusing the previous view's height.
        Cocos2dxWebViewHelper.sActiveWebViewOriginalHeight = 0;
        Cocos2dxWebViewHelper.sActiveWebViewIndex = this.webViewIndex;
    }
}
