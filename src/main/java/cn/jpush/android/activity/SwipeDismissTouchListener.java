/*
 * Lets a popup's view be dragged vertically and then either dismissed or snapped back, depending
 * on how far it was dragged. onTouch follows one gesture: down records the start and obtains a
 * VelocityTracker only if the callback allows swiping; each move enters the swiping state once the
 * drag is clearly vertical and in an allowed direction, then shifts and fades the view; up
 * dismisses past half the view height and otherwise resets. Both outcomes animate a 0 to 1
 * ValueAnimator through SwipeUpdateListener, and dismissal ends in DismissEndListener.
 * collapseView shrinks the width, and SwipeResetListener finishes it, reading the package-private
 * callback, payload and view fields.
 */
package cn.jpush.android.activity;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.banner.BasePopup;
import cn.jpush.android.helper.Logger;
import common.util.log.helper.ErrorLogger;

public class SwipeDismissTouchListener implements View.OnTouchListener {
    private long animationDuration;
    SwipeCallback callback;
    private float downX;
    private float downY;
    private int initialState = 1;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    Object payload;
    private boolean swiping;
    /**
     * Set to plus or minus touchSlop when swiping starts and subtracted from the drag, so the view
     * does not jump by the slop distance on the first moved frame.
     */
    private int swipeOffset;
    /**
     * Holds the latest vertical drag; at the start of onTouch it shifts the event's local
     * coordinates, while the swipe math reads raw coordinates, which this shift leaves unchanged.
     */
    private float translationOffset;
    private int touchSlop;
    View view;
    private float velocityOffset;
    private VelocityTracker velocityTracker;
    /**
     * Starts at 1 and is read again from the view on each touch while below 2, so a view with no
     * height yet is measured on a later touch.
     */
    private int viewHeight = 1;
    /**
     * Value 0 allows only upward drags (moveY at most 0), value 1 only downward drags (moveY at
     * least 0), and any other value both.
     */
    private int direction;

    public SwipeDismissTouchListener(BasePopup basePopup, Object payload, int direction, SwipeCallback callback) {
        View popupView = basePopup.getView();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(popupView.getContext());
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        this.animationDuration = 500;
        this.view = popupView;
        this.direction = direction;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * Reads the current translation and alpha, takes the differences to the targets, and gives
     * start values and differences to SwipeUpdateListener, which is driven by a 0 to 1 animator;
     * e.g. translation 30 with target 0 gives delta -30.
     */
    private void animateTranslation(float targetTranslation, float targetAlpha, AnimatorListenerAdapter animatorListenerAdapter) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            float translation = getTranslation();
            float translationDelta = targetTranslation - translation;
            float alpha = this.view.getAlpha();
            float alphaDelta = targetAlpha - alpha;
            Logger.i(str, H54dd08ac._se_v1("").intern() + translation + H54dd08ac._se_v1("").intern() + translationDelta + H54dd08ac._se_v1("").intern() + alphaDelta);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            if (animator != null) {
                animator.setDuration(this.animationDuration);
                animator.addUpdateListener(new SwipeUpdateListener(this, translation, translationDelta, alpha, alphaDelta));
                if (animatorListenerAdapter != null) {
                    animator.addListener(animatorListenerAdapter);
                }
                animator.start();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), str);
        }
    }

    /**
     * Animates an int from the current width down to 1 over the same duration;
     * CollapseUpdateListener applies it through the layout params and SwipeResetListener, given
     * the starting width, ends it.
     */
    final void collapseView() {
        try {
            if (this.view != null) {
                ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
                this.view.getHeight();
                int width = this.view.getWidth();
                ValueAnimator duration = ValueAnimator.ofInt(new int[]{width, 1}).setDuration(this.animationDuration);
                duration.addListener(new SwipeResetListener(this, layoutParams, width));
                duration.addUpdateListener(new CollapseUpdateListener(this, layoutParams));
                duration.start();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Translation and setTranslation are the only places that read or write the view's position,
     * and both use the Y axis.
     */
    protected float getTranslation() {
        return this.view.getTranslationY();
    }

    protected void setTranslation(float translation) {
        this.view.setTranslationY(translation);
    }

    protected void animateDismiss(boolean upward) {
        // Target is one full view height off in the drag direction, at alpha 0; e.g. height 200
        // dragged upward animates to -200.
        int i = upward ? -this.viewHeight : this.viewHeight;
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + upward + H54dd08ac._se_v1("").intern() + this.viewHeight);
        animateTranslation((float) i, 0.0f, new DismissEndListener(this));
    }

    protected void animateReset() {
        // Returns the view to translation 0 and full alpha with no end listener, so the callback
        // is not told anything.
        animateTranslation(0.0f, 1.0f, null);
    }

    protected void setAlphaValue(float alpha) {
        this.view.setAlpha(alpha);
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        try {
            motionEvent.offsetLocation(0.0f, this.translationOffset);
            if (this.viewHeight < 2) {
                this.viewHeight = this.view.getHeight();
            }
            switch (motionEvent.getActionMasked()) {
                // ACTION_DOWN returns false so the view still gets the touch; with no tracker, the
                // later cases return early, so a gesture the callback refused is ignored to its
                // end.
                case 0:
                    this.downX = motionEvent.getRawX();
                    this.downY = motionEvent.getRawY();
                    if (this.callback != null && this.callback.canSwipe(this.payload)) {
                        this.velocityTracker = VelocityTracker.obtain();
                        this.velocityTracker.addMovement(motionEvent);
                    }
                    return false;
                // ACTION_UP: with no tracker the gesture was refused at down and is ignored.
                case 1:
                    if (this.velocityTracker == null) {
                        return false;
                    }
                    float deltaY = motionEvent.getRawY() - this.downY;
                    this.velocityTracker.addMovement(motionEvent);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    // Only distance decides dismissal, and only after swiping began; e.g. height
                    // 200 gives a threshold of 100, so a drag of -130 dismisses upward and a drag
                    // of 60 resets.
                    boolean dismiss = Math.abs(deltaY) > ((float) (this.viewHeight / 2)) && this.swiping;
                    boolean upward = false;
                    if (dismiss) {
                        upward = deltaY < 0.0f;
                    }
                    if (dismiss) {
                        animateDismiss(upward);
                    } else if (this.swiping) {
                        animateReset();
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                    }
                    // All gesture state is cleared so the next down starts fresh.
                    this.velocityTracker = null;
                    this.velocityOffset = 0.0f;
                    this.translationOffset = 0.0f;
                    this.downX = 0.0f;
                    this.downY = 0.0f;
                    this.swiping = false;
                    break;
                // ACTION_MOVE: does nothing for a refused gesture.
                case 2:
                    if (this.velocityTracker == null) {
                        return false;
                    }
                    this.velocityTracker.addMovement(motionEvent);
                    float deltaX = motionEvent.getRawX() - this.downX;
                    float moveY = motionEvent.getRawY() - this.downY;
                    // Swiping needs vertical movement past the slop with horizontal movement under
                    // half of it; e.g. slop 16 and moveY 40 pass with deltaX 15 (below 20) but not
                    // with deltaX 25.
                    if (((float) Math.abs(moveY)) > ((float) this.touchSlop) && ((float) Math.abs(deltaX)) < ((float) Math.abs(moveY)) / 2.0f) {
                        if ((this.direction != 0 || moveY <= 0.0f) && !(this.direction == 1 && moveY < 0.0f)) {
                            this.swiping = true;
                            this.swipeOffset = moveY > 0.0f ? this.touchSlop : -this.touchSlop;
                            // Once the drag is vertical, the parent is asked not to intercept the
                            // rest of the gesture, so a scrolling container cannot take it over.
                            this.view.getParent().requestDisallowInterceptTouchEvent(true);
                            // Cancel the view's own touch handling once a vertical swipe starts
                            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                            // Keeps the pointer index in the bits above 8 and sets the action to
                            // ACTION_CANCEL (3), so the view ends any press or click it had
                            // started.
                            cancelEvent.setAction((motionEvent.getActionIndex() << 8) | 3);
                            this.view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        } else {
                            return false;
                        }
                    }
                    if (!this.swiping) {
                        return false;
                    }
                    this.translationOffset = moveY;
                    setTranslation(moveY - ((float) this.swipeOffset));
                    // Example: slop 16, moveY 56 and height 200 give translation 40 and alpha 1 -
                    // 112/200 = 0.44; alpha is clamped to 0 to 1 and reaches 0 at half the height.
                    setAlphaValue(Math.max(0.0f, Math.min(1.0f, 1.0f - ((Math.abs(moveY) * 2.0f) / ((float) this.viewHeight)))));
                    // Move events are consumed only while swiping, so the view gets no further
                    // moves during a drag.
                    return true;
                // ACTION_CANCEL clears the gesture state without animating, so the view stays at
                // whatever translation and alpha the last move set.
                case 3:
                    if (this.velocityTracker == null) {
                        return false;
                    }
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    this.velocityOffset = 0.0f;
                    this.translationOffset = 0.0f;
                    this.downX = 0.0f;
                    this.downY = 0.0f;
                    this.swiping = false;
                    break;
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        // Down, up and cancel events, and any event whose handling threw, are left unconsumed.
        return false;
    }
}
