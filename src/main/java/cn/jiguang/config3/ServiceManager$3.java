package cn.jiguang.config3;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.ReportSender;
import cn.jiguang.threadpool.BaseTask;

import org.json.JSONObject;

// Uploads one crash or session envelope through the report pipeline; the cached copy is deleted once sent.
class ServiceManager$3 extends BaseTask implements ReportCallBack {
  final ServiceManager manager;
  final Context context;
  final JSONObject envelope;
  final String cachePath;

  ServiceManager$3(ServiceManager manager, Context context, JSONObject envelope, String cachePath) {
    this.manager = manager;
    this.context = context;
    this.envelope = envelope;
    this.cachePath = cachePath;
  }

  @Override
  public void runTask() {
    ReportSender.report(context, envelope, this);
  }

  @Override
  public void onFinish(int code) {
    LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + code);
    if (code == 0) {
      SafeFileStore.deleteCacheFile(cachePath);
    }
  }
}
