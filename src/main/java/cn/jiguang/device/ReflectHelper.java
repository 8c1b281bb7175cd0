/*
 * Reaches framework objects and methods through reflection, with class, field and method names
 * supplied by StringDecoder. getCurrentApplication finds an instance through c(), which tries a
 * static field (d) and then a static method (e), and calls a no-argument method on it.
 * invokeStatic and invokeInstance first check their arguments with the two a() overloads, which
 * throw through rethrow. Lookup failures in getCurrentApplication give null, while
 * getCurrentProcessName, d and e also report them to ErrorLogger before returning null.
 */
package cn.jiguang.device;

import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectHelper {

    /**
     * Returns null when the class or method cannot be found, when the call returns null, or when
     * the result is not an Application. Every Throwable, including the ClassCastException from the
     * cast, is caught.
     */
    public static Application getCurrentApplication() {
        try {
            Class<?> targetClass = Class.forName(StringDecoder._se_v1("").intern());
            // The instance comes from c(). If c() gives null, invoke throws unless the method is
            // static, and that exception ends in the catch below.
            Object instance = c();
            Method method = targetClass.getMethod(StringDecoder._se_v1("").intern());

            Object result = method.invoke(instance);

            if (result == null) {
                return null;
            }

            Application app = (Application) result;
            return app;

        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Guard for a null receiver or class. The Exception is thrown through rethrow, so a checked
     * exception leaves a method that does not declare it.
     */
    private static void a(Object obj) {
        try{
            if (obj == null) {
                throw new Exception(StringDecoder._se_v1("").intern());
            }
        }catch (Throwable t){
            throw  rethrow(t);
        }


    }

    /**
     * A null array counts as length 0, so a null argTypes with a null argValues passes, while a
     * null argTypes with one value throws.
     */
    private static void a(Class[] argTypes, Object[] argValues) {
        try{
            int argValuesLen = argValues != null ? argValues.length: 0;
            int argTypesLen = argTypes != null ? argTypes.length: 0;

            if (argValuesLen != argTypesLen) {
                throw new Exception(StringDecoder._se_v1("").intern());
            }
        }catch (Throwable t){
            throw  rethrow(t);
        }

    }

    /**
     * getMethod finds only public methods, inherited ones included. Passing cls as the receiver is
     * harmless because Method.invoke ignores the receiver for static methods.
     */
    public static Object invokeStatic(Class cls, String methodName, Object[] argValues, Class[] argTypes)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        a(cls);
        a(argTypes, argValues);

        // A name or signature with no match throws NoSuchMethodException to the caller. It is not
        // caught here.
        Method method = cls.getMethod(methodName, argTypes);
        return method.invoke(cls, argValues);
    }

    /**
     * The lookup uses the runtime class of instance, so only public methods of that class or its
     * supertypes are found.
     */
    public static Object invokeInstance(Object instance, String methodName, Object[] argValues, Class[] argTypes)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        a(instance);
        a(argTypes, argValues);

        Method method = instance.getClass().getMethod(methodName, argTypes);
        return method.invoke(instance, argValues);
    }

    /**
     * Returns null when the lookup fails or when the method returns anything other than a String.
     * Failures are reported to ErrorLogger and not thrown.
     */
    public static String getCurrentProcessName(){

        String ret = null;
        try {
            // Passing false to forName loads the class through Application's class loader without
            // running its static initializer.
            Class<?> targetClass = Class.forName(StringDecoder._se_v1("").intern(),
                    false, Application.class.getClassLoader());
            // getDeclaredMethod together with setAccessible allows a non-public method. Invoking
            // with a null receiver requires the method to be static.
            Method method = targetClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            Object r=method.invoke(null);

            if(r instanceof String){
                ret = (String) r;
            }
        } catch (Throwable e) {
            ErrorLogger.report(e, ErrorLogger.tag(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
        }

        return ret;
    }

    // Looks the instance up through a static field first, then through a static method.
    private static Object c() {
        // d() is tried first. e() runs only when d() yields null, and null is returned when both
        // fail.
        Object ret = d();
        if (ret != null) {
            return ret;
        }

        ret = e();
        if (ret != null){
            return ret;
        }
        return null;
    }

    private static Object d(){
        Object ret = null;
        try {
            Class<?> targetClass = Class.forName(StringDecoder._se_v1("").intern());
            Field mainField = targetClass.getDeclaredField(StringDecoder._se_v1("").intern());
            mainField.setAccessible(true);
            // get(null) reads a static field. An instance field would throw here, which is
            // reported and turns into null.
            ret = mainField.get(null);
        } catch (Throwable e) {
            ErrorLogger.report(e, ErrorLogger.tag(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
        }
        return ret;
    }

    private static Object e(){
        Object ret = null;
        try {
            Class<?> targetClass = Class.forName(StringDecoder._se_v1("").intern());
            Method method = targetClass.getMethod(StringDecoder._se_v1("").intern());
            // getMethod accepts only a public method, and invoke(null) requires it to be static
            // and to take no arguments.
            ret = method.invoke(null);
        } catch (Throwable e) {
            ErrorLogger.report(e, ErrorLogger.tag(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
        }
        return ret;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call sites, so the compiler does not require a
        // declared checked exception. The cast has no effect at run time and the original
        // Throwable is thrown unchanged. The declared RuntimeException return type lets callers
        // write throw rethrow(t).
        throw (T) thrown;
    }
}
