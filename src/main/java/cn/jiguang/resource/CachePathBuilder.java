/*
 * Maps a resource's type, version and hash to its file under the app's private files directory;
 * nothing is created on disk.
 */
package cn.jiguang.resource;

import android.content.Context;

import java.io.File;

public class CachePathBuilder {

    // The file of a resource: <files>/<type>/<version>_<hash>.
    public static File build(Context context, String hash, int type, int version) {
        return new File(new File(context.getFilesDir(), String.valueOf(type)), version + "_" + hash);
    }
}
