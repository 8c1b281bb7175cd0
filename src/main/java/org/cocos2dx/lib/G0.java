package org.cocos2dx.lib;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// The engine's WebView client: tells the engine when a page has loaded.
class G0 extends WebViewClient {
    final Cocos2dxWebView a;

    G0(Cocos2dxWebView webView) {
        a = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Cocos2dxHelper.runOnGLThread(new E0(this, url));
    }
}
