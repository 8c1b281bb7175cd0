package com.taobao.accs.utl;

import java.io.File;

public class FileSizeChecker {
    // Whether the file (missing counts as empty) is at most maxBytes long
    public static boolean isSizeAllowed(String path, long maxBytes) {
        return path == null || new File(path).length() <= maxBytes;
    }
}
