package cn.jpush.android.i;

import apkmanager.stringen.v1.H54dd08ac;

public final class b_2 {
   public static void b(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      a_2.a(prefix, tag, false, 3, message);
   }

   public static void a(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      a_2.a(prefix, tag, true, 3, message);
   }

   public static void g(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      a_2.a(prefix, tag, false, 6, message);
   }

   public static void f(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      a_2.a(prefix, tag, true, 6, message);
   }

   public static void c(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      a_2.a(prefix, tag, true, 4, message);
   }

   public static void e(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      a_2.a(prefix, tag, false, 5, message);
   }

   public static void d(String tag, String message) {
      String prefix = H54dd08ac._se_v1("").intern();
      a_2.a(prefix, tag, true, 5, message);
   }
}
