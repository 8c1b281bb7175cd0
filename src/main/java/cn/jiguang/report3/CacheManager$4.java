/*
 * Sorts files newest first: a later lastModified compares as smaller, and equal times compare as
 * zero.
 */
package cn.jiguang.report3;

import java.io.File;
import java.util.Comparator;

class CacheManager$4 implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {
        long diff = file1.lastModified() - file2.lastModified();
        return diff < 0 ? 1 : diff == 0 ? 0 : -1;
    }
}
