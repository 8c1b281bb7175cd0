/*
 * Accepts a file only when its name is not 24 characters long and differs from one fixed excluded
 * name.
 */
package cn.jiguang.report3;

import apkmanager.stringen.v1.H54dd08ac;

import java.io.File;
import java.io.FileFilter;

class CacheManager$1 implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().length() != 24 && !file.getName().equals(H54dd08ac._se_v1("").intern());
    }
}
