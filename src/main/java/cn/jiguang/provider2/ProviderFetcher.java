/*
 * Builds a provider Uri once, when the object is constructed, from a value returned by
 * DeviceInfo.decryptValue. Each fetch call then asks ProviderQuery for a string from that provider
 * and turns any thrown exception into an empty string.
 */
package cn.jiguang.provider2;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

public class ProviderFetcher {

    private Uri                 uri;
    private Context             context;

    public ProviderFetcher(Context context) {
        this.context = context;
        String uris = DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern());
        String log = H54dd08ac._se_v1("").intern() + uris;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), log);
        // Because the Uri is parsed only here, every fetch on this instance queries the same
        // provider.
        uri = Uri.parse(uris);
    }

    public String fetch() {
        try {
            // ProviderQuery can return null as well as a value or an empty string; only a thrown
            // exception is turned into "" here.
            return ProviderQuery.queryProvider(context, uri);
        } catch (Exception e) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            return "";
        }
    }


}
