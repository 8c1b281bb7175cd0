package cn.jpush.android.advert;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.api.JCoreManager;
import cn.jpush.android.helper.Logger;
import common.util.log.helper.ErrorLogger;

class NotificationIdStore$1 implements Thread.UncaughtExceptionHandler {
    final NotificationIdStore store;

   NotificationIdStore$1(NotificationIdStore store) {
      this.store = store;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable e) {
      JCoreManager.onEvent(null, StringDecryptor._se_v1("").intern(), 93, null, null, new Object[]{thread, e});
      String message = ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()).append(this.store.name).append(StringDecryptor._se_v1("").intern()).append(thread != null?thread.getName():"").append(StringDecryptor._se_v1("").intern()).append(thread != null?Long.valueOf(thread.getId()):"").append(StringDecryptor._se_v1("").intern()).append(e).toString();
      Logger.e(StringDecryptor._se_v1("").intern(), message);
   }
}
