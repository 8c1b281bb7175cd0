package cn.jpush.android.h;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.message.PushEvent;
import cn.jpush.android.service.PushManager;
import cn.jpush.android.log.Logger;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Registers the app's 24-character key with the vendor push service; the callback waits under the request's sequence.
public final class a_2 {
   // Result code of a key that is missing or not 24 characters long
   static final int INVALID_KEY = -1;
   public static final Map<Long, Callback> pending = new ConcurrentHashMap<Long, Callback>();

   public interface Callback {
      void a(PushEvent event);
   }

   public static void a(Context context, String key, Callback callback) {
      String requestTag = H54dd08ac._se_v1("").intern();
      boolean empty = TextUtils.isEmpty(key);
      String tag = H54dd08ac._se_v1("").intern();
      String message;
      if(empty) {
         message = H54dd08ac._se_v1("").intern();
         Logger.errorStrict(tag, message);
         if(callback != null) {
            PushEvent event = new PushEvent(INVALID_KEY, "", message);
            callback.a(event);
         }

      } else {
         int length = key.length();
         int expectedLength = 24;
         if(length != expectedLength) {
            String prefix = H54dd08ac._se_v1("").intern();
            StringBuilder builder = (new StringBuilder(prefix)).append(key);
            String suffix = H54dd08ac._se_v1("").intern();
            message = builder.append(suffix).toString();
            Logger.errorStrict(tag, message);
            if(callback != null) {
               String reason = H54dd08ac._se_v1("").intern();
               PushEvent event = new PushEvent(INVALID_KEY, "", reason);
               callback.a(event);
            }
         } else {
            try {
               PushManager.appName = key;
               StringBuilder builder = new StringBuilder();
               String prefix = H54dd08ac._se_v1("").intern();
               Logger.debugStrict(tag, builder.append(prefix).append(key).toString());
               JSONObject json = new JSONObject();
               String name = H54dd08ac._se_v1("").intern();
               json.put(name, key);
               boolean flag = cn.jiguang.notify.NotificationStatus.isNotificationEnabled(context);
               name = H54dd08ac._se_v1("").intern();
               json.put(name, flag);
               long sequence = PushManager.nextSequence();
               if (callback != null) {
                  pending.put(sequence, callback);
               }
               PushManager.report(context, requestTag, sequence, json);
            } catch (Throwable e) {
               e.printStackTrace();
            }

         }
      }
   }
}
