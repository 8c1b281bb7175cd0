/*
 * Bridges the network layer's full-trace interface to the FullTraceAnalysis, SceneIdentifier and
 * ABTestCenter libraries. The constructor loads a class and gives SceneIdentifier the app context,
 * and available turns true only if both steps succeed; every other method checks that flag first.
 * createRequest returns an id string from FullTraceAnalysis. commitRequest takes such an id with a
 * RequestStatistic, copies the statistic field by field into a RequestInfo and submits it.
 * getSceneInfo gathers launch, device and bucket details into a fresh SceneInfo.
 */
package anet.channel.analysis;

import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.fulltrace.IFullTraceAnalysis;
import anet.channel.fulltrace.SceneInfo;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.analysis.abtest.ABTestCenter;
import com.taobao.analysis.fulltrace.FullTraceAnalysis;
import com.taobao.analysis.fulltrace.RequestInfo;
import com.taobao.analysis.scene.SceneIdentifier;

public class FullTraceAdapter implements IFullTraceAnalysis {
    private boolean available = false;

    public FullTraceAdapter() {
        try {
            Class.forName(H54dd08ac._se_v1("").intern());
            // Inside the same try as the class load, so a failure here also leaves the adapter
            // unavailable.
            SceneIdentifier.setContext(GlobalAppRuntimeInfo.getContext());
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
    public String createRequest() {
        if (available) {
            return FullTraceAnalysis.getInstance().createRequest(H54dd08ac._se_v1("").intern());
        }
        // Without the library no id is produced; a null passed on to commitRequest is rejected by
        // its isEmpty check, so nothing is committed.
        return null;
    }

    @Override
    public void commitRequest(String traceId, RequestStatistic requestInfo) {
        // Skips the commit when unavailable, when the statistic is null, or when traceId is null
        // or empty; TextUtils.isEmpty covers both null and empty.
        if (available && (requestInfo != null) && (!TextUtils.isEmpty(traceId))) {
            RequestInfo info = new RequestInfo();
            info.host = requestInfo.host;
            info.bizId = requestInfo.bizId;
            info.url = requestInfo.url;

            info.retryTimes = requestInfo.retryTimes;
            info.netType = requestInfo.netType;
            info.protocolType = requestInfo.protocolType;
            info.ret = requestInfo.ret;
            // Always false here, whatever the statistic holds, unlike isReqMain and isReqSync,
            // which are copied.
            info.isCbMain = false;
            info.isReqMain = requestInfo.isReqMain;
            info.isReqSync = requestInfo.isReqSync;
            // The numeric status code is sent as text, so a status of 200 becomes the string
            // "200".
            info.netErrorCode = String.valueOf(requestInfo.statusCode);
            info.pTraceId = requestInfo.pTraceId;
            info.netReqStart = requestInfo.netReqStart;
            // Several timing fields change names on the way: reqServiceTransmissionEnd goes to
            // netReqServiceBindEnd, reqStart to netReqProcessStart, sendStart to netReqSendStart
            // and rspEnd to netRspRecvEnd.
            info.netReqServiceBindEnd = requestInfo.reqServiceTransmissionEnd;
            info.netReqProcessStart = requestInfo.reqStart;
            info.netReqSendStart = requestInfo.sendStart;
            info.netRspRecvEnd = requestInfo.rspEnd;
            info.netRspCbDispatch = requestInfo.rspCbDispatch;
            info.netRspCbStart = requestInfo.rspCbStart;
            info.netRspCbEnd = requestInfo.rspCbEnd;
            // RequestInfo keeps only totals, so header and body sizes are added, e.g. a deflated
            // header of 300 plus a deflated body of 1200 gives reqDeflateSize 1500.
            info.reqDeflateSize = requestInfo.reqHeadDeflateSize + requestInfo.reqBodyDeflateSize;
            info.reqInflateSize = requestInfo.reqHeadInflateSize + requestInfo.reqBodyInflateSize;
            info.rspDeflateSize = requestInfo.rspHeadDeflateSize + requestInfo.rspBodyDeflateSize;
            info.rspInflateSize = requestInfo.rspHeadInflateSize + requestInfo.rspBodyInflateSize;
            info.serverRT = requestInfo.serverRT;
            info.sendDataTime = requestInfo.sendDataTime;
            info.firstDataTime = requestInfo.firstDataTime;
            info.recvDataTime = requestInfo.recDataTime;
            FullTraceAnalysis.getInstance()
                    .commitRequest(traceId, H54dd08ac._se_v1("").intern(), info);
        }
    }

    @Override
    public SceneInfo getSceneInfo() {
        if (available) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.urlLaunch = SceneIdentifier.isUrlLaunch();
            sceneInfo.appLaunchTime = SceneIdentifier.getAppLaunchTime();
            sceneInfo.lastLaunchTime = SceneIdentifier.getLastLaunchTime();
            sceneInfo.deviceLevel = SceneIdentifier.getDeviceLevel();
            sceneInfo.startType = SceneIdentifier.getStartType();
            sceneInfo.bucketInfo = SceneIdentifier.getBucketInfo();
            sceneInfo.utABTestBucketId = ABTestCenter.getUTABTestBucketId(H54dd08ac._se_v1("").intern());
            return sceneInfo;
        }
        // Callers get null instead of a SceneInfo whenever the constructor's setup failed.
        return null;
    }
}
