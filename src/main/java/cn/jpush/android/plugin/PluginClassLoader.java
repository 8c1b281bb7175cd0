/*
 * Class loader for a plugin's dex or apk. Its parent is the loader of DexClassLoader itself rather
 * than the host, so host classes are reached only through the fallback in loadClass, which runs
 * after the plugin's own lookup fails.
 */
package cn.jpush.android.plugin;

import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import dalvik.system.DexClassLoader;

/**
 * 类加载器，用于加载插件中的类
 */
public class PluginClassLoader extends DexClassLoader {
    private ClassLoader hostClassLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader hostClassLoader) {
        super(dexPath, optimizedDirectory, librarySearchPath, DexClassLoader.class.getClassLoader());
        this.hostClassLoader = hostClassLoader;
        Log.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    @Override
    public Class loadClass(String className) throws ClassNotFoundException {
        try {
            return super.loadClass(className);
        } catch (ClassNotFoundException e) {
            try {
                return hostClassLoader.loadClass(className);
            } catch (Throwable ignato) {
                throw new ClassNotFoundException(ErrorLogger.concat(H54dd08ac._se_v1("").intern(), className));
            }
        }
    }
}
