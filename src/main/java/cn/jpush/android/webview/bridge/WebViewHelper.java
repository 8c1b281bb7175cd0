/*
 * Turns the popup page's close and click calls into dismiss and received events for the one
 * PushMessage it was built with. They are sent through the PushActionHandler singleton with the
 * application context.
 */
package cn.jpush.android.webview.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.jpush.android.action3.PushActionHandler;
import cn.jpush.android.cache2.PushMessage;

// The object the web popup's page calls (as a JS interface and through HostJsScope).
public class WebViewHelper {
    private final Activity activity;
    private final PushMessage message;

    public WebViewHelper(Activity activity, PushMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @JavascriptInterface
    public void close() {
        // A helper built with a null activity drops every call, because no context is available to
        // pass on.
        if (activity != null) {
            PushActionHandler.getInstance().handleDismiss(activity.getApplicationContext(), message);
        }
    }

    @JavascriptInterface
    public void click(String action) {
        if (activity != null) {
            PushActionHandler.getInstance().handleReceived(activity.getApplicationContext(), message);
        }
    }
}
