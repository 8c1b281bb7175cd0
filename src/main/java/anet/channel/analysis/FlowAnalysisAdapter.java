/*
 * Reports a request's traffic figures (refer, protocol type, request identifier, upstream and
 * downstream counts) to the FlowCenter singleton along with the app context. The constructor tries
 * to load a class once and records the outcome in available; commitFlow only forwards data when
 * that load succeeded.
 */
package anet.channel.analysis;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.flow.FlowStat;
import anet.channel.flow.INetworkAnalysis;
import anet.channel.util.ALog;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.analysis.FlowCenter;

public class FlowAnalysisAdapter implements INetworkAnalysis {
    private boolean available = false;

    public FlowAnalysisAdapter() {
        try {
            Class.forName(H54dd08ac._se_v1("").intern());
            available = true;
        } catch (Exception e) {
            available = false;
            ALog.e(
                    H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern(),
                    null);
        }
    }

    @Override
    public void commitFlow(
            FlowStat stat) {
        // FlowCenter is touched only behind this flag, so without the library each stat is dropped
        // silently; when the flag is true, stat must be non-null because its fields are read
        // directly.
        if (available) {
            FlowCenter.getInstance()
                    .commitFlow(
                            GlobalAppRuntimeInfo.getContext(),
                            stat.refer,
                            stat.protocoltype,
                            stat.req_identifier,
                            stat.upstream,
                            stat.downstream);
        }
    }
}
