package cn.jiguang.config3;

import android.content.Context;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.ReportSender;
import cn.jiguang.threadpool.BaseTask;

import java.io.File;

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
    LogHelper.debug("ServiceManager", "envelope upload: " + code);
    File cached = SafeFileStore.cacheFile(cachePath);
    // only a file: the cache path is the files dir itself when its hidden parts are empty
    if (code == 0 && cached != null && cached.isFile()) {
      cached.delete();
    }
  }
}
