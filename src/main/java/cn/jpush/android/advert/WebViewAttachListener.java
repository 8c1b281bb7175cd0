package cn.jpush.android.advert;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jpush.android.helper.Logger;

import java.lang.reflect.Method;

class WebViewAttachListener implements View.OnAttachStateChangeListener {
    final WebView webView;

    WebViewAttachListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        WebSettings settings;

        settings = webView.getSettings();
        if (settings != null) {
            try {
                Class<?> settingsClazz;
                Method settingMethod;
                String methodName;

                settingsClazz = settings.getClass();
                methodName = StringDecryptor._se_v1("").intern();
                settingMethod = settingsClazz.getDeclaredMethod(methodName,
                        String.class);

                // Invoke the looked-up method on the settings once per argument
                if (settingMethod != null) {
                    settingMethod.invoke(settings, StringDecryptor._se_v1("").intern());
                    settingMethod.invoke(settings, StringDecryptor._se_v1("").intern());
                    settingMethod.invoke(settings, StringDecryptor._se_v1("").intern());
                }
            }
            catch (Throwable e) {
                String tag;
                String message;

                message = StringDecryptor._se_v1("").intern() + e;
                tag = StringDecryptor._se_v1("").intern();

                Logger.e(tag, message);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
