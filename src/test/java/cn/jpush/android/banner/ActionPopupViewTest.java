/*
 * Checks ActionPopupView's countdown: trimText lowers "3 s" to "2 s", and on "1 s" it closes the
 * popup, giving the listener the PushMessage as its close data.
 */
package cn.jpush.android.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.inapp2.InAppMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionPopupViewTest {
    @Test
    public void countdownTicksDownThenClosesThroughTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        PushMessage message = new PushMessage();
        ActionPopupView popup = new ActionPopupView(context, new InAppMessageInfo(), message, 30);
        // A one-slot array lets the anonymous listener hand the close data back, because the local
        // variable it captures must be effectively final.
        final Object[] closed = new Object[1];
        popup.setListener(new BasePopup.Listener() {
            public void onViewShown(Context c, View view) {
            }

            public void onViewClosed(Context c, View view, Object data) {
                closed[0] = data;
            }
        });
        TextView text = new TextView(context);
        text.setText("3 s");
        // The leading number is read and written back one lower with its " s" suffix kept, so 3
        // becomes 2 and the popup stays open.
        popup.trimText(text);
        assertEquals("2 s", text.getText().toString());
        text.setText("1 s");
        // At 1 the countdown reaches its end, so the popup closes through the listener instead of
        // showing "0 s".
        popup.trimText(text);
        // assertSame requires the very message object given to the constructor, not an equal copy.
        assertSame(message, closed[0]);
    }
}
