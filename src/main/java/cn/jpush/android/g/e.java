package cn.jpush.android.g;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;

final class e implements ServiceConnection {
   final d_2 b;
   public final LinkedBlockingQueue a;

   private e(d_2 owner) {
      this.b = owner;
      this.a = new LinkedBlockingQueue(1);
   }

   // $FF: synthetic method
   e(d_2 owner, byte unused) {
      this(owner);
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      String tag = H54dd08ac._se_v1("").intern();

      try {
         a_2.a.set(false);
         StringBuilder builder = new StringBuilder();
         String prefix = H54dd08ac._se_v1("").intern();
         Logger.debugStrict(tag, builder.append(prefix).append(name).toString());
         if(binder != null) {
            this.a.put(binder);
         } else {
            String message = H54dd08ac._se_v1("").intern();
            Logger.errorStrict(tag, message);
         }
      } catch (Throwable e) {
         ;
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      a_2.a.set(false);
      d_2.access$1800(this.b, null);
      StringBuilder builder = new StringBuilder();
      String prefix = H54dd08ac._se_v1("").intern();
      String message = builder.append(prefix).append(name).toString();
      String tag = H54dd08ac._se_v1("").intern();
      Logger.errorStrict(tag, message);
   }
}
