/*
 * Handles a Cocos2dxWebView's file-chooser request by handing the page's callback to the hosting
 * Cocos2dxActivity through reflection, then starting a chooser with request code 1. Any failure is
 * printed and reported to the WebView as unhandled.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;

import apkmanager.stringen.v1.StringDecryptor;

class C0 extends WebChromeClient {
    final Cocos2dxWebView a;
    C0(Cocos2dxWebView webViewIn) {
        a = webViewIn;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback callback, FileChooserParams params) {
        try {
            // Assumes the web view's context is a Cocos2dxActivity; any other context throws
            // ClassCastException, which the catch below handles.
            Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) this.a.getContext();
            // Hand the callback to the activity through a method looked up by name
            Method method = cocos2dxActivity.getClass().getMethod(StringDecryptor._se_v1("").intern(), ValueCallback.class);
            method.invoke(cocos2dxActivity, callback);
            Intent i = new Intent(StringDecryptor._se_v1("").intern());
            i.addCategory(StringDecryptor._se_v1("").intern());
            i.setType(StringDecryptor._se_v1("").intern());
            cocos2dxActivity.startActivityForResult(Intent.createChooser(i,  StringDecryptor._se_v1("").intern()), 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the WebView the request was not handled, for example when the
        // method lookup fails or the chooser cannot start.
        return false;
    }
}
