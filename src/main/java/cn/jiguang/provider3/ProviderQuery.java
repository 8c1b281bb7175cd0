package cn.jiguang.provider3;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

/**
 * Class for querying provider
 */
public class ProviderQuery {

    private Context context;
    private String providerUri = "";

    public ProviderQuery(Context context) {
        this.context = context;
        this.providerUri = DeviceInfo.decryptValue(StringDecoder._se_v1("").intern());
    }

    /**
     * Query provider to get result string.
     *
     * @param type selection argument passed to the provider
     * @return value of the first row, "" for an empty argument, or null if nothing was read
     */
    public String queryProvider(String type) {
        String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        String result = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(providerUri);
            cursor = context.getContentResolver().query(uri, null, null, new String[]{type}, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                }
                cursor.close();
            } else {
                LogHelper.debug(tag, StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            LogHelper.warn(tag, ErrorLogger.builderOf(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
        return result;
    }
}
