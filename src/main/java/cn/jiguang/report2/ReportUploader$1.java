/*
 * Background task that copies a file from the app's files directory to a name built from the app
 * label and the value from getUid. It then asks ReportUploader.uploadReports for a destination and
 * uploads the copy with FileUploader. The source is removed recursively only after a successful
 * upload. The copy is deleted after every upload attempt, and a zero id stops the task before
 * anything is done.
 */
package cn.jiguang.report2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.file.FileUploader;
import cn.jiguang.threadpool.BaseTask;

import java.io.File;

class ReportUploader$1 extends BaseTask {
    final Context context;

    ReportUploader$1(Context context) {
        this.context = context;
    }

    @Override
    public void runTask() {
        String str = H54dd08ac._se_v1("").intern();
        try {
            // A zero from getUid ends the task without creating or deleting any file.
            long pendingSize = cn.jiguang.facade.DeviceInfo.getUid(this.context);
            if (pendingSize != 0) {
                String str2 = this.context.getFilesDir() + File.separator + H54dd08ac._se_v1("").intern();
                // The name joins fixed parts around the app label and the id, so a different label
                // or id gives a separate file.
                String fileName = H54dd08ac._se_v1("").intern() + DeviceInfo.getAppLabel(this.context) + H54dd08ac._se_v1("").intern() + pendingSize + H54dd08ac._se_v1("").intern();
                String str3 = this.context.getFilesDir() + File.separator + fileName;
                // The copy is made first, and every later check and the upload work on the copy
                // rather than the source.
                IoUtils.copyFileByPath(str2, str3);
                File file = new File(str3);
                if (file.getParentFile().exists()) {
                    String uploadReports;
                    if (file.exists()) {
                        // A missing or empty copy falls through to the log below. In that case
                        // nothing is uploaded or deleted.
                        if (file.length() != 0) {
                            uploadReports = ReportUploader.uploadReports(this.context, fileName);
                            // An empty result means there is no upload destination, so only the
                            // copy is removed.
                            if (TextUtils.isEmpty(uploadReports)) {
                                LogHelper.debug(str, H54dd08ac._se_v1("").intern());
                                file.delete();
                                return;
                            } else if (FileUploader.uploadFile(this.context, uploadReports, file)) {
                                // The source goes only after a successful upload, so a failed
                                // upload leaves it for a later run.
                                SafeFileStore.deleteRecursive(new File(str2));
                                file.delete();
                                return;
                            } else {
                                file.delete();
                                return;
                            }
                        }
                    }
                    LogHelper.debug(str, H54dd08ac._se_v1("").intern());
                } else {
                    LogHelper.debug(str, H54dd08ac._se_v1("").intern());
                }
            }
        } catch (Throwable th) {
            // Any Throwable is logged with this tag and not rethrown.
            ErrorLogger.logThrowable(th, ErrorLogger.startMessage(H54dd08ac._se_v1("").intern()), str);
        }
    }
}
