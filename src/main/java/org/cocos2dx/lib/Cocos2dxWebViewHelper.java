/*
 * Static bridge that lets the engine manage web views by integer tag. The constructor captures the
 * layout, the activity, a handler and the tag-to-view registry. Each public call posts a task to
 * the UI thread, so calls run in the order they were made. For example, a loadUrl made right after
 * createWebView runs after the view exists.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class Cocos2dxWebViewHelper {
    static final String TAG = "Cocos2dxWebViewHelper";
    static Cocos2dxActivity sCocos2dxActivity;
    static FrameLayout sLayout;
    static SparseArray<Cocos2dxWebView> webViews;
    static int sActiveWebViewIndex = -1;
    static WebView sActiveWebViewForKeyboard;
    static int sActiveWebViewOriginalHeight;
    static int sLastAdjustedHeight;
    static boolean sIsAdjusting;
    static Handler sHandler;
    private static int viewTag = 0;

    public Cocos2dxWebViewHelper(FrameLayout layout) {
        sLayout = layout;
        // The handler is tied to the looper of the constructing thread, which is the main thread
        // when Cocos2dxActivity.onCreate builds it.
        sHandler = new Handler(Looper.myLooper());
        sCocos2dxActivity = (Cocos2dxActivity) layout.getContext();
        webViews = new SparseArray<Cocos2dxWebView>();
    }

    static native void _onJsCallback(int index, String message);

    static native void _didFinishLoading(int index, String url);

    public static int createWebView() {
        sCocos2dxActivity.runOnUiThread(new WebViewCreateTask(viewTag));
        // Post-increment: the first call returns 0, the next call returns 1. The tag handed to the
        // task equals the value returned, even though the view is built later.
        return viewTag++;
    }

    public static void removeWebView(int index) {
        sCocos2dxActivity.runOnUiThread(new WebViewRemoveTask(index));
    }

    public static void loadUrl(int index, String url) {
        sCocos2dxActivity.runOnUiThread(new WebViewLoadUrlTask(index, url));
    }

    public static void evaluateJS(int index, String js) {
        sCocos2dxActivity.runOnUiThread(() -> {
            // An unknown or already removed tag is ignored.
            WebView webView = webViews.get(index);
            if (webView != null) {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    public static void adjustForKeyboard(int keyboardHeight) {
        sCocos2dxActivity.runOnUiThread(new KeyboardHeightAdjustTask(keyboardHeight));
    }

    public static void saveImage(String fileName, byte[] data) {
        sCocos2dxActivity.runOnUiThread(new ImageSaveTask(fileName, data));
    }

    static void showMissingAppAlert(String url) {
        sCocos2dxActivity.runOnUiThread(new AlertDialogTask(url));
    }

    // The page's JS bridge: a message from the page goes to the engine like a JS callback.
    static class AndroidInterface {
        final Cocos2dxActivity activity;
        final Cocos2dxWebView webView;

        AndroidInterface(Cocos2dxActivity activity, Cocos2dxWebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        /**
         * Without this annotation the method is not visible to page JavaScript on current Android
         * versions.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            // The bridge is called on a WebView background thread, so the message is handed to
            // runOnGLThread instead of reaching the engine directly.
            Cocos2dxHelper.runOnGLThread(new D0(new G0(webView), message));
        }
    }
}
