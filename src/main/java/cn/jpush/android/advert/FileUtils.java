/*
 * Keeps an app's advert files on disk: it resolves and creates directories under the external
 * pictures directory or the internal files directory, writes and reads raw bytes, strings and
 * serialized objects, and deletes files and directory trees. Strings saved through saveString get
 * a marker prefix, and then every character is XOR-ed with 2000; readDecodedText reverses this
 * only when hasEncodedHeader recognises that prefix. obtainDirPath and getTempDirPath bound a
 * directory's size through trimOldFiles, which removes just the oldest entry per call. Most
 * methods catch their own failures and report them as null, false or an empty string rather than
 * throwing.
 */
package cn.jpush.android.advert;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.device.IoUtils;
import cn.jpush.android.helper.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件管理工具类
 */

public class FileUtils {

    /**
     * 获取应用内部文件目录下的文件
     */
    public static File fileInFilesDir(Context context, String name) {
        // Stays null when the context or its files directory is missing, and then a warning is
        // logged; callers such as getOrCreateDir and trimOldFiles treat null as "no directory".
        File file = null;
        if (context != null) {
            File dir = context.getFilesDir();
            if (dir != null) {
                file = new File(dir, name);
            }
        }
        if (null == file) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + name);
        }
        return file;
    }

    /**
     * Returns null for a missing path or a directory, but I/O and class-resolution errors
     * propagate to the caller; the stream is closed either way.
     */
    public static Object readObjectFromFile(File file) throws IOException, ClassNotFoundException {
        Object o = null;
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            o = ois.readObject();
        } finally {
            IoUtils.closeQuietly(ois);
        }
        return o;
    }


    /**
     * 图片目录创建
     */
    public static String obtainDirPath(Context context, String dirName, int fileTrimNumber) {
        // Always trims, so each call may delete the oldest entry once the directory holds more
        // than fileTrimNumber entries.
        return obtainDirPathAndTrim(context, dirName, fileTrimNumber, true);
    }

    public static String obtainDirPathAndTrim(Context context, String dirName, int fileTrimNumber, boolean trim) {
        if (context == null) {
            return null;
        }

        try {

            String filePath;
            File file = null;

            // On external storage the File is kept so trimOldFiles works on it; on internal
            // storage it stays null and trimOldFiles looks up dirName in the files directory
            // instead.
            if (PushUtils.isExternalStorageMounted()) {
                // A null from getExternalFilesDir throws here, and the catch below turns that into
                // an empty result.
                filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + dirName + File.separator;

                file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                filePath = getOrCreateDir(context, dirName + File.separator);
            }

            if (trim) {
                trimOldFiles(context, dirName, fileTrimNumber, file);
            }

            return filePath;

        } catch (Throwable ignored) {
        }

        // Reached only after an exception, so a null context (null) and a failure ("") can be told
        // apart.
        return "";
    }

    public static String buildFileName(String title, boolean isTimesFilePath) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String fileName = "";
        int index = title.indexOf(H54dd08ac._se_v1("").intern());
        // The title is cut only when the marker comes after the first character; at index 0 or
        // when absent, the whole title is kept.
        if (index > 0) {
            title = title.substring(0, index);
            if (TextUtils.isEmpty(title)) {
                return "";
            }
        }

        if (isTimesFilePath) {
            fileName = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(System.currentTimeMillis()).toString();
        } else {
            // When the marker is absent, lastIndexOf gives -1 and substring(0) keeps the whole
            // title.
            index = title.lastIndexOf(H54dd08ac._se_v1("").intern());
            fileName = title.substring(index + 1);
        }

        return fileName;
    }

    /**
     * 清理旧文件
     */
    private static void trimOldFiles(Context context, String dirName, int fileTrimNumber, File dirFile) {
        if (null == dirFile) {
            dirFile = fileInFilesDir(context, dirName);
        }

        if (null == dirFile) {
            return;
        }

        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            // With a limit of 10 and 12 entries, only the single oldest entry is removed, leaving
            // 11; later calls keep removing one at a time.
            if (null != files && files.length > fileTrimNumber) {
                Arrays.sort(files, new Comparator<File>() {
                    public int compare(File first, File second) {
                        // Sorts newest first, so the last element is the least recently modified;
                        // signum keeps a large long difference from being misread once it is
                        // reduced to the comparator's int.
                        return Long.signum(second.lastModified() - first.lastModified());
                    }
                });
                File trimFile = files[files.length - 1];
                deleteRecursively(trimFile);
            }
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String filePath) {
        boolean exists = false;
        if (TextUtils.isEmpty(filePath)) {
            return exists;
        }

        try {
            File file = new File(filePath);
            exists = file.exists();
        } catch (Throwable e) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, H54dd08ac._se_v1("").intern());
        }
        return exists;
    }

    public static boolean saveString(String filePath, String text) {
        return saveStringEncoded(filePath, text, true);
    }


    public static boolean saveStringEncoded(String filePath, String text, boolean encode) {
        boolean isSuccess = false;
        try {
            if (encode) {
                text = encodeText(text);
            }

            // encodeText(null) throws inside its own try and returns null, so saving null text
            // ends up writing an empty file rather than failing.
            byte[] bytes = text != null ? text.getBytes(H54dd08ac._se_v1("").intern()) : null;
            isSuccess = writeBytes(filePath, bytes);
        } catch (Exception e) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
        }
        return isSuccess;
    }

    public static boolean saveBytes(String path, byte[] res) {
        // Unlike saveString, empty or null data is refused outright, and nothing is written.
        if (res == null || res.length <= 0) {
            return false;
        }
        return writeBytes(path, res);
    }

    public static String getOrCreateDir(Context context, String dirName) {
        String filePath = "";

        try {
            File file = fileInFilesDir(context, dirName);
            if (null == file) {
                Logger.w(H54dd08ac._se_v1("").intern(), dirName + H54dd08ac._se_v1("").intern());
                return filePath;
            }

            // A regular file sitting at the directory's path is removed first, because mkdirs
            // cannot create a directory over it.
            if (file.isFile()) {
                file.delete();
            }

            if (!file.exists()) {
                file.mkdirs();
            }

            // The trailing separator lets callers append a file name directly; on any failure the
            // result stays "".
            filePath = file.getAbsolutePath() + File.separator;
        } catch (Throwable ignored) {
        }

        return filePath;
    }


    public static void createFileWithParents(File file) {
        if (null != file && !file.exists()) {
            File parentFile = file.getParentFile();
            // Parents are created first because createNewFile cannot create intermediate
            // directories.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            try {
                file.createNewFile();
            } catch (Throwable ignored) {
            }
        }
    }


    public static boolean hasEncodedHeader(String str) {
        boolean encoded = false;
        try {
            if (TextUtils.isEmpty(str)) {
                return encoded;
            }

            // the first 10 chars hold the XOR-encoded header
            char[] chars = str.toCharArray();
            char[] headers = new char[10];
            // The string needs more than ten characters, so a bare prefix with no payload is not
            // treated as encoded.
            if (chars.length <= 10) {
                return encoded;
            }

            for (int i = 0; i < 10; i++) {
                // XOR is its own inverse: 'A' (65) ^ 2000 gives 1937, and 1937 ^ 2000 gives 65
                // again, so this undoes the header encoding.
                headers[i] = (char) (chars[i] ^ 2000);
            }
            String header = new String(headers);
            encoded = H54dd08ac._se_v1("").intern().equals(header);
        } catch (Throwable ignored) {
        }
        return encoded;
    }

    public static boolean writeTextFile(String file, String content) {
        Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + file + H54dd08ac._se_v1("").intern() + content);
        // Empty content returns false without touching the file, and the text is written as-is,
        // with no prefix or XOR.
        return !TextUtils.isEmpty(content) && saveStringEncoded(file, content, false);
    }

    private static boolean writeBytes(String filePath, byte[] data) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(filePath)) {
            return isSuccess;
        }

        if (data == null) {
            // Null data still opens and truncates the file, leaving it empty.
            data = new byte[0];
        }
        FileOutputStream fos = null;
        try {
            File outFile = new File(filePath);
            createFileWithParents(outFile);

            fos = new FileOutputStream(outFile);
            fos.write(data);
            isSuccess = true;
        } catch (Exception e) {
            Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e + H54dd08ac._se_v1("").intern() + filePath);
        } finally {
            IoUtils.closeQuietly(fos);
        }

        return isSuccess;
    }

    public static String getTempDirPath(Context context, String dirName) {
        String tempDirName = H54dd08ac._se_v1("").intern();
        String filePath = "";
        try {
            File file = null;
            if (PushUtils.isExternalStorageMounted()) {
                filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + dirName + File.separator;
                file = new File(filePath);

                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                // Before a new subdirectory is created, the internal temp directory is trimmed,
                // removing its oldest entry when it holds more than 10.
                trimOldFiles(context, tempDirName, 10, file);
                dirName = tempDirName + File.separator + dirName;
                filePath = getOrCreateDir(context, dirName);
            }

        } catch (Throwable ignored) {
        }

        return filePath;
    }

    public static String readDecodedText(File file) {
        String text = null;
        byte[] res = readBytes(file);
        if (null != res) {
            try {
                text = new String(res, H54dd08ac._se_v1("").intern());
                // Text without the recognised prefix is returned unchanged, so plain files written
                // by writeTextFile read back correctly.
                text = decodeIfEncoded(text);
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return text;
    }

    public static String xorString(String input) {
        String output = input;

        try {
            if (TextUtils.isEmpty(input)) {
                return output;
            }

            char[] all = input.toCharArray();
            for (int i = 0; i < all.length; i++) {
                char c = all[i];
                all[i] = (char) (c ^ 2000);
            }
            output = new String(all);
        } catch (Throwable ignored) {
        }

        return output;
    }

    private static String decodeIfEncoded(String text) {
        String result = text;

        try {
            if (TextUtils.isEmpty(text)) {
                return result;
            }

            if (hasEncodedHeader(text)) {
                // Drops the same ten characters that hasEncodedHeader checked, then XOR-decodes
                // the rest.
                result = xorString(text.substring(10));
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public static void clearDir(Context context, String dirName) {
        try {
            // Resolving the path with trim off also creates the directory, which is then deleted
            // together with its contents; a null path from a null context throws, and the catch
            // logs it.
            String dirPath = obtainDirPathAndTrim(context, H54dd08ac._se_v1("").intern() + dirName, 0, false);
            File file = new File(dirPath);
            deleteRecursively(file);
        } catch (Throwable e) {
            Logger.ee(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
        }
    }

    /**
     * 读取字节
     */
    public static byte[] readBytes(File file) {
        byte[] res = null;
        if (file != null && file.exists() && !file.isDirectory()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                res = IoUtils.readFully(fis);
            } catch (Throwable ignored) {
            }
            // Closed outside the try; readBytes yields null for a missing file, a directory or a
            // read failure.
            IoUtils.closeQuietly(fis);
        }
        return res;
    }

    public static String getExistingPath(Context context, String dirName) {
        String tag = H54dd08ac._se_v1("").intern();
        String filePath = "";
        try {
            String pathPrefix;
            if (PushUtils.isExternalStorageMounted()) {
                pathPrefix = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            } else {
                pathPrefix = context.getFilesDir().getAbsolutePath();
            }
            filePath = pathPrefix + File.separator + dirName;
            File file = new File(filePath);
            boolean exists = file.exists();
            // Nothing is created here; a missing directory yields "", unlike obtainDirPath, which
            // makes it.
            if (!exists) {
                Logger.ww(tag, H54dd08ac._se_v1("").intern());
                filePath = "";
            }
        } catch (Throwable e) {
            Logger.ww(tag, H54dd08ac._se_v1("").intern() + e);
            filePath = "";
        }

        return filePath;
    }

    private static String encodeText(String input) {
        String output = input;

        try {
            StringBuilder sb = new StringBuilder(input);
            // The prefix is inserted before the XOR, so it is encoded too, and hasEncodedHeader
            // must XOR the first ten characters before comparing them.
            sb.insert(0, H54dd08ac._se_v1("").intern());
            String xorString = xorString(sb.toString());
            output = xorString;
        } catch (Throwable ignored) {
        }

        return output;
    }

    /**
     * 删除文件夹
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        try {
            // A null argument throws here and is caught, returning false.
            if (!fileOrDirectory.exists()) {
                return false;
            }

            if (fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            }
            String[] list = fileOrDirectory.list();
            if (list != null) {
                // Results of deleting children are ignored; the return value only reports whether
                // the top entry itself was removed.
                for (String aList : list) {
                    File itemchild = new File(fileOrDirectory, aList);
                    if (itemchild.isDirectory()) {
                        deleteRecursively(itemchild);
                    } else {
                        itemchild.delete();
                    }
                }
            }
            return fileOrDirectory.delete();
        } catch (Exception e) {
            Logger.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return false;
        }
    }
}
