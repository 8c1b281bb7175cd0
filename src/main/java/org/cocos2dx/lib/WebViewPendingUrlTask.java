package org.cocos2dx.lib;

class WebViewPendingUrlTask implements Runnable {
    final WebViewDownloadListener listener;
    final String url;

    WebViewPendingUrlTask(WebViewDownloadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        // Moves the follow-up WebViewGoBackTask onto the UI thread, where WebView calls have to
        // run.
        Cocos2dxWebViewHelper.sCocos2dxActivity.runOnUiThread(new WebViewGoBackTask(this));
    }
}
