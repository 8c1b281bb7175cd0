package org.cocos2dx.lib;

import android.webkit.WebView;

// After a link was handed to another app, the WebView returns to the page it came from.
class WebViewPostLaunchTask implements Runnable {
    final WebViewNavigationClient client;
    final WebView view;

    WebViewPostLaunchTask(WebViewNavigationClient client, WebView view) {
        this.client = client;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.canGoBack()) {
            view.goBack();
        }
    }
}
