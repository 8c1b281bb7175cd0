/*
 * Serves a WebView's file-chooser requests by keeping the page's callback in AppActivity's shared
 * uploadMessage field and launching a system chooser, so at most one callback is held at a time.
 */
package game.client.android.app;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import apkmanager.stringen.v1.StringDecryptor;

class FileChooserClient extends WebChromeClient {
    final AppActivity activity;
    FileChooserClient(AppActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback callback, FileChooserParams params) {
        // Cancel any pending request before starting a new one
        if (this.activity.uploadMessage != null) {
            // Passing null tells the WebView the earlier request produced no file, which releases
            // it for the new one.
            this.activity.uploadMessage.onReceiveValue(null);
            this.activity.uploadMessage = null;
        }

        // Stored before the chooser starts, so the callback is already in place when the result
        // for request code 1 arrives.
        this.activity.uploadMessage = callback;
        Intent i = new Intent(StringDecryptor._se_v1("").intern());
        i.addCategory(StringDecryptor._se_v1("").intern());
        i.setType(StringDecryptor._se_v1("").intern());
        activity.startActivityForResult(Intent.createChooser(i, StringDecryptor._se_v1("").intern()), 1);
        // Returning true tells the WebView this client now owns the callback and will invoke it.
        return true;
    }
}
