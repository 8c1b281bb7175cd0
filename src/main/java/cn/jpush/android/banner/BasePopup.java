/*
 * Base of the in-app popup views: a factory maps a numeric type to a concrete view, and show()
 * slides the root view down into place. For types 10, 11 and 40, show() also enables swipe
 * dismissal and an automatic slide-out after the display duration. Timings come from the
 * InAppMessageInfo durations; a finished slide-in reports onViewShown, and the slide-out and swipe
 * paths report onViewClosed. One Timer is shared by the auto-dismiss task and the once-a-second
 * countdown, so cancelTimer, called from destroy or a swipe, stops both.
 */
package cn.jpush.android.banner;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.activity.SwipeDismissTouchListener;
import cn.jpush.android.activity.SwipeCallback;
import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.inapp.AnimationEndCallback;
import cn.jpush.android.inapp.AnimationUtil;
import cn.jpush.android.inapp2.InAppMessageInfo;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePopup {

    protected InAppMessageInfo message;
    protected Context context;
    protected int type;
    private Timer timer;
    protected Listener listener;
    protected PushMessage pushData;

    public BasePopup(Context context, InAppMessageInfo messageInfo,PushMessage pushData, int type) {
        this.message = messageInfo;
        this.pushData = pushData;
        this.context = context;
        this.type = type;
    }

    /**
     * Types come in pairs: 10/11 image popup, 20/21 banner, 30/31 action popup, and 40 alone for
     * web content. Any other value returns null, so callers must check the result.
     */
    public static BasePopup create(Context context, InAppMessageInfo pushMessage, PushMessage pushData, int type) {
        BasePopup result;
        if (10 == type || 11 == type) {
            result = new ImagePopupView(context, pushMessage, pushData, type);
        } else if (20 == type || 21 == type) {
            result = new BannerView(context, pushMessage, pushData, type);
        } else if (30 == type || 31 == type) {
            result = new ActionPopupView(context, pushMessage, pushData, type);
        } else if (40 == type) {
            result = new WebContentView(context, pushMessage,pushData, type);
        } else {
            result = null;
        }
        return result;
    }


    /**
     * Only the two image popup types count as big; type 40 is not included here, though it shares
     * the auto-dismiss path in show.
     */
    public static boolean isBigType(int type) {
        return 10 == type || 11 == type;
    }

    private void slideIn(final View view) {
        // The start point is 94 dp above the final position (for example y = -282 px at density
        // 3), so the view moves down into place.
        int offset = IoUtils.dpToPx(this.context, 94);
        Point fromPoint = new Point(0, -offset);
        Point toPoint = new Point(0, 0);
        // The cast drops any fractional part of the duration.
        long time = (long) message.getSlideInDuration();
        String logMsg = H54dd08ac._se_v1("").intern() + fromPoint + H54dd08ac._se_v1("").intern() + toPoint + H54dd08ac._se_v1("").intern() + time;
        Logger.d(H54dd08ac._se_v1("").intern(), logMsg);
        // onViewShown fires only when the slide-in animation ends, not when show() returns.
        AnimationUtil.moveViewFrom(view, fromPoint, toPoint, time, new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                if (null != listener) {
                    listener.onViewShown(context, view);
                }
            }
        });

    }

    private void startTimer(final View view) {
        String TAG = H54dd08ac._se_v1("").intern();
        // The Timer is created lazily and shared with startCountdown.
        if (null == timer) {
            timer = new Timer();
        }
        float duration = message.getDisplayDuration();
        // slide out once the slide-in and the display time have passed
        long time = (long) (duration + message.getSlideInDuration());
        String logMsg = H54dd08ac._se_v1("").intern() + time;
        Logger.d(TAG, logMsg);
        // The TimerTask runs on the Timer's background thread, so the animation is posted to the
        // view to run on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
              view.post(new Runnable() {
              public void run() {
                final String TAG = H54dd08ac._se_v1("").intern();
                try {
                    Logger.d(TAG, H54dd08ac._se_v1("").intern());
                    // The view slides back to the same 94 dp offset that slideIn started from, so
                    // it leaves the way it came.
                    int offset = IoUtils.dpToPx(context, 94);
                    Point toPoint = new Point(0, -offset);
                    long time = (long) message.getSlideOutDuration();
                    AnimationUtil.moveView(view, toPoint, time, new  AnimationEndCallback(){
                        @Override
                        public void onAnimationEnd()
                        {
                            if(null != listener)
                            {
                                listener.onViewClosed(context, view, pushData);
                            }
                        }});

                } catch (Throwable throwable) {
                    // Errors are reported instead of thrown, so a failure in the posted runnable
                    // does not propagate on the UI thread.
                    ErrorLogger.reportError(throwable, ErrorLogger.buildMessage(H54dd08ac._se_v1("").intern()), TAG);
                }
              }});
            }
        }, time);
    }

    private void attachTouchListener(final View view) {

        // The touch listener gets this popup and pushData.inAppMsgShowPos. canSwipe returns true
        // for any payload, so no swipe is vetoed here.
        view.setOnTouchListener(new SwipeDismissTouchListener(this, null, pushData.inAppMsgShowPos, new SwipeCallback() {
            public boolean canSwipe(Object payload)
            {
                return true;
            }

            public void onDismiss(View v, Object payload)
            {
                // Cancelling first stops the scheduled slide-out, so a swiped popup is not closed
                // a second time by the timer.
                cancelTimer();
                if(null != listener)
                {
                    listener.onViewClosed(context, view, pushData);
                }
            }}));
    }

    public int dpToPx(int i) {
        return IoUtils.dpToPx(context, i);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Performs the same dp-to-pixel conversion as dpToPx.
     */
    public int toPx(int i) {
        return IoUtils.dpToPx(context, i);
    }

    public void bindData() {
    }

    public abstract View getView();

    public abstract boolean isValid();

    public void adjustViews() {
    }

    public void onShown() {
    }

    public void onPause() {
    }

    /**
     * Stops both the auto-dismiss task and any countdown, since they share one Timer.
     */
    public void destroy() {
        cancelTimer();
    }

    // Ticks once a second (the countdown text of the action button)
    public void startCountdown() {
        final View view = getView();
        if (null == timer) {
            timer = new Timer();
        }
        // The first tick comes after one second and then repeats every second until the timer is
        // cancelled. adjustViews is posted so that subclasses touch their views on the UI thread.
        timer.schedule(new TimerTask() {
            public void run() {
                view.post(new Runnable() {
                    public void run() {
                        adjustViews();
                    }
                });
            }
        }, 1000L, 1000L);
    }

    public void show() {
        final String TAG = H54dd08ac._se_v1("").intern();
        try {

            // A missing view or missing message info aborts with a warning, and nothing is
            // animated.
            final View rootView = getView();
            InAppMessageInfo messageInfo = getMessageInfo();
            if (null == messageInfo || null == rootView) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern() + rootView + H54dd08ac._se_v1("").intern() + messageInfo);
            } else {
                slideIn(rootView);
                // only these types can be swiped away and are dismissed automatically
                if (10 == type || 11 == type || 40 == type) {
                    attachTouchListener(rootView);
                    startTimer(rootView);
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.reportError(throwable, ErrorLogger.buildMessage(H54dd08ac._se_v1("").intern()), TAG);
        }
    }

    protected void cancelTimer() {
        // Timer.cancel discards every task scheduled on this timer, including the countdown.
        if (null != timer) {
            timer.cancel();
        }
    }

    public PushMessage getPushData() {
        return pushData;
    }

    public InAppMessageInfo getMessageInfo() {
        return message;
    }

    /**
     * onViewClosed is called from the timer slide-out, the swipe dismissal and subclass close
     * controls, always with the popup's PushMessage as data.
     */
    public static abstract interface Listener {
        public abstract void onViewShown(Context context, View view);

        public abstract void onViewClosed(Context context, View view, Object data);
    }
}
