/*
 * Handles downloads started in the web view by sending the URL to an external activity through an
 * intent in a new task. If starting that activity throws, it logs the error and shows the helper's
 * missing-app alert instead.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.DownloadListener;

import apkmanager.stringen.v1.H54dd08ac;

class WebViewDownloadListener implements DownloadListener
{
    final Cocos2dxWebView webView;


    WebViewDownloadListener(WebViewCreateTask b, Cocos2dxWebView webView)
    {
        this.webView = webView;
    }


    @Override
    public void onDownloadStart(String url, String contentDisposition, String mimeType, String contentLanguage, long contentLength)
    {
        Log.e(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + url);

        try
        {
            Intent i = new Intent(H54dd08ac._se_v1("").intern(), Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(i);

            Log.d(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + url);
        }
        catch(final Exception found_exception)
        {
            Log.e(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + url, found_exception);
            Cocos2dxWebViewHelper.showMissingAppAlert(url);
        }

        Handler h = new Handler(Looper.getMainLooper());
        // Whether or not the launch worked, WebViewPendingUrlTask runs with the URL on the main
        // thread one second later.
        h.postDelayed(new WebViewPendingUrlTask(this, url), 1000L);
    }
}
