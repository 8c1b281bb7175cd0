/*
 * Runs one content provider query and returns a single string column from the first row. The key
 * picks a decrypted base URI; keys 1 and 2 append the caller's parameter to it. Errors are logged
 * and give null.
 */
package cn.jiguang.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

public class ProviderQuery {
	private Context context;

    public ProviderQuery(Context ctx) {
        this.context = ctx;
    }

    public String queryValue(int key, String param) {
        String tag = H54dd08ac._se_v1("").intern();
        String v = null;
        Uri uri = null;
        try {
			// Any key other than 0, 1 or 2 leaves uri null for the query call below.
			if (key == 0) {
				uri = Uri.parse(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()));
			} else if (key == 1) {
				uri = Uri.parse(new StringBuilder().append(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()))
						.append(param).toString());
			} else if (key == 2) {
				uri = Uri.parse(
						new StringBuilder().append(DeviceInfo.decryptValue(H54dd08ac._se_v1("").intern()))
								.append(param).toString());
			}
            // A null projection asks for all columns. The column is looked up by name afterwards.
            Cursor query = this.context.getContentResolver().query(uri, null, null, null, null);
            if (query != null) {
                // Only the first row is read. If the named column is missing, getColumnIndex gives
                // -1, getString throws, and the catch below returns null.
                if (query.moveToNext()) {
                    v = query.getString(query.getColumnIndex(H54dd08ac._se_v1("").intern()));
                }
                query.close();
            } else {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            }
        } catch (Exception e) {
            LogHelper.warn(tag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
        }
        return v;
    }
}
