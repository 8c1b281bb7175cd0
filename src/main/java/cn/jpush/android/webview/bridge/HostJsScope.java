/*
 * Forwards page calls, found by name through the prompt bridge, to the WebViewHelper last stored
 * here; while none is stored, each call does nothing.
 */
package cn.jpush.android.webview.bridge;

import android.webkit.WebView;

// Static methods the page reaches through BridgeChromeClient (prompt bridge).
public class HostJsScope {
    private static WebViewHelper webViewHelper;

    public static void setWebViewHelper(WebViewHelper helper) {
        webViewHelper = helper;
    }

    /**
     * The leading WebView parameter makes the signature match the types BridgeChromeClient looks
     * up.
     */
    public static void close(WebView webView) {
        if (webViewHelper != null) {
            webViewHelper.close();
        }
    }

    public static void click(WebView webView, String action) {
        if (webViewHelper != null) {
            webViewHelper.click(action);
        }
    }
}
