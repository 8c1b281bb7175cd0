/*
 * Decides where the web view's links go. shouldOverrideUrlLoading first tests the lowercased URL
 * against fixed patterns; a match launches an external activity and, half a second later on the
 * main thread, runs WebViewPostLaunchTask. URLs not starting with either of two fixed prefixes are
 * also sent outside, but only when an activity resolves, otherwise the missing-app alert appears.
 * Any other URL loads in the web view, and each finished page has a fixed script evaluated on it.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import apkmanager.stringen.v1.H54dd08ac;

class WebViewNavigationClient extends G0
{
    final Cocos2dxWebView webView;

    WebViewNavigationClient(WebViewCreateTask createTask, Cocos2dxWebView webView)
    {
        super(webView);
        this.webView = webView;
    }


    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        String script = H54dd08ac._se_v1("").intern();
        // A null callback means the script's result is discarded.
        webView.evaluateJavascript(script, null);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Log.d(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + url);

        // Lowercased only for matching; the intents still use the original url.
        String lowerCaseUrl = url.toLowerCase();
        String urlSuffix = H54dd08ac._se_v1("").intern();
        String intentAction = H54dd08ac._se_v1("").intern();

        // links matching these patterns are handed to an external activity
        final boolean launchExternal = lowerCaseUrl.endsWith(urlSuffix)
                                  ||
                                  lowerCaseUrl.contains(H54dd08ac._se_v1("").intern())
                                  ||
                                  lowerCaseUrl.contains(H54dd08ac._se_v1("").intern())
                                  ||
                                  lowerCaseUrl.contains(H54dd08ac._se_v1("").intern())
                                  ||
                                  (lowerCaseUrl.contains(urlSuffix) && lowerCaseUrl.contains(H54dd08ac._se_v1("").intern()));

        // If launching throws, the alert is shown and the URL falls through to the prefix check
        // below.
        if(launchExternal)
        {
            try
            {
                Intent intent = new Intent(intentAction, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                Log.d(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + url);
                new Handler(Looper.getMainLooper()).postDelayed(new WebViewPostLaunchTask(this, view), 500L);
                // True tells the web view not to load this URL itself.
                return true;
            }
            catch(final Exception found_exception)
            {
                Cocos2dxWebViewHelper.showMissingAppAlert(url);
            }
        }

        if(!url.startsWith(H54dd08ac._se_v1("").intern())
           && !url.startsWith(H54dd08ac._se_v1("").intern()))
        {
            try
            {
                Intent intent = new Intent(intentAction, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Checking resolveActivity first means a missing handler shows the alert instead
                // of throwing.
                if(view.getContext().getPackageManager().resolveActivity(intent, 0) != null)
                {
                    view.getContext().startActivity(intent);
                }
                else
                {
                    Log.e(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + url);
                    Cocos2dxWebViewHelper.showMissingAppAlert(url);
                }
            }
            catch(final Exception e)
            {
                Log.e(Cocos2dxWebViewHelper.TAG, H54dd08ac._se_v1("").intern() + url, e);
                Cocos2dxWebViewHelper.showMissingAppAlert(url);
            }

            // Returned even when no app was found, so the web view never loads these URLs.
            return true;
        }

        // False lets the web view load the URL normally.
        return false;
    }
}
