package cn.jiguang.device;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.report2.LogHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeFileStore {

    // ====== XOR + HEADER ======
    private static final int XOR_KEY = 0x7d0;
    private static final byte[] header = xorText(H54dd08ac._se_v1("").intern()).getBytes(StandardCharsets.UTF_8);
    private static final int MAX_CHUNK_SIZE = 64 * 1024; // 64KB
    private static final ConcurrentHashMap<String, ReentrantLock> lockMap = new ConcurrentHashMap<String, ReentrantLock>();

    private static boolean isUnusable(File file) {
        if (file == null || file.isDirectory()) return true;
        return !file.exists();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static void ensureFile(File file) {
        if (file == null || file.exists()) return;
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (Throwable unused) {
        }
    }

    private static ReentrantLock getLock(String filePath) {
        ReentrantLock lock = lockMap.get(filePath);
        if (lock == null) {
            lock = new ReentrantLock();
            ReentrantLock exist = lockMap.putIfAbsent(filePath, lock);
            if (exist != null) lock = exist;
        }
        return lock;
    }

    private static void releaseLock(String filePath) {
        ReentrantLock lock = lockMap.get(filePath);
        if (lock == null) return;
        if (lock.isHeldByCurrentThread()) {
            while (lock.getHoldCount() > 0) lock.unlock();
        }
        if (!lock.hasQueuedThreads() && !lock.isLocked()) {
            lockMap.remove(filePath, lock);
        }
    }

    public static File cacheFile(String fileName) {
        File dir = ContextHolder.getContext().getFilesDir();
        if (dir != null) return new File(dir, fileName);
        LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + fileName);
        return null;
    }

    // ====== XOR ======
    private static String xorText(String data) {
        if (TextUtils.isEmpty(data)) return data;
        char[] result = data.toCharArray();
        for (int i = 0; i < result.length; i++) if (!Character.isSurrogate(result[i])) result[i] ^= XOR_KEY;
        return new String(result);
    }

    private static void writeChunked(BufferedOutputStream os, String rawText) throws IOException {
        if (rawText.length() <= MAX_CHUNK_SIZE) {
            os.write(xorText(rawText).getBytes(StandardCharsets.UTF_8));
        } else {
            int offset = 0;
            while (offset < rawText.length()) {
                int end = Math.min(rawText.length(), offset + MAX_CHUNK_SIZE);
                String chunk = rawText.substring(offset, end);
                os.write(xorText(chunk).getBytes(StandardCharsets.UTF_8));
                offset += MAX_CHUNK_SIZE;
            }
        }
        os.flush();
    }

    private static boolean appendChunked(RandomAccessFile raf, String rawText) {
        try {
            raf.seek(raf.length()); // 移到文件末尾
            int offset = 0;
            while (offset < rawText.length()) {
                int end = Math.min(rawText.length(), offset + MAX_CHUNK_SIZE);
                String chunk = rawText.substring(offset, end);
                raf.write(xorText(chunk).getBytes(StandardCharsets.UTF_8));
                offset += MAX_CHUNK_SIZE;
            }
            return true;
        } catch (Exception e) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(),
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            return false;
        }
    }

    public static String readFileText(File file) {
        if (isUnusable(file)) return null;

        if (file.length() > 10L * 1024 * 1024) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(),
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(file.getAbsolutePath())
                            .append(H54dd08ac._se_v1("").intern()).append(file.length()).toString());
            return null;
        }

        ReentrantLock lock = getLock(file.getAbsolutePath());
        FileChannel channel = null;
        try {
            if (!lock.tryLock(10, TimeUnit.SECONDS)) {
                LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return null;
            }

            channel = new FileInputStream(file).getChannel();
            long fileSize = channel.size();
            byte[] headerBuf = new byte[0];
            boolean hasHeader = false;
            long position = 0;

            if (fileSize >= header.length) {
                headerBuf = new byte[header.length];
                ByteBuffer headerByteBuffer = ByteBuffer.allocate(header.length);
                channel.read(headerByteBuffer);
                ((Buffer) headerByteBuffer).flip();
                headerByteBuffer.get(headerBuf);
                hasHeader = Arrays.equals(headerBuf, header);
                if (hasHeader) position = header.length;
            }

            long dataSize = fileSize - position;
            if (dataSize <= 0) return hasHeader ? "" : new String(headerBuf, StandardCharsets.UTF_8);

            // 使用Direct Buffer
            ByteBuffer directBuffer = ByteBuffer.allocateDirect((int) dataSize);
            channel.position(position);
            channel.read(directBuffer);
            ((Buffer) directBuffer).flip();

            // 转换为String
            byte[] remainingData = new byte[directBuffer.remaining()];
            directBuffer.get(remainingData);
            String content = new String(remainingData, StandardCharsets.UTF_8);

            return hasHeader ? xorText(content) : content;

        } catch (OutOfMemoryError e) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + file.getAbsolutePath());
            return null;
        } catch (Throwable t) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + t.getMessage());
            return null;
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (Throwable t) {
                    LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + t.getMessage());
                }
            }
            releaseLock(file.getAbsolutePath());
        }
    }

    private static boolean hasHeader(RandomAccessFile raf) throws IOException {
        if (raf.length() < header.length) return false;
        byte[] headerBytes = new byte[header.length];
        raf.seek(0);
        raf.readFully(headerBytes);
        return Arrays.equals(headerBytes, header);
    }

    private static boolean rewriteFile(File file, String rawText) {
        File tmp = new File(file.getParent(), file.getName() + H54dd08ac._se_v1("").intern());
        try {
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmp))) {
                os.write(header);
                if (file.exists() && file.length() > 0) {
                    try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                        char[] buffer = new char[Math.min(MAX_CHUNK_SIZE, (int) file.length())];
                        int read;
                        while ((read = reader.read(buffer)) != -1) {
                            String chunk = new String(buffer, 0, read);
                            os.write(xorText(chunk).getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
                os.write(xorText(rawText).getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
            return tmp.renameTo(file) || copyFile(tmp, file);
        } catch (Exception e) {
            LogHelper.warn("", H54dd08ac._se_v1("").intern() + e.getMessage());
            return false;
        } finally {
            if (tmp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
            }
        }
    }

    // ====== 写入方法 ======
    public static boolean writeFileAtomic(File file, String rawText) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (TextUtils.isEmpty(rawText)) return deleteRecursive(file);

        ensureFile(file);
        ReentrantLock lock = getLock(file.getAbsolutePath());
        File tmp = null;
        boolean success = false;
        try {
            // 使用tryLock设置超时
            if (!lock.tryLock(10, TimeUnit.SECONDS)) {
                LogHelper.warn(TAG, "");
                return false;
            }

            tmp = new File(file.getParent(), file.getName() + H54dd08ac._se_v1("").intern());

            // 写入临时文件
            try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmp), 8192)) {
                os.write(header);
                writeChunked(os, rawText);

                // 替换原文件，重命名失败时复制
                success = tmp.renameTo(file) || copyFile(tmp, file);
            }

        } catch (InterruptedException e) {
            LogHelper.warn(TAG, "");
            return false;
        } catch (Throwable t) {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + t.getMessage());
            return false;
        } finally {
            // 确保资源被正确释放
            releaseLock(file.getAbsolutePath());
            if (tmp != null && tmp.exists()) {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
            }
        }

        return success;
    }

    static boolean copyFile(File src, File dst) {
        try (FileChannel source = new FileInputStream(src).getChannel();
             FileChannel destination = new FileOutputStream(dst).getChannel()) {
            source.transferTo(0, source.size(), destination);
            return true;
        } catch (IOException e) {
            LogHelper.warn("", ErrorLogger.newBuilder("").append(e.toString()).toString());
            return false;
        }
    }

    public static boolean appendToFile(File file, String rawText) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (TextUtils.isEmpty(rawText)) return false;

        ensureFile(file);
        String filePath = file.getAbsolutePath();
        ReentrantLock lock = getLock(filePath);

        try {
            // 使用tryLock设置超时
            if (!lock.tryLock(10, TimeUnit.SECONDS)) {
                LogHelper.warn(TAG, "");
                return false;
            }

            try (RandomAccessFile raf = new RandomAccessFile(file, H54dd08ac._se_v1("").intern())) {
                if (hasHeader(raf)) {
                    return appendChunked(raf, rawText);
                } else {
                    return rewriteFile(file, rawText);
                }
            }

        } catch (Throwable t) {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + t.getMessage());
            return false;
        } finally {
            // 确保锁一定被释放
            releaseLock(filePath);
        }
    }

    private static boolean isSymlink(File file) {
        if (file == null || !file.exists()) return false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Files.isSymbolicLink(file.toPath());
            }
            String cc = file.getCanonicalPath();
            return !cc.equals(file.getAbsolutePath());
        } catch (Throwable throwable) {
            return false;
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean deleteRecursive(File path) {
        String TAG = H54dd08ac._se_v1("").intern();
        String MSG_CANNOT_DELETE = H54dd08ac._se_v1("").intern();

        if (path == null || !path.exists()) {
            return false;
        }

        if (path.isDirectory() && !isSymlink(path)) {
            File[] files = path.listFiles();

            if (files != null) {
                for (File child : files) {
                    if (!deleteRecursive(child)) {
                        LogHelper.warn(TAG, ErrorLogger.newBuilder(MSG_CANNOT_DELETE).append(child.getPath()).toString());
                        return false;
                    }
                }
            }
        }

        if (path.delete()) {
            return true;
        }

        LogHelper.warn(TAG, ErrorLogger.newBuilder(MSG_CANNOT_DELETE).append(path.getPath()).toString());
        return false;
    }

    public static File[] listFilesByPath(String path, FileFilter... filters) {
        File[] files = null;
        try {
            files = listFilesFiltered(new File(path), filters);
        } catch (Throwable ignore) {

        }
        return files;
    }

    public static File[] listFilesFiltered(File file, FileFilter... filters) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            return null;
        }

        if (filters == null || filters.length == 0 || (filters.length == 1 && filters[0] == null)) {
            return file.listFiles();
        }

        if (filters.length == 1) {
            return file.listFiles(filters[0]);
        }

        LinkedList<File> files = new LinkedList<File>();
        files.add(file);

        //多个
        for (FileFilter filter : filters) {
            LinkedList<File> pathList = new LinkedList<File>();
            for (File filePath : files) {
                File[] fileArray = null;

                if (filter != null) {
                    fileArray = filePath.listFiles(filter);// 获取filePath目录下符合过滤器的所有文件和文件夹
                } else {
                    fileArray = filePath.listFiles();
                }

                if (fileArray != null && fileArray.length > 0) {
                    Collections.addAll(pathList, fileArray);
                }
            }

            if (pathList.isEmpty()) {// 不存在时直接返回
                return null;
            }

            files = pathList;
        }

        return files.toArray(new File[0]);// 返回符合条件的目录或文件,转化为数组
    }

    @SuppressWarnings("WeakerAccess")
    public static String readCacheText(String fileName) {
        return SafeFileStore.readFileText(SafeFileStore.cacheFile(fileName));
    }

    public static JSONObject readJsonObject(String fileName) {
        String TAG = H54dd08ac._se_v1("").intern();

        try {
            if (TextUtils.isEmpty(fileName)) {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
                return null;
            }
            String text = readCacheText(fileName);
            if (CommonUtils.isBlank(text)) {
                return null;
            }
            return new JSONObject(text.trim());
        } catch (Throwable e) {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + fileName + H54dd08ac._se_v1("").intern() + e);
            return null;
        }
    }

    public static JSONArray readJsonArray(String fileName) {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            if (TextUtils.isEmpty(fileName)) {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
                return null;
            }
            String text = readCacheText(fileName);
            if (CommonUtils.isBlank(text)) {
                return null;
            }

            return new JSONArray(text.trim());
        } catch (Throwable e) {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + fileName + H54dd08ac._se_v1("").intern() + e);
            return null;
        }
    }

    public static boolean writeSubdirFile(String fileName, String subdir, String rawText) {
        boolean ret = false;
        if (TextUtils.isEmpty(fileName)) {
            return ret;
        }
        try {
            synchronized ((subdir + H54dd08ac._se_v1("").intern() + fileName).intern()) {
                File mDir = new File(ContextHolder.getContext().getFilesDir(), subdir);
                if (!mDir.exists()) {
                    mDir.mkdir();
                }

                File f = new File(mDir, fileName);
                if (!f.exists()) {
                    f.createNewFile();
                }

                ret = writeFileAtomic(f, rawText);
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()),
                    H54dd08ac._se_v1("").intern());
        }
        return ret;
    }

    public static boolean writeCacheFile(String fileName, String rawText) {
        return writeFileAtomic(cacheFile(fileName), rawText);
    }

    public static boolean writeCacheObject(String fileName, JSONObject object) {
        return writeCacheFile(fileName, object != null ? object.toString() : null);
    }

    public static boolean writeCacheArray(String fileName, JSONArray array) {
        return writeCacheFile(fileName, array != null ? array.toString() : null);
    }

    public static boolean appendCacheFile(String fileName, String rawText) {
        return appendToFile(cacheFile(fileName), rawText);
    }

    public static boolean appendRawText(File file, String rawText) {
        String TAG = H54dd08ac._se_v1("").intern();
        String logMsg;

        if (file == null || file.isDirectory()) {
            logMsg = H54dd08ac._se_v1("").intern();
        } else if (TextUtils.isEmpty(rawText)) {
            logMsg = H54dd08ac._se_v1("").intern();
        } else {
            try {
                // 确保文件存在
                ensureFile(file);

                try (BufferedWriter writer = new BufferedWriter(new FileWriter(file, true))) {
                    writer.write(rawText);
                    writer.flush();
                    return true;
                }
            } catch (IOException e) {
                logMsg = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(file.getAbsolutePath())
                        .append(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            }
        }

        LogHelper.warn(TAG, logMsg);
        return false;
    }

    public static void copyCacheFile(String src, String dst) {
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            File srcFile = cacheFile(src);
            if (srcFile == null || !srcFile.exists()) {
                LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + src);
                return;
            }

            File dstFile = cacheFile(dst);
            if (dstFile == null) {
                LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + dst);
                return;
            }

            ensureFile(dstFile);

            // 使用try-with-resources自动关闭流
            try (InputStream fis = new FileInputStream(srcFile);
                 OutputStream fos = new FileOutputStream(dstFile)) {
                // 缓冲区至少1字节，空文件时read不会一直返回0
                byte[] buffer = new byte[Math.max(1, Math.min(MAX_CHUNK_SIZE, (int) srcFile.length()))];
                int read;
                while ((read = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                fos.flush();
            } catch (IOException e) {
                LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + e.getMessage());
                // 复制失败时删除不完整的目标文件
                if (dstFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    dstFile.delete();
                }
            }
        } catch (Throwable ex) {
            ErrorLogger.logThrowable(ex, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
    }

    public static void deleteCacheFile(String fileName) {
        deleteRecursive(cacheFile(fileName));
    }

    //find latest modified file, return null if files length is 0.
    public static File latestFile(File[] files) {

        File latestFile = null;

        if (files == null || files.length == 0) {
            return null;
        }

        for (File file : files) {
            long latestTime = latestFile != null ? latestFile.lastModified() : 0;

            if (file.lastModified() > latestTime) {
                latestFile = file;
            }
        }

        return latestFile;
    }

    // Accepts files and/or directories: all of them, or by name (mode 1: the name starts with it, else equal)
    public static class SafeFileFilter implements FileFilter {
        public static final SafeFileFilter FILE_FILTER = new SafeFileFilter(true, false, null, 0);
        public static final SafeFileFilter DIR_FILTER = new SafeFileFilter(false, true, null, 0);

        private final boolean acceptFiles;
        private final boolean acceptDirs;
        private final String name;
        private final int mode;

        public SafeFileFilter(boolean acceptFiles, boolean acceptDirs, String name, int mode) {
            this.acceptFiles = acceptFiles;
            this.acceptDirs = acceptDirs;
            this.name = name;
            this.mode = mode;
        }

        public static SafeFileFilter forName(String name) {
            return new SafeFileFilter(true, true, name, 0);
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory() ? !acceptDirs : !acceptFiles) {
                return false;
            }
            if (name == null) {
                return true;
            }
            return mode == 1 ? file.getName().startsWith(name) : file.getName().equals(name);
        }
    }
}
