/*
 * Runs the engine's Java classes inside Robolectric against a freshly set-up AppActivity: it
 * drives the WebView helper, a battery broadcast, audio focus, an alert and the debug overlay,
 * then checks shadow state and lines logged under the "cocos2djs" tag. nativeLogged drains the
 * main looper before reading the log, so work posted to the UI thread is seen. Several tests
 * assert that a call throws or does nothing, which pins down how the edit box, local storage, file
 * chooser, image save and clipboard behave in this build.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import game.client.android.app.AppActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Rebuilt before every test by start(). It is typed as Cocos2dxActivity so that
     * mDebugTextHolder and the overlay text views can be reached.
     */
    private Cocos2dxActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its state exists before
        // each test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static boolean nativeLogged(String line) {
        // The helpers post their work to the main looper, so without this idle the log check could
        // run before the line is written.
        shadowOf(Looper.getMainLooper()).idle();
        // Only an exact match of the message counts; a line with extra text does not.
        return ShadowLog.getLogsForTag("cocos2djs").stream().anyMatch(l -> l.msg.equals(line));
    }

    @Test
    public void webViewsLoadEvaluateGoBackResizeRemoveAndCallTheEngine() {
        int index = Cocos2dxWebViewHelper.createWebView();
        Cocos2dxWebView webView = Cocos2dxWebViewHelper.webViews.get(index);
        // Fires the page-load client callbacks, which is what produces the didFinishLoading log
        // line checked below.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        Cocos2dxWebViewHelper.loadUrl(index, "data:text/html,<p>one</p>");
        Cocos2dxWebViewHelper.loadUrl(index, "file:///android_asset/two.html");
        shadowOf(webView).pushEntryToHistory("data:text/html,<p>one</p>");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/two.html");
        assertEquals("file:///android_asset/two.html", shadowOf(webView).getLastLoadedUrl());
        Cocos2dxWebViewHelper.evaluateJS(index, "1+1");
        assertEquals("1+1", shadowOf(webView).getLastEvaluatedJavascript());
        // The line carries both the view index and the URL, so it checks that the load event is
        // routed to this view.
        assertTrue(nativeLogged("didFinishLoading(" + index + ") file:///android_asset/two.html"));
        // The bridge is registered under its hidden name, "" here.
        ((Cocos2dxWebViewHelper.AndroidInterface) shadowOf(webView).getJavascriptInterface("")).postMessage("hello");
        // A message posted from the page reaches the engine as onJsCallback with the same index.
        assertTrue(nativeLogged("onJsCallback(" + index + ") hello"));

        // The download is answered by one goBack; idleFor lets tasks delayed by up to one second
        // run before the count is read.
        shadowOf(webView).getDownloadListener().onDownloadStart("file:///two.zip", "", "application/zip", "", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        webView.getLayoutParams().height = 800;
        // The view is shrunk by the keyboard height: 800 - 300 = 500.
        Cocos2dxWebViewHelper.adjustForKeyboard(300);
        assertEquals(500, webView.getLayoutParams().height);

        // Removal both clears the index slot in webViews and detaches the view from its parent.
        Cocos2dxWebViewHelper.removeWebView(index);
        assertNull(Cocos2dxWebViewHelper.webViews.get(index));
        assertNull(webView.getParent());
    }

    @Test
    public void engineFileChooserFailsWhileTheActivityMethodNameIsHidden() {
        int index = Cocos2dxWebViewHelper.createWebView();
        Cocos2dxWebView webView = Cocos2dxWebViewHelper.webViews.get(index);
        ValueCallback<Uri[]> callback = value -> { };
        // A false result means the chooser request was refused, and the next assertion checks that
        // no activity was started for a result.
        assertFalse(new C0(webView).onShowFileChooser(webView, callback, null));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void editBoxCannotOpenWhileTheWindowServiceNameIsHidden() {
        assertThrows(NullPointerException.class, () -> Cocos2dxEditBox.showNative("", 20, false, "done", "any"));
    }

    @Test
    public void localStorageCannotOpenWhileTheCreateStatementIsHidden() {
        assertThrows(SQLiteException.class, () -> Cocos2dxLocalStorage.init("jsb.sqlite", "data"));
    }

    @Test
    public void batteryAudioFocusAlertAndDebugCounters() {
        // The broadcast is delivered only after the idle below, and the assertion fixes the level
        // read after it at 1.0.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("", 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0f, Cocos2dxHelper.getBatteryLevel(), 0f);

        // AUDIOFOCUS_LOSS is -1, which is the value expected in the logged line.
        new z().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(nativeLogged("onAudioFocusChange(-1)"));

        Cocos2dxWebViewHelper.showMissingAppAlert("market://details");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("market://details", shadowOf(dialog).getMessage().toString());
        // Clicking the positive button and idling the looper must dismiss the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        activity.mDebugTextHolder.onFpsUpdate(59.2f);
        activity.mDebugTextHolder.onJsbInvocationCount(12);
        // The FPS 59.2 is shown as "60", so the value is rounded up to a whole number before
        // display.
        assertEquals("60", activity.mFPSTextView.getText().toString());
        assertEquals("12", activity.mJSBInvocationTextView.getText().toString());
    }

    @Test
    public void imageSaveAndClipboardFailWhileTheirColumnAndServiceNamesAreHidden() {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The next insert gets id 7, and anything written to .../7 is captured in saved, so a
        // successful save would make saved non-empty.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(7);
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"), saved);
        Cocos2dxWebViewHelper.saveImage("shot.png", new byte[]{1, 2, 3});
        // MediaStore refuses the insert (its column names are all ""), so nothing is written.
        assertEquals(0, saved.size());

        // Copying to the clipboard currently throws NullPointerException instead of completing.
        assertThrows(NullPointerException.class, () -> Cocos2dxHelper.copyTextToClipboard("code"));
    }
}
