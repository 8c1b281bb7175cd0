/*
 * Shows a web popup inside a running activity and sends a swipe-up touch sequence to its view.
 * After the main looper is advanced by three seconds, the listener must have received the message
 * as close data.
 */
package cn.jpush.android.banner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.inapp2.InAppMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTest {
    @Test
    public void aSwipeUpClosesTheShownPopup() {
        // setup() takes the activity through create, start and resume, so a content view can be
        // added to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushMessage message = new PushMessage();
        // A web page path makes BasePopup.create build a valid popup; without one, isValid is
        // false.
        message.webPagePath = "http://127.0.0.1:8080/page.html";
        // shown for a minute, so only the swipe can close it within the test
        BasePopup popup = BasePopup.create(activity, new InAppMessageInfo().setDisplayDuration(60000), message, 40);
        assertTrue(popup.isValid());
        // A one-slot array lets the anonymous listener report the close data, since a captured
        // local must be effectively final.
        final Object[] closed = new Object[1];
        popup.setListener(new BasePopup.Listener() {
            public void onViewShown(Context context, View view) {
            }

            public void onViewClosed(Context context, View view, Object data) {
                closed[0] = data;
            }
        });
        // InAppView adds the popup through the window service, whose name is a hidden string ("" here, so no
        // window manager); the popup's own view goes straight into the activity instead.
        View view = popup.getView();
        // The popup's view gets a fixed 300 × 200 size inside the activity's content.
        activity.addContentView(view, new ViewGroup.LayoutParams(300, 200));
        popup.show();

        long now = SystemClock.uptimeMillis();
        // The touch listener the popup installed on its view is read through the Robolectric
        // shadow, so events can be fed to it directly.
        View.OnTouchListener swipe = shadowOf(view).getOnTouchListener();
        // One gesture shares down time now: a press at y 400, a move to y 200 after 50 ms, and a
        // release at y 100 after 100 ms, which is 300 px upward in 100 ms.
        swipe.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 400f, 0));
        swipe.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100f, 200f, 0));
        swipe.onTouch(view, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100f, 100f, 0));
        // Runs what the close posted to the main looper within three seconds of virtual time, far
        // short of the 60 s display time, so only the swipe can explain the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertSame(message, closed[0]);
    }
}
