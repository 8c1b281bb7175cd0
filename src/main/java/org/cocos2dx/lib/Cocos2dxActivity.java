/*
 * Builds the engine's screen. The native library loads first, then Cocos2dxHelper and a
 * FrameLayout content view are set up. Cocos2dxWebViewHelper keeps the layout, and through it the
 * activity, in statics that later web views and edit boxes use. Two stacked text views for the
 * frame rate and the JSB call count sit on top and are updated through DebugTextHolder.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    protected FrameLayout mFrameLayout;
    protected WebChromeClient mWebChromeClient;
    TextView mFPSTextView;
    TextView mJSBInvocationTextView;
    DebugTextHolder mDebugTextHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        Cocos2dxHelper.init(this);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        // mFrameLayout has to exist first, because the helper takes the activity from the layout's
        // context.
        new Cocos2dxWebViewHelper(mFrameLayout);
        LinearLayout debugLayout = new LinearLayout(this);
        debugLayout.setOrientation(LinearLayout.VERTICAL);
        mFPSTextView = new TextView(this);
        mJSBInvocationTextView = new TextView(this);
        debugLayout.addView(mFPSTextView);
        debugLayout.addView(mJSBInvocationTextView);
        mFrameLayout.addView(debugLayout);
        mDebugTextHolder = new DebugTextHolder(this);
        Log.d(TAG, "engine layout ready");
    }

    // Loads the engine library named by the manifest's android.app.lib_name.
    protected void onLoadNativeLibraries() {
        try {
            String libName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("android.app.lib_name");
            System.loadLibrary(libName);
            Log.d(TAG, "loaded native library " + libName);
        } catch (Throwable e) {
            Log.e(TAG, "native library not loaded", e);
        }
    }
}
