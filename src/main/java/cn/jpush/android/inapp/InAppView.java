/*
 * Places a BasePopup's view in its own window through WindowManager and later removes it. Between
 * calls it keeps the manager it used, whether the view is attached, and the activity it was shown
 * from. showView must run before dismissView, because dismissView removes the view through the
 * manager that showView stored. isViewShown and isSameActivity read the state that showView sets
 * and dismissView clears.
 */
package cn.jpush.android.inapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.banner.BasePopup;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.inapp2.InAppMessageInfo;

public class InAppView {
    /**
     * Replaced on each showView, even one that fails later, and used by dismissView; null until
     * the first show.
     */
    private   WindowManager windowManager;
    /**
     * True only between a successful addView and the matching removeViewImmediate.
     */
    private boolean isAttached = false;
    /**
     * Canonical class name of the activity passed to showView. It is empty when the context was
     * not an activity and after dismissal.
     */
    private String activityName = "";


    /**
     * Looks up a dimension resource by identifier and returns its pixel size. It falls back to 48
     * when the context is null or the lookup throws: getIdentifier gives 0 for an unknown name,
     * and getDimensionPixelSize then throws.
     */
    public static int getDefaultHeight(Context context) {
        final String TAG = H54dd08ac._se_v1("").intern();
        int statusBarHeight = 48;
        try {
            if (context != null) {
                statusBarHeight = context.getResources().getDimensionPixelSize(
                        context.getResources().getIdentifier(H54dd08ac._se_v1(""
                        ).intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()));
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
        Logger.d(TAG, H54dd08ac._se_v1("").intern() + statusBarHeight);
        return statusBarHeight;
    }


    private WindowManager.LayoutParams createLayoutParams(Context context, InAppMessageInfo pushMessage) {

        if (null == pushMessage || null == context) return null;
        WindowManager.LayoutParams mWmParams;
        try {
            // The window never takes focus or the input method and lets outside touches pass
            // through. The message's own flags are OR'ed on top, so they can add flags but not
            // clear these.
            int flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            flags = pushMessage.getFlags() | flags;
            mWmParams = new WindowManager.LayoutParams(
                    pushMessage.getWidth()
                    ,
                    pushMessage.getHeight()
                   ,
                    WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                    flags,
                    PixelFormat.TRANSLUCENT);
            mWmParams.x = 0;
            // Offsets the window from the edge its gravity picks by getDefaultHeight, for example
            // 48 pixels when the lookup fails.
            mWmParams.y = getDefaultHeight(context);
            // Has an effect only if the message's flags include FLAG_DIM_BEHIND.
            mWmParams.dimAmount = 0.3f;
            mWmParams.gravity = pushMessage.getGravity();
            mWmParams.windowAnimations = 0;
            return mWmParams;
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        return null;
    }


    private WindowManager getWindowManager(Context context) {
        if (context == null) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return null;
        }
        return (WindowManager) context.getSystemService(H54dd08ac._se_v1("").intern());
    }

    public boolean showView(Context context, BasePopup basePopup) {
        final String TAG = H54dd08ac._se_v1("").intern();
        try {
            activityName = "";
            if (null == basePopup) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                return false;
            }
            InAppMessageInfo pushMessage = basePopup.getMessageInfo();
            View view = basePopup.getView();
            if (view == null) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                return false;
            }

            // Taken from the context as passed, before that context is swapped for the application
            // context below.
            windowManager = getWindowManager(context);
            if (context instanceof Activity) {
                activityName = context.getClass().getCanonicalName();
                // From here on only the application context is used, and only for the layout
                // parameters.
                context = context.getApplicationContext();
            }

            if (windowManager == null) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                return false;
            }
            WindowManager.LayoutParams layoutParams = createLayoutParams(context, pushMessage);
            if (layoutParams == null) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                return false;
            }

            // If addView throws, the catch returns false and isAttached stays false.
            windowManager.addView(view, layoutParams);
            basePopup.show();
            isAttached = true;
            return true;
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
            return false;
        }
    }




    public boolean isViewShown(BasePopup basePopup) {
        if (basePopup == null || basePopup.getView() == null) return false;
        // Both View.isShown and this instance's attached flag must hold.
        boolean isShown = basePopup.getView().isShown();
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + isShown + H54dd08ac._se_v1("").intern() + isAttached);
        return (isShown && isAttached);
    }


    public boolean isSameActivity(String activityName) {
        Logger.d(H54dd08ac._se_v1("").intern(), ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.activityName).append(H54dd08ac._se_v1("").intern()).append(activityName).toString());
        // TextUtils.equals counts two nulls as equal. After dismissal the stored name is empty, so
        // only an empty argument matches.
        return TextUtils.equals(activityName, this.activityName);
    }


    public void dismissView(Context context, BasePopup basePopup) {
        final String TAG = H54dd08ac._se_v1("").intern();
        try {
            if (basePopup == null || context == null) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern() + basePopup);
                return;
            }
            View view = basePopup.getView();

            if (view != null) {
                // A view that is not attached or not shown is not removed, but destroy still runs
                // on it below.
                if (windowManager != null && isViewShown(basePopup)) {
                    windowManager.removeViewImmediate(view);
                    isAttached = false;
                    Logger.d(TAG, H54dd08ac._se_v1("").intern());
                }
                basePopup.destroy();
            }
            // Reset even when the popup had no view, so isSameActivity stops matching the old
            // activity.
            activityName = "";
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }

    }

    public boolean hasView(BasePopup basePopup) {
        // True for any popup with a non-null view, whether or not it is shown.
        return !(null == basePopup || basePopup.getView() == null);
    }
}
