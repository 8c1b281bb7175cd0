/*
 * Sends a report through PushManager with a vendor package installed and VendorPushService's
 * binder bound to it. It then checks that the answer comes back as a broadcast to the app's own
 * package, carrying the event name. The main looper is idled in a loop because the answer arrives
 * asynchronously.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import remote.push.service.VendorPushService;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    @Test
    public void reportGoesThroughTheVendorServiceAndBackAsABroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The vendor's package, shared user id and service class are hidden strings, "" here.
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = "";
        vendor.sharedUserId = "";
        ServiceInfo service = new ServiceInfo();
        service.name = "";
        service.packageName = "";
        vendor.services = new ServiceInfo[]{service};
        // Installing the package and mapping its component to the service's binder lets
        // bindService connect without a real vendor app.
        shadowOf(app.getPackageManager()).installPackage(vendor);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), VendorPushService.BINDER);

        // The event name, 7L and the JSON object are handed over; only the event name is checked
        // in the answer.
        PushManager.report(app, "key_event", 7L, new JSONObject().put("k", "v"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Polls up to 200 rounds of 10 ms, about 2 s, and idles the main looper each round so that
        // posted callbacks run.
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(!sent.isEmpty());
        Intent answer = sent.get(sent.size() - 1);
        // No app receiver is declared, so the answer is broadcast to the app's own package.
        assertEquals(app.getPackageName(), answer.getPackage());
        assertEquals("key_event", answer.getStringExtra(""));
    }
}
