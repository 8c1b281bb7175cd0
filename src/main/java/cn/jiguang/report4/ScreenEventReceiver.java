/*
 * Receives the broadcasts registered by ScreenStateReporter and hands each action and context to
 * ActionHelper2 as a ScreenActionTask, so the checks and reporting run outside the receiver
 * callback.
 */
package cn.jiguang.report4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.report2.LogHelper;

class ScreenEventReceiver extends BroadcastReceiver {

  final ScreenStateReporter owner;

  ScreenEventReceiver(ScreenStateReporter owner) {
    this.owner = owner;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    if (intent == null) {
      return;
    }

    try {
      String action = intent.getAction();
      LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + action);
      // The task reaches the shared lock, flag and report method through this receiver's owner
      // field.
      ActionHelper2.postAction(new ScreenActionTask(this, action, context));
    } catch (Throwable t) {
    }
  }
}
