package cn.jiguang.config3;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.cache.ReportCache;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.deviceid.DeviceIdentifier;
import cn.jiguang.device.DateUtil;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.model2.CauseRecord;
import cn.jiguang.model2.CompactUuid;
import cn.jiguang.model2.ExceptionEntry;
import cn.jiguang.model2.ErrorMechanism;
import cn.jiguang.model2.Session;
import cn.jiguang.model2.StackFrame;
import cn.jiguang.model2.StackTrace;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.root.RootInfo;

import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON parts of error reports.
 */
public class ReportBuilder {

    public static CompactUuid currentUuid;

    /**
     * Entries for the records loaded for the thread of a {@link ThrowableWrapper}; null when there are none.
     */
    private static JSONArray buildCauseArray(Throwable throwable) {
        try {
            if (throwable instanceof ThrowableWrapper) {
                ThrowableWrapper ct = (ThrowableWrapper) throwable;
                StackTraceParser parser = new StackTraceParser();
                CauseLoader loader = new CauseLoader(parser);
                ArrayList<Long> ids = new ArrayList<>();
                ids.add(ct.getThread().getId());
                List<CauseRecord> causes = loader.loadCauses(ids);
                if (null != causes && causes.size() > 0) {
                    JSONArray ca = new JSONArray();
                    int length = causes.size();
                    for (int i = 0; i < length; i++) {
                        JSONObject obj = new JSONObject();
                        CauseRecord item = causes.get(i);
                        if (null != item) {
                            if (null != item.getId()) {
                                obj.put(H54dd08ac._se_v1("").intern(), item.getId());
                            }
                            if (null != item.getPriority()) {
                                obj.put(H54dd08ac._se_v1("").intern(), item.getPriority());
                            }
                            if (null != item.getName()) {
                                obj.put(H54dd08ac._se_v1("").intern(), item.getName());
                            }
                            if (null != item.getState()) {
                                obj.put(H54dd08ac._se_v1("").intern(), item.getState());
                            }
                            if (null != item.getCrashed()) {
                                obj.put(H54dd08ac._se_v1("").intern(), item.getCrashed());
                            }
                            if (null != item.getCurrent()) {
                                obj.put(H54dd08ac._se_v1("").intern(), item.getCurrent());
                            }
                            if (null != item.getExceptionCause()) {
                                ReportBuilder.putCause(obj, item.getExceptionCause());
                            }
                            if (null != item.getDaemon()) {
                                obj.put(H54dd08ac._se_v1("").intern(), item.getDaemon());
                            }
                            if (obj.length() > 0) {
                                ca.put(obj);
                            }
                        }
                    }
                    if (ca.length() > 0) {
                        return ca;
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
        return null;
    }

    public static JSONObject buildSessionJson(Context sdkContext, Session session) {
        try {
            JSONObject obj = new JSONObject();
            if (null != session.getSessionId()) {
                obj.put(H54dd08ac._se_v1("").intern(), session.getSessionId().toString());
            }
            obj.put(H54dd08ac._se_v1("").intern(), DeviceIdentifier.getDeviceId(sdkContext));
            if (null != session.getUserId()) {
                obj.put(H54dd08ac._se_v1("").intern(), session.getUserId());
            }
            Date cTime = session.getStartTime();
            if (null != cTime) {
                obj.put(H54dd08ac._se_v1("").intern(), DateUtil.format2(cTime));
            }
            Session.SessionState state = session.getState();
            if (null != state) {
                obj.put(H54dd08ac._se_v1("").intern(), state.name().toLowerCase(Locale.ROOT));
            }
            if (null != session.getRelease()) {
                obj.put(H54dd08ac._se_v1("").intern(), session.getRelease());
            }
            int errCount = session.getCounter();
            if (errCount > 0) {
                obj.put(H54dd08ac._se_v1("").intern(), errCount);
            }
            if (null != session.getEnvironment()) {
                obj.put(H54dd08ac._se_v1("").intern(), session.getEnvironment());
            }
            if (null != session.getEndTime()) {
                obj.put(H54dd08ac._se_v1("").intern(), DateUtil.format2(session.getEndTime()));
            }
            return obj;
        } catch (Throwable e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * Returns null when the error chain yields no entries.
     */
    public static JSONObject buildExceptionJson(Context sdkContext, Throwable error) {
        String frames = H54dd08ac._se_v1("").intern();
        try {
            JSONObject errorJsonObject = new JSONObject();
            JSONArray stackJson = buildStackJson(sdkContext, error);
            if (null != stackJson && stackJson.length() > 0) {
                JSONObject sArray = new JSONObject();
                sArray.put(frames, stackJson);
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), sArray);
                if (error instanceof ThrowableWrapper) {
                    ErrorMechanism cErr = ((ThrowableWrapper) error).getMechanism();
                    if (null != cErr && H54dd08ac._se_v1("").intern().equalsIgnoreCase(cErr.getType())) {
                        errorJsonObject.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    }
                }
                JSONArray causeArray = buildCauseArray(error);
                if (null != causeArray && causeArray.length() > 0) {
                    JSONObject causeObj = new JSONObject();
                    causeObj.put(frames, causeArray);
                    errorJsonObject.put(H54dd08ac._se_v1("").intern(), causeObj);
                }
                String timeFormat = DateUtil.format2(DateUtil.getNow());
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), timeFormat);
                JSONObject infoJsonObject = new JSONObject();
                infoJsonObject.put(H54dd08ac._se_v1("").intern(), cn.jiguang.appinfo2.AppInfoHelper.getAppKey(sdkContext));
                infoJsonObject.put(H54dd08ac._se_v1("").intern(), cn.jiguang.appinfo2.AppInfoHelper.getChannel(sdkContext));
                infoJsonObject.put(H54dd08ac._se_v1("").intern(), RootInfo.getAppVersion(sdkContext));
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), infoJsonObject);
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), Integer.toString(CoreInitializer.maxRetryCount));
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                CompactUuid uuid = new CompactUuid();
                currentUuid = uuid;
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), uuid.toString());
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), RootInfo.getOsName());
                errorJsonObject.put(H54dd08ac._se_v1("").intern(), cn.jiguang.root.ConfigManager.buildSystemInfo(sdkContext));
                return errorJsonObject;
            }
            return null;
        } catch (JSONException e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
        return null;
    }

    public static JSONObject buildItemHeader(String err) {
        try {
            JSONObject messageJson = new JSONObject();
            messageJson.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            messageJson.put(H54dd08ac._se_v1("").intern(), err);
            return messageJson;
        } catch (JSONException e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * When {@code isErrReport} is set, also carries the id of the last built error report.
     */
    public static JSONObject buildEnvelopeHeader(boolean isErrReport) {
        try {
            JSONObject result = new JSONObject();
            if (isErrReport) {
                CompactUuid uuid = ReportBuilder.currentUuid;
                if (uuid != null) {
                    result.put(H54dd08ac._se_v1("").intern(), uuid.toString());
                }
            }
            JSONObject root = new JSONObject();
            ActionManager.getInstance().wrapSdkVersionInfo(root);
            root.put(H54dd08ac._se_v1("").intern(), CoreInitializer.sdkVersion);
            result.put(H54dd08ac._se_v1("").intern(), root);
            return result;
        } catch (JSONException e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
        return null;
    }

    private static void putCause(JSONObject root, ErrorMechanism cause) {
        if (null == cause) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            if (null != cause.getType()) {
                obj.put(H54dd08ac._se_v1("").intern(), cause.getType());
            }
            if (null != cause.getDescription()) {
                obj.put(H54dd08ac._se_v1("").intern(), cause.getDescription());
            }
            root.put(H54dd08ac._se_v1("").intern(), obj);
        } catch (JSONException e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
    }

    private static void putStackFrame(JSONObject root, StackFrame frame) {
        if (null == frame) {
            return;
        }
        try {
            if (null != frame.getRawFunction()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getRawFunction());
            }
            if (null != frame.getFileName()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getFileName());
            }
            if (null != frame.getFunction()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getFunction());
            }
            if (null != frame.getPackageName()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getPackageName());
            }
            if (null != frame.getLineNumber()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getLineNumber());
            }
            if (null != frame.getModule()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getModule());
            }
            if (null != frame.getInApp()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getInApp());
            }
            if (null != frame.getColumnNumber()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getColumnNumber());
            }
            if (null != frame.getAbsolutePath()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getAbsolutePath());
            }
            if (null != frame.getContextLine()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getContextLine());
            }
            if (null != frame.getPlatform()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getPlatform());
            }
            if (null != frame.getImageAddress()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getImageAddress());
            }
            if (null != frame.getSymbolAddress()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getSymbolAddress());
            }
            if (null != frame.getInstructionAddress()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getInstructionAddress());
            }
            if (null != frame.getNative()) {
                root.put(H54dd08ac._se_v1("").intern(), frame.getNative());
            }
        } catch (JSONException e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
    }

    private static void putStackTrace(JSONObject root, StackTrace trace) {
        if (null == trace) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            if (null != trace.getFrames() && trace.getFrames().size() > 0) {
                if (null != trace.getSnapshot()) {
                    obj.put(H54dd08ac._se_v1("").intern(), trace.getSnapshot());
                }
                int length = trace.getFrames().size();
                JSONArray items = new JSONArray();
                for (int i = 0; i < length; i++) {
                    JSONObject item = new JSONObject();
                    StackFrame fr = trace.getFrames().get(i);
                    if (null != fr) {
                        ReportBuilder.putStackFrame(item, fr);
                        if (item.length() > 0) {
                            items.put(item);
                        }
                    }
                }
                if (items.length() > 0) {
                    obj.put(H54dd08ac._se_v1("").intern(), items);
                }
            }
            if (obj.length() > 0) {
                root.put(H54dd08ac._se_v1("").intern(), obj);
            }
        } catch (JSONException e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
    }

    /**
     * Reports the first frame of the error chain that yields a non-empty key, then stops.
     */
    public static void recordCrash(Context sdkContext, Throwable error) {
        String log_tag = H54dd08ac._se_v1("").intern();
        try {
            StackTraceParser parser = new StackTraceParser();
            ExceptionParser chainParser = new ExceptionParser(parser);
            List<ExceptionEntry> records = chainParser.parse(error);
            for (ExceptionEntry item : records) {
                if (null == item.getStackTrace() || null == item.getStackTrace().getFrames()) {
                    continue;
                }
                List<StackFrame> frames = item.getStackTrace().getFrames();
                boolean jcore = false;
                for (int i = 0; i < frames.size(); i++) {
                    StackFrame frame = frames.get(i);
                    if (null == frame) {
                        continue;
                    }
                    String statStr = cn.jiguang.root.ConfigManager.classifyString(frame.getModule());
                    if (TextUtils.isEmpty(statStr)) {
                        continue;
                    }
                    if (null != item.getExceptionCause()
                            && TextUtils.equals(H54dd08ac._se_v1("").intern(), item.getExceptionCause().getType())) {
                        jcore = true;
                    }
                    String typeKey = jcore ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern();
                    ReportCache.getInstance().report(sdkContext, statStr, typeKey);
                    LogHelper.warn(log_tag, H54dd08ac._se_v1("").intern() + jcore);
                    return;
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.formatTag(H54dd08ac._se_v1("").intern()), log_tag);
        }
    }

    /**
     * One entry per record of the error chain; null when there are none.
     */
    private static JSONArray buildStackJson(Context sdkContext, Throwable error) {
        try {
            StackTraceParser parser = new StackTraceParser();
            ExceptionParser chainParser = new ExceptionParser(parser);
            List<ExceptionEntry> records = chainParser.parse(error);
            if (null == records || records.size() <= 0) {
                return null;
            }
            JSONArray result = new JSONArray();
            int length = records.size();
            for (int i = 0; i < length; i++) {
                JSONObject obj = new JSONObject();
                ExceptionEntry record = records.get(i);
                if (null != record) {
                    putCause(obj, record.getExceptionCause());
                    if (null != record.getType()) {
                        obj.put(H54dd08ac._se_v1("").intern(), record.getType());
                    }
                    if (null != record.getValue()) {
                        obj.put(H54dd08ac._se_v1("").intern(), record.getValue());
                    }
                    if (null != record.getModule()) {
                        obj.put(H54dd08ac._se_v1("").intern(), record.getModule());
                    }
                    if (null != record.getThreadId()) {
                        obj.put(H54dd08ac._se_v1("").intern(), record.getThreadId());
                    }
                    if (null != record.getStackTrace()) {
                        putStackTrace(obj, record.getStackTrace());
                    }
                    if (obj.length() > 0) {
                        result.put(obj);
                    }
                }
            }
            if (result.length() > 0) {
                return result;
            }
        } catch (JSONException e) {
            LogHelper.debugThrowable(
                    H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("").intern(), e);
        }
        return null;
    }

}
