package org.cocos2dx.lib;

import android.content.Context;
import android.webkit.WebView;

public class Cocos2dxWebView extends WebView {
    int mViewTag;

    public Cocos2dxWebView(Context context, int viewTag) {
        super(context);
        mViewTag = viewTag;
        Cocos2dxActivity activity = (Cocos2dxActivity) context;
        // Uses the activity's chrome client if a subclass set one, otherwise a C0 for this view.
        // The context must be a Cocos2dxActivity.
        setWebChromeClient(activity.mWebChromeClient != null ? activity.mWebChromeClient : new C0(this));
    }
}
