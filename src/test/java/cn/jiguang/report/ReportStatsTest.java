package cn.jiguang.report;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportStatsTest {
    // saved stats without the key counts still load
    @Test
    public void statsWithoutKeyCountsLoad() throws Exception {
        new ReportStats().fromJson(new JSONObject().put("n", 1));
    }
}
