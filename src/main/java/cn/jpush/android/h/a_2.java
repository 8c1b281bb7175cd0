package cn.jpush.android.h;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.message.c_2;
import cn.jpush.android.service.f;
import cn.jpush.android.log.Logger;

import org.json.JSONObject;

public final class a_2 {
   public static void a(Context context, String key, c_2 callback) {
      String requestTag = H54dd08ac._se_v1("").intern();
      boolean empty = TextUtils.isEmpty(key);
      String tag = H54dd08ac._se_v1("").intern();
      String message;
      if(empty) {
         message = H54dd08ac._se_v1("").intern();
         Logger.errorStrict(tag, message);
         if(callback != null) {
            cn.jpush.android.e.b_2 event = new cn.jpush.android.e.b_2(f.b, "", message);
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
               cn.jpush.android.e.b_2 event = new cn.jpush.android.e.b_2(f.b, "", reason);
               callback.a(event);
            }
         } else {
            try {
               cn.jpush.android.f.c_2.b = key;
               StringBuilder builder = new StringBuilder();
               String prefix = H54dd08ac._se_v1("").intern();
               Logger.debugStrict(tag, builder.append(prefix).append(key).toString());
               JSONObject json = new JSONObject();
               String name = H54dd08ac._se_v1("").intern();
               json.put(name, key);
               boolean flag = cn.jpush.android.a.b_2.c(context);
               name = H54dd08ac._se_v1("").intern();
               json.put(name, flag);
               cn.jpush.android.a.b_2.d(context);
               long sequence = cn.jpush.android.f.c_2.a();
               cn.jpush.android.f.b_2 request = new cn.jpush.android.f.b_2(requestTag, sequence);
               cn.jpush.android.f.a_2.a(request, callback);
               cn.jpush.android.f.c_2.a(context, requestTag, sequence, json);
            } catch (Throwable e) {
               e.printStackTrace();
            }

         }
      }
   }
}
