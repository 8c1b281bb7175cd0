/*
 * Filters log lines by level and writes the rest to Android's Log, where levels 3 to 6 go to
 * Log.d, Log.i, Log.w and Log.e. A line is written only at level 3 or above. When
 * JConstants.DEBUG_MODE is off it must be level 5 or above, and when restricted is true it must be
 * level 6. Tag and message each start with a prefix that H54dd08ac._se_v1 supplies. Any Throwable,
 * whether thrown while filtering or while writing, drops the line without being rethrown.
 */
package cn.jpush.android.log;

import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.internal.JConstants;

public final class LogDispatcher {
   public static void log(String tag, String subTag, boolean restricted, int level, String text) {
      try {
         // Example: level 4 with DEBUG_MODE off returns here, while level 4 unrestricted with
         // DEBUG_MODE on passes all three checks.
         if(!JConstants.DEBUG_MODE && level < 5) {
            return;
         }

         if(restricted && level < 6) {
            return;
         }

         if(level < 3) {
            return;
         }
      } catch (Throwable e) {
         return;
      }

      // The full tag is tagPrefix followed by tag, and the message is messagePrefix, subTag,
      // separator and text in that order.
      String separator = H54dd08ac._se_v1("").intern();
      String messagePrefix = H54dd08ac._se_v1("").intern();
      String tagPrefix = H54dd08ac._se_v1("").intern();

      try {
         StringBuilder builder;
         String fullTag;
         String message;
         // A level outside 2 to 6 matches no case and writes nothing.
         switch(level) {
         case 2:
            builder = new StringBuilder(tagPrefix);
            fullTag = builder.append(tag).toString();
            builder = new StringBuilder(messagePrefix);
            message = builder.append(subTag).append(separator).append(text).toString();
            Log.v(fullTag, message);
            break;
         case 3:
            builder = new StringBuilder(tagPrefix);
            fullTag = builder.append(tag).toString();
            builder = new StringBuilder(messagePrefix);
            message = builder.append(subTag).append(separator).append(text).toString();
            Log.d(fullTag, message);
            break;
         case 4:
            builder = new StringBuilder(tagPrefix);
            fullTag = builder.append(tag).toString();
            builder = new StringBuilder(messagePrefix);
            message = builder.append(subTag).append(separator).append(text).toString();
            Log.i(fullTag, message);
            break;
         case 5:
            builder = new StringBuilder(tagPrefix);
            fullTag = builder.append(tag).toString();
            builder = new StringBuilder(messagePrefix);
            message = builder.append(subTag).append(separator).append(text).toString();
            Log.w(fullTag, message);
            break;
         case 6:
            builder = new StringBuilder(tagPrefix);
            fullTag = builder.append(tag).toString();
            builder = new StringBuilder(messagePrefix);
            message = builder.append(subTag).append(separator).append(text).toString();
            Log.e(fullTag, message);
         }
      } catch (Throwable e) {
         ;
      }
   }
}
