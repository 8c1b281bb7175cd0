package cn.jpush.android.advert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.helper.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    private static int calculateSampleSize(int srcWidth, int srcHeight) {

        srcWidth = srcWidth % 2 == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = srcHeight % 2 == 1 ? srcHeight + 1 : srcHeight;

        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);

        float scale = ((float) shortSide / longSide);
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                int value = longSide / 1280;
                return value == 0 ? 1 : value;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            int value = longSide / 1280;
            return value == 0 ? 1 : value;
        } else {
            return (int) Math.ceil((double) longSide / (1280.0 / scale));
        }
    }


    private static Bitmap.CompressFormat getCompressFormat(String fileSuffix) {
        if (fileSuffix.equals(H54dd08ac._se_v1("").intern())) {
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    public static Bitmap decodeBitmap(String path, int newWidth, int newHeight) {
        Bitmap scaleBitmap;

        BitmapFactory.Options opt = new BitmapFactory.Options();

        scaleBitmap = BitmapFactory.decodeFile(path, opt);

        return scaleBitmap;
    }


    public static void compressImage(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;

        BitmapFactory.decodeFile(srcPath, opt);

        int outWidth = opt.outWidth;
        int outHeight = opt.outHeight;

        // Calculate inSampleSize
        int sampleSize = ImageCompressor.calculateSampleSize(outWidth, outHeight);
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + sampleSize);
        BitmapFactory.Options decodeOpt = new BitmapFactory.Options();
        decodeOpt.inSampleSize = sampleSize;
        decodeOpt.inJustDecodeBounds = false;


        Bitmap bitmap = null;

        bitmap = BitmapFactory.decodeFile(srcPath, decodeOpt);

        if (bitmap == null) {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }

        String fileSuffix = PushUtils.takeCachedValue(destPath);
        ErrorLogger.logMessage(H54dd08ac._se_v1("").intern(), fileSuffix,H54dd08ac._se_v1("").intern());

        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            boolean isSuccess = bitmap.compress(getCompressFormat(fileSuffix), 60, baos);
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + isSuccess);
            if (isSuccess) {
                File oldFile = new File(srcPath);
                if (oldFile.exists()) {
                    if (!oldFile.delete()) {
                        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + srcPath);
                    }
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(destPath);
                    fos.write(baos.toByteArray());
                } finally {
                    if (null != fos) {
                        fos.close();
                    }
                }
            }
        } catch (IOException e) {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e.getMessage());
                }
            }
            bitmap.recycle();
        }
    }

}
