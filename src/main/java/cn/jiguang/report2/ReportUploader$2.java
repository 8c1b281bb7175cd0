/*
 * Background task that encrypts the log file written by LogFileWriter into a sibling file named
 * from the app label and the getUid value, using the app key. It then uploads that file to the
 * destination returned by ReportUploader.uploadReports. After a successful upload it removes the
 * plain log only when PendingCounter reports none pending, and it sends a launch intent. The
 * encrypted file is deleted on every path after it is created, and a zero id does nothing.
 */
package cn.jiguang.report2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.file.FileCipher;
import cn.jiguang.file.FileUploader;
import cn.jiguang.threadpool.BaseTask;

import java.io.File;

class ReportUploader$2 extends BaseTask {
    final Context context;

    ReportUploader$2(Context context) {
        this.context = context;
    }

    @Override
    public void runTask() {
        String str = H54dd08ac._se_v1("").intern();
        try {
            long pendingSize = cn.jiguang.facade.DeviceInfo.getUid(this.context);
            if (pendingSize != 0) {
                // The directory path ends with a separator so that file names can be appended to
                // it directly.
                String str2 = this.context.getFilesDir() + File.separator + LogFileWriter.dirName + File.separator;
                File file = new File(str2 + LogFileWriter.fileName);
                if (file.getParentFile().exists()) {
                    if (file.exists()) {
                        if (file.length() != 0) {
                            File file2;
                            StringBuilder stringBuilder;
                            String appLabel = DeviceInfo.getAppLabel(this.context);
                            String str3 = H54dd08ac._se_v1("").intern() + appLabel + H54dd08ac._se_v1("").intern() + pendingSize + H54dd08ac._se_v1("").intern();
                            File file3 = new File(str2 + str3);
                            // Both branches leave file3 as a new empty file and differ only in the
                            // log prefix. A file left by an earlier run is replaced.
                            if (file3.exists()) {
                                file3.delete();
                                file3.createNewFile();
                                stringBuilder = new StringBuilder();
                                stringBuilder.append(H54dd08ac._se_v1("").intern());
                                file2 = file3;
                            } else {
                                file3.createNewFile();
                                stringBuilder = new StringBuilder();
                                stringBuilder.append(H54dd08ac._se_v1("").intern());
                                file2 = file3;
                            }
                            stringBuilder.append(file2.getName());
                            LogHelper.verbose(str, stringBuilder.toString());
                            // The plain log is encrypted into file3 with the app key. An empty
                            // result is treated as failure below.
                            FileCipher.encrypt(AppInfoHelper.getAppKey(this.context), file, file3);
                            if (file3.length() == 0) {
                                LogHelper.debug(str, H54dd08ac._se_v1("").intern());
                                file3.delete();
                                return;
                            }
                            // str2 is reused here to hold the upload destination in place of the
                            // directory path.
                            str2 = ReportUploader.uploadReports(this.context, str3);
                            if (TextUtils.isEmpty(str2)) {
                                LogHelper.debug(str, H54dd08ac._se_v1("").intern());
                                file3.delete();
                                return;
                            }
                            boolean uploadFile = FileUploader.uploadFile(this.context, str2, file3);
                            if (uploadFile) {
                                // The plain log is kept while the counter still reports pending
                                // entries, so later runs still have its data.
                                if (PendingCounter.hasNoPending(this.context)) {
                                    file.delete();
                                }
                                // The intent is sent only after a successful upload, with the app
                                // label and an empty last argument.
                                ReportUploader.sendLaunchIntent(this.context, uploadFile, appLabel, "");
                            }
                            // This is reached after both a successful and a failed upload, so no
                            // encrypted copy is left behind.
                            file3.delete();
                            return;
                        }
                    }
                    // This is reached when the log file is missing or empty. No encrypted file is
                    // created.
                    LogHelper.debug(str, H54dd08ac._se_v1("").intern());
                    return;
                }
                LogHelper.debug(str, H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable th) {
            // Any Throwable, including one from createNewFile, is logged and not rethrown.
            ErrorLogger.logThrowable(th, ErrorLogger.startMessage(H54dd08ac._se_v1("").intern()), str);
        }
    }
}
