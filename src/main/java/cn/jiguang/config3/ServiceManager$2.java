/*
 * Background task that resends cached reports. It lists the matching files in a subdirectory of
 * the app's files directory and passes each one that parses to a JSON object to the manager's
 * sendReport, together with its cache name.
 */
package cn.jiguang.config3;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.device.SafeFileStore;
import cn.jiguang.threadpool.BaseTask;

import java.io.File;

import org.json.JSONObject;

class ServiceManager$2 extends BaseTask {
    final ServiceManager manager;
    final Context context;

    ServiceManager$2(ServiceManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void runTask() {
        String dirName = StringDecryptor._se_v1("").intern();
        File file = new File(ErrorLogger.concat(new StringBuilder().append(this.context.getFilesDir().getAbsolutePath()), File.separator, dirName));
        // The scan runs only when the directory exists and is both readable and writable;
        // otherwise nothing is sent.
        if (file.exists() && file.isDirectory() && file.canWrite() && file.canRead()) {
            File[] listFiles = file.listFiles(new ServiceManager$2$1(this));
            for (File name : listFiles) {
                // The name handed to SafeFileStore is relative, built from the directory name, a
                // separator and the file name, rather than the absolute path used for listing.
                StringBuilder append = ErrorLogger.newBuilder(dirName).append(File.separator).append(name.getName());
                String cacheName = append.toString();
                JSONObject localJSONObject = SafeFileStore.readJsonObject(cacheName);
                // Files that do not parse to a JSON object are skipped.
                if (localJSONObject != null) {
                    this.manager.sendReport(this.context, localJSONObject, cacheName);
                }
            }
        }
    }
}
