/*
 * Fluent record whose setters return this for chaining. send writes tag, content, source, extra
 * and timestamp as JSON, encrypts it and stores it as a preferences entry. flush reads that entry
 * back, decrypts it, adds type and extraInfo, re-encrypts it and writes it to a cache file.
 * readCache returns the decrypted text of that file. The expected order is send, then flush, then
 * readCache. send and flush swallow every Throwable, so a failure there leaves the earlier stored
 * value as it was.
 */
package cn.jiguang.deviceid;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.Constants;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;

import org.json.JSONObject;

import common.util.log.helper.ErrorLogger;

public class ReportRecord {

    private int type;
    private String tag;
    private String content;
    private String source;
    private String extra;
    private long timestamp;
    private String extraInfo;

    public ReportRecord setType(int type) {
        this.type = type;
        return this;
    }

    public ReportRecord setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ReportRecord setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ReportRecord setContent(String content) {
        this.content = content;
        return this;
    }

    public ReportRecord setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Only tag, content, source, extra and timestamp go into this JSON; type and extraInfo are
     * added later by flush.
     */
    public void send(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(H54dd08ac._se_v1("").intern(), tag);
            jsonObject.put(H54dd08ac._se_v1("").intern(), content);
            jsonObject.put(H54dd08ac._se_v1("").intern(), source);
            jsonObject.put(H54dd08ac._se_v1("").intern(), extra);
            jsonObject.put(H54dd08ac._se_v1("").intern(), timestamp);

            String encrypted = CryptoUtil.encrypt(jsonObject.toString(), CoreInitializer.emptyKey);
            // The preferences key comes from a fresh newEmptyEnabledE entry, and flush builds the
            // same kind of entry to read it back, so both sides must stay in step.
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyEnabledE().setValue(encrypted)});
        } catch (Throwable e) {
        }
    }

    public void flush(final Context context) {
        try {
            String cached = (String) PrefsStore.getValue(context, ConfigEntry.newEmptyEnabledE());
            // Nothing has been stored by send, or it was empty, so no cache file is written.
            if (TextUtils.isEmpty(cached)) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return;
            }
            String decrypted = CryptoUtil.decrypt(cached,  CoreInitializer.emptyKey);

            // Overrides any type set earlier through setType.
            setType(Constants.REPORT_TYPE);
            // Decrypted text that is null or not valid JSON throws here; the catch drops it and no
            // file is written.
            JSONObject jsonObject = new JSONObject(decrypted);
            jsonObject.put(H54dd08ac._se_v1("").intern(), type);
            jsonObject.put(H54dd08ac._se_v1("").intern(), extraInfo);
            String encrypted = CryptoUtil.encrypt(jsonObject.toString(), CoreInitializer.emptyKey);
            // Writes only when encryption produced text, so an earlier cache file is not
            // overwritten with empty content.
            if (!TextUtils.isEmpty(encrypted))
                SafeFileStore.writeCacheFile(H54dd08ac._se_v1("").intern(),encrypted);
            LogHelper.debug(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern() + jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike send and flush, this has no try, so exceptions from the store or decryption reach the
     * caller. An empty file or an empty decryption result both return "".
     */
    public String readCache(Context context) {
        String content = SafeFileStore.readCacheText(H54dd08ac._se_v1("").intern());
        if (TextUtils.isEmpty(content)) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern());
            return "";
        }
        String decrypted = CryptoUtil.decrypt(content, CoreInitializer.emptyKey);
        LogHelper.debug(H54dd08ac._se_v1("").intern(),H54dd08ac._se_v1("").intern() + decrypted);
        return TextUtils.isEmpty(decrypted) ? "" : decrypted;
    }

    @Override
    public String toString() {
        // Builds a debug string of all seven fields in turn. tag, content, source and extra are
        // each wrapped in single quotes, and the output ends with a quote and a closing brace.
        final StringBuilder sb = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, tag, '\'', H54dd08ac._se_v1("").intern());
        sb.append(type);
        sb.append(H54dd08ac._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, content, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, source, '\'', H54dd08ac._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, extra, '\'', H54dd08ac._se_v1("").intern());
        sb.append(timestamp).append(H54dd08ac._se_v1("").intern()).append(extraInfo);
        sb.append('\'').append('}');
        return sb.toString();
    }

    public ReportRecord setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ReportRecord setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
}
