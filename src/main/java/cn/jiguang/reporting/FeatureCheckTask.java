/*
 * Checks two states of channel 2201 on ChannelRouter and reports an event code for each state that
 * is set. Unless the channel is pending but not active, it then asks the owning
 * NetworkRequestManager whether an update is due, and calls checkNetwork when it is. Every
 * Throwable raised along the way is caught, reported as event 1039 and logged.
 */
package cn.jiguang.reporting;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.event.EventReporter;
import cn.jiguang.filter.ChannelRouter;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

class FeatureCheckTask extends BaseTask {
   FeatureCheckTask(NetworkRequestManager that) {
      super();
      this.this$0 = that;
   }

   @Override
   public void runTask() {
      String tag = H54dd08ac._se_v1("").intern();
      try {
         // Both flags are read before any event is sent, so one run can report both 1025 and 1026.
         boolean active = ChannelRouter.getInstance().isActive(2201);
         boolean pending = ChannelRouter.getInstance().isPending(2201);
         if (active) {
            EventReporter.getInstance().reportInt(1025);
         }
         if (pending) {
            EventReporter.getInstance().reportInt(1026);
         }
         String separator = H54dd08ac._se_v1("").intern();
         // Only the case of not active but pending stops after a debug log. Active, or neither
         // flag set, falls through to the update decision; for example active=false, pending=false
         // takes the else branch.
         if (!active && pending) {
            StringBuilder builder = new StringBuilder();
            builder.append(H54dd08ac._se_v1("").intern());
            builder.append(active);
            builder.append(separator);
            builder.append(pending);
            LogHelper.debug(tag, builder.toString());
         }     else {
         StringBuilder not_active = new StringBuilder();
         not_active.append(H54dd08ac._se_v1("").intern());
         not_active.append(active);
         not_active.append(separator);
         not_active.append(pending);
         LogHelper.debug(tag, not_active.toString());
         // Event 1047 is reported before checkNetwork runs, and 1012 when shouldUpdate declines.
         if (this$0.shouldUpdate()) {
            EventReporter.getInstance().reportInt(1047);
            this$0.checkNetwork();
         }  else {
            EventReporter.getInstance().reportInt(1012);
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
         }
         return ;

         }
      } catch (Throwable t) {
         // Failures from the router, the reporter or the manager are absorbed here and do not
         // leave runTask.
         EventReporter.getInstance().reportInt(1039);
         StringBuilder error = new StringBuilder().append(H54dd08ac._se_v1("").intern());
         ErrorLogger.logException(t, error, tag);
      }
   }

   /**
    * Owning manager captured at construction and used for shouldUpdate and checkNetwork.
    */
   final NetworkRequestManager this$0;
}
