package cn.jpush.android.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.inapp2.InAppMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebContentViewTest {
    @Test
    public void webPopupLoadsTheMessagePageAndRefusesOneWithout() {
        Context context = RuntimeEnvironment.getApplication();
        PushMessage message = new PushMessage();
        BasePopup empty = BasePopup.create(context, new InAppMessageInfo(), message, 40);
        assertFalse(empty.isValid());

        message.webPagePath = "http://127.0.0.1:8080/page.html";
        BasePopup popup = BasePopup.create(context, new InAppMessageInfo(), message, 40);
        assertTrue(popup instanceof WebContentView);
        assertTrue(popup.isValid());
        assertEquals(message.webPagePath, shadowOf((WebView) popup.getView()).getLastLoadedUrl());
        // No plain-HTTP content inside an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) popup.getView()).getSettings().getMixedContentMode());
    }
}
