/*
 * Static helpers that each build a Bundle and pass it, with two fixed string arguments, to
 * JCoreHelper.runActionWithService. One sends an empty bundle, one sends a long id and one sends a
 * local notification object, each stored through putSerializable.
 */
package cn.jpush.android.cache4;

import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helper.JCoreHelper;

public class ServiceActions {
   public static void dispatchAction(Context context) {
      Bundle bundle = new Bundle();
      JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
   }

   public static void dispatchActionWithId(Context context, long id) {
      Bundle bundle = new Bundle();
      // The long is autoboxed to Long, which is Serializable.
      bundle.putSerializable(H54dd08ac._se_v1("").intern(), id);
      JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
   }

   public static void dispatchNotification(Context context, JPushLocalNotification localNotification) {
      Bundle bundle = new Bundle();
      // putSerializable only compiles because JPushLocalNotification is Serializable.
      bundle.putSerializable(H54dd08ac._se_v1("").intern(), localNotification);
      JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
   }
}
