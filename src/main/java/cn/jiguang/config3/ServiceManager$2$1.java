/*
 * Filename filter used while rescanning the cache directory; it accepts only names ending in a
 * looked-up suffix string.
 */
package cn.jiguang.config3;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.File;
import java.io.FilenameFilter;

class ServiceManager$2$1 implements FilenameFilter {
    final ServiceManager$2 task;

    ServiceManager$2$1(ServiceManager$2 task) {
        this.task = task;
    }

    @Override
    public boolean accept(File file, String str) {
        return str.endsWith(StringDecryptor._se_v1("").intern());
    }
}
