/*
 * Saves image bytes into the shared picture gallery, naming the entry with a prefix, the current
 * milliseconds and the given file name, so repeated saves of one name do not collide. On API 29
 * and later it inserts a MediaStore image row and streams the bytes through the content resolver.
 * Earlier versions write a file under the public Pictures directory and broadcast its Uri. Every
 * exception on either path is logged rather than thrown, so the caller never learns of failure.
 */
package org.cocos2dx.lib;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import apkmanager.stringen.v1.H54dd08ac;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageSaveTask implements Runnable {
    public final String fileName;
    public final byte[] data;

    public ImageSaveTask(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }

    @Override
    public final void run() {
        String fileName = this.fileName;
        byte[] data = this.data;
        try {
            String name = H54dd08ac._se_v1("").intern() + System.currentTimeMillis() + H54dd08ac._se_v1("").intern() + fileName;
            // From API 29, scoped storage stops apps writing straight into public directories, so
            // the MediaStore insert supplies the target Uri instead of a file path.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(H54dd08ac._se_v1("").intern(), name);
                contentValues.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + fileName);
                contentValues.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                Uri uri = Cocos2dxWebViewHelper.sCocos2dxActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert result means no row was made; the method returns without writing
                // or logging.
                if (uri == null) {
                    return;
                }
                OutputStream outputStream = Cocos2dxWebViewHelper.sCocos2dxActivity.getContentResolver().openOutputStream(uri);

                // close quietly on a failed write, then let the failure reach the log below
                try {
                    outputStream.write(data);
                    outputStream.flush();
                } catch (Throwable t) {
                    // openOutputStream may return null. Writing to null then throws here, and the
                    // rethrow below sends it to the outer log.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    // Rethrowing after the close means the outer handler logs the original write
                    // error, not a close error.
                    throw t;
                }
                outputStream.close();
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), H54dd08ac._se_v1("").intern());
                if (!dir.exists()) {
                    // If the directory cannot be made, the FileOutputStream below throws and the
                    // outer handler logs it.
                    dir.mkdirs();
                }
                File file = new File(dir, name);
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                try {
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                } catch (Throwable t) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable ignored) {
                    }
                    throw t;
                }
                fileOutputStream.close();
                // Only this branch announces the new file's Uri by broadcast, because on the
                // MediaStore branch the insert already registers the image.
                Cocos2dxWebViewHelper.sCocos2dxActivity.sendBroadcast(new Intent(H54dd08ac._se_v1("").intern(), Uri.fromFile(file)));
            }
        } catch (Exception e) {
            // Failures end here with a stack trace; the image is simply not saved.
            Log.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
        }
    }
}
