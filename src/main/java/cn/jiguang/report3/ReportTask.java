/*
 * Background task that builds the report once and tries hosts in order until one accepts it:
 * cached hosts first, then defaults, with duplicates removed by the LinkedHashSet. It stops early
 * without a network connection. On API 28 and above it skips hosts that lack
 * DebugConfig.urlPrefix. Any Throwable ends the run without a log.
 */
package cn.jiguang.report3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.NetworkUtils;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

import java.util.Iterator;
import java.util.LinkedHashSet;

class ReportTask extends BaseTask {

    private final Context context;

    ReportTask(Context context) {
        this.context = context;

        String tag = H54dd08ac._se_v1("");
        // The tag is stored as the BaseTask name.
        this.taskName = tag.intern();
    }

    @Override
    public void runTask() {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            String reportJson = ReportHelper.buildReportJson(context);

            LinkedHashSet cached = ReportHelper.loadCachedHosts(context);
            // Cached hosts are added first so they keep priority; a default host that is also
            // cached keeps its cached position.
            LinkedHashSet allHosts = new LinkedHashSet();
            allHosts.addAll(cached);

            LinkedHashSet defaultHosts = ReportHelper.getHosts();
            allHosts.addAll(defaultHosts);

            LinkedHashSet resolved = allHosts;

            StringBuilder sb = new StringBuilder();
            sb.append(H54dd08ac._se_v1("").intern()).append(resolved.toString())
                    .append(H54dd08ac._se_v1("").intern()).append(reportJson);
            LogHelper.debug(tag, sb.toString());

            // Checked only after the JSON is built and logged, so the log shows the attempt even
            // when offline.
            if (!NetworkUtils.isNetworkConnected()) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                return;
            }

            Iterator iter = resolved.iterator();
            while (iter.hasNext()) {
                String host = (String) iter.next();
                if (TextUtils.isEmpty(host)) continue;

                // On API 28 and above only hosts with the secure prefix are used
                if (Build.VERSION.SDK_INT >= 28) {
                    String prefix = DebugConfig.urlPrefix;
                    if (!host.startsWith(prefix)) {
                        LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                        continue;
                    }
                }

                // The first success ends the run; if every host fails, the task ends with no retry
                // here.
                if (ReportHelper.reportToHost(context, host, reportJson)) {
                    return;
                }
            }
        } catch (Throwable t) {
            // Failures from building, host loading or sending all end the run at this point.
            return;
        }
    }
}
