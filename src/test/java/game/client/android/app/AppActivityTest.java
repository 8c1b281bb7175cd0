/*
 * Launches AppActivity with Robolectric and checks its view tree and its web view file chooser.
 * The first test expects the engine's FrameLayout as content's first child, holding a two-child
 * debug overlay, plus a log line for the loaded cocos2djs library. The second creates a web view
 * through Cocos2dxWebViewHelper and takes its chooser through a pick and a cancel.
 */
package game.client.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsWithEngineLayoutAndDebugOverlay() {
        // setup() runs create, start, postCreate, resume and visible in turn, so the activity is
        // resumed.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(activity.isResumed());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Views are found by position: index 0 of content is the engine layout and index 0 of that
        // is the debug overlay, so reordering them breaks this test.
        FrameLayout engineLayout = (FrameLayout) content.getChildAt(0);
        ViewGroup debugOverlay = (ViewGroup) engineLayout.getChildAt(0);
        assertEquals(2, debugOverlay.getChildCount());
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxActivity").stream().anyMatch(l -> l.msg.equals("loaded native library cocos2djs")));
    }

    @Test
    public void fileChooserHandsThePickToThePageAndNullOnCancel() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The helper adds its web view to the engine layout, and the newest view is the last
        // child, read below.
        Cocos2dxWebViewHelper.createWebView();
        FrameLayout engineLayout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) engineLayout.getChildAt(engineLayout.getChildCount() - 1);
        WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        Uri picked = Uri.parse("content://pictures/1");

        // The chooser is expected to be started for a result with request code 1, and true tells
        // the page that its callback will be answered.
        assertTrue(chromeClient.onShowFileChooser(webView, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        // Returning RESULT_OK with a data Uri for that same intent should hand the page a
        // one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);

        // got is first set to a non-null empty array, so the null asserted below can only come
        // from the cancel.
        got[0] = new Uri[0];
        chromeClient.onShowFileChooser(webView, callback, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
