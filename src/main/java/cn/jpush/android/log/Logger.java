/*
 * Fixes the level and the restricted flag for each call to LogDispatcher.log, passing a prefix
 * from H54dd08ac._se_v1 as its tag and the caller's tag as the sub-tag. The plain methods pass
 * restricted true, so among them only error writes; debug, info and warn are always filtered out.
 * The Strict methods pass false, so warnStrict and errorStrict write in any mode, and debugStrict
 * writes only when JConstants.DEBUG_MODE is on.
 */
package cn.jpush.android.log;

import apkmanager.stringen.v1.H54dd08ac;

public final class Logger {
   public static void debugStrict(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      LogDispatcher.log(prefix, tag, false, 3, message);
   }

   public static void debug(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      LogDispatcher.log(prefix, tag, true, 3, message);
   }

   public static void errorStrict(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      LogDispatcher.log(prefix, tag, false, 6, message);
   }

   public static void error(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      LogDispatcher.log(prefix, tag, true, 6, message);
   }

   public static void info(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      LogDispatcher.log(prefix, tag, true, 4, message);
   }

   public static void warnStrict(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      LogDispatcher.log(prefix, tag, false, 5, message);
   }

   public static void warn(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      LogDispatcher.log(prefix, tag, true, 5, message);
   }
}
