package cn.jiguang.statistics;

import java.io.File;

public class Callbacks {

    // Told the fetched file (null when none); true lets ResourceManager store the request time.
    public interface FileCallback {
        boolean onResult(File file);
    }
}
