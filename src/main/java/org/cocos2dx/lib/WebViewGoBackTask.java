/*
 * Steps the web view back one page when it has history, logging which case happened; the web view
 * is reached through the pending task's download listener.
 */
package org.cocos2dx.lib;

import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

class WebViewGoBackTask implements Runnable
{
    final WebViewPendingUrlTask source;

    WebViewGoBackTask(WebViewPendingUrlTask p)
    {
        source = p;
    }

    @Override
    public void run()
    {
        String logMsg;

        if(source.listener.webView.canGoBack())
        {
            source.listener.webView.goBack();
            logMsg = H54dd08ac._se_v1("").intern() + source.url;
        }
        else
        {
            logMsg = H54dd08ac._se_v1("").intern();
        }

        Log.d(Cocos2dxWebViewHelper.TAG, logMsg);
    }
}
