/*
 * Service connection for the owning BindingBridge. On connect it clears the shared binding flag
 * and hands a non-null binder over through a one-slot queue. On disconnect it clears the flag and
 * the owner's service.
 */
package cn.jpush.android.bridge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceConnector implements ServiceConnection {
   final BindingBridge b;
   public final LinkedBlockingQueue binderQueue;

   private ServiceConnector(BindingBridge owner) {
      this.b = owner;
      // Capacity one, so the put in onServiceConnected waits while a binder already sits
      // unclaimed.
      this.binderQueue = new LinkedBlockingQueue(1);
   }

   // $FF: synthetic method
   ServiceConnector(BindingBridge owner, byte unused) {
      // The byte argument is ignored.
      this(owner);
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      String tag = H54dd08ac._se_v1("").intern();

      try {
         BindingState.binding.set(false);
         StringBuilder builder = new StringBuilder();
         String prefix = H54dd08ac._se_v1("").intern();
         Logger.debugStrict(tag, builder.append(prefix).append(name).toString());
         if(binder != null) {
            this.binderQueue.put(binder);
         } else {
            String message = H54dd08ac._se_v1("").intern();
            Logger.errorStrict(tag, message);
         }
      } catch (Throwable e) {
         // Any failure here, including an interrupted wait on the queue, is dropped.
         ;
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      BindingState.binding.set(false);
      this.b.service = null;
      StringBuilder builder = new StringBuilder();
      String prefix = H54dd08ac._se_v1("").intern();
      String message = builder.append(prefix).append(name).toString();
      String tag = H54dd08ac._se_v1("").intern();
      Logger.errorStrict(tag, message);
   }
}
