/*
 * Filename filter that accepts a name only if it ends with one fixed suffix, ignoring the
 * directory argument.
 */
package cn.jiguang.report2;

import apkmanager.stringen.v1.H54dd08ac;

import java.io.File;
import java.io.FilenameFilter;

class ReportUploader$3 implements FilenameFilter {
    ReportUploader$3() {
    }

    @Override
    public boolean accept(File file, String str) {
        return str.endsWith(H54dd08ac._se_v1("").intern());
    }
}
