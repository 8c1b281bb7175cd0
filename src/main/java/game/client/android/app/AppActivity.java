/*
 * Extends the engine activity with a file picker for web pages and push setup. onCreate lets the
 * engine build its screen first, then installs FileChooserClient and starts the network SDK and
 * two push SDKs. The page's chooser callback is stored through setUploadMessage and answered in
 * onActivityResult.
 */
package game.client.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import anet.channel.NetworkSdkSetting;

import cn.jpush.android.api.JPushInterface;

import com.umeng.message.PushAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    ValueCallback uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebChromeClient = new FileChooserClient(this);
        NetworkSdkSetting.init(this);
        JPushInterface.init(this);
        PushAgent.getInstance(this).register(new PushRegisterCallback(this));
    }

    // The engine's file chooser (C0) hands the page's callback over through this method.
    public void setUploadMessage(ValueCallback callback) {
        uploadMessage = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && uploadMessage != null) {
            // Request code 1 gets the picked Uri, or null when the pick was cancelled or returned
            // no data. The field is then cleared so the callback fires only once.
            uploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            uploadMessage = null;
        }
    }
}
