package cn.jiguang.location;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void answersNoFixWithoutALocationService() {
        Context context = RuntimeEnvironment.getApplication();
        // the location service's name is a hidden string, "" here: no LocationManager, no fix, no throw
        assertNull(LocationHelper.getInstance(context).getLocation());
    }
}
