/*
 * Invokes a method by name on an object through reflection and rethrows any failure unchecked, so
 * callers need no checked-exception handling.
 */
package cn.jpush.android.advert;

import apkmanager.stringen.v1.StringDecryptor;

import java.lang.reflect.Method;

public class ReflectUtil {
   public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object[] args) {
      try {
         // Null args or parameterTypes count as zero, so a mismatch such as two args against one
         // type fails before lookup.
         if((args == null?0:args.length) != (parameterTypes == null?0:parameterTypes.length)) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("").intern());
         } else {
            // getMethod finds only public methods, including inherited ones, on the runtime class
            // of target; a null target throws here.
            Method method = target.getClass().getMethod(methodName, parameterTypes);
            boolean accessible = method.isAccessible();
            if(!accessible) {
               method.setAccessible(true);
            }

            Exception error = null;
            Object result = null;

            try {
               result = method.invoke(target, args);
            } catch (Exception e) {
               // Errors thrown by the invoked method arrive as InvocationTargetException and are
               // rethrown as is, not unwrapped.
               error = e;
            }

            // restore the original accessibility before returning or rethrowing
            if(!accessible) {
               method.setAccessible(false);
            }

            if(error == null) {
               return result;
            } else {
               throw error;
            }
         }
      } catch (Throwable thrown) {
         // Checked exceptions such as NoSuchMethodException escape undeclared through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it as checked
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because of erasure the cast to T is unchecked, so the compiler allows throwing a checked
      // exception; the RuntimeException return type lets callers write throw sneakyThrow(...) even
      // though it never returns.
      throw (T) thrown;
   }
}
