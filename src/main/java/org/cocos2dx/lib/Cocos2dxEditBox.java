/*
 * A single on-screen text box for the engine. showNative builds a RelativeLayout holding a hidden
 * EditBoxTextField pinned to the bottom of the shared layout and then shows it with the requested
 * options. The box is reused until the activity changes. Typed text returns to native code through
 * onKeyboardInputNative.
 */
package org.cocos2dx.lib;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class Cocos2dxEditBox {
    static final int DARK_GREEN = Color.parseColor("#1fa014");
    private static Cocos2dxEditBox sThis;
    final Cocos2dxActivity mActivity;
    EditBoxTextField mEditText;
    String mButtonTitle;

    Cocos2dxEditBox(Cocos2dxActivity activity, FrameLayout layout) {
        mActivity = activity;
        RelativeLayout boxLayout = new RelativeLayout(activity);
        mEditText = new EditBoxTextField(this, activity);
        mEditText.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boxLayout.addView(mEditText, params);
        layout.addView(boxLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static native void onKeyboardInputNative(String text);

    public static void showNative(String defaultValue, int maxLength, boolean isMultiline, String confirmType, String inputType) {
        Cocos2dxActivity activity = Cocos2dxWebViewHelper.sCocos2dxActivity;
        activity.runOnUiThread(() -> {
            // The box is rebuilt when the activity was replaced, because the old box sits in the
            // old activity's layout.
            if (sThis == null || sThis.mActivity != activity) {
                sThis = new Cocos2dxEditBox(activity, Cocos2dxWebViewHelper.sLayout);
            }
            sThis.mEditText.showEditBox(defaultValue, maxLength, isMultiline, confirmType, inputType);
        });
    }

    public static void hideNative() {
        // sThis is set only by showNative, so showNative must have run before hideNative is
        // called.
        Cocos2dxWebViewHelper.sCocos2dxActivity.runOnUiThread(() -> sThis.mEditText.hideEditBox());
    }
}
