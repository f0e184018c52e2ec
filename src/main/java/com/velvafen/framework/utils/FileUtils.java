package com.velvafen.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.velvafen.framework.CommonApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files of the app: images are kept in getImageFileCacheDir(), other files in the app's files
 * directory.
 */
public class FileUtils {

    public static boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The file at path, or null when there is none.
     */
    public static File isFileExist(String path) {
        File file = new File(path);
        return file.exists() ? file : null;
    }

    public static File getImageFileCacheDir() {
        File dir = new File(CommonApplication.getInstance().getCacheDir(), "images");
        dir.mkdirs();
        return dir;
    }

    /**
     * Saves the bitmap in the image directory as name (format, e.g. ".jpg" or ".png", is appended
     * unless name ends with it) and returns its path, or null when it cannot be written.
     */
    public static String saveBitmapFileWithFormat(Bitmap bitmap, String name, String format) {
        File file = new File(getImageFileCacheDir(), name.endsWith(format) ? name : name + format);
        Bitmap.CompressFormat compressFormat = ".png".equalsIgnoreCase(format)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return writeBitmap(bitmap, file, compressFormat) ? file.getAbsolutePath() : null;
    }

    /**
     * Decodes the image at path, scaled down by a power of two while it stays at least width x
     * height (0, 0: full size). context is not needed and may be null.
     */
    public static Bitmap loadBitmapByPath(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The image cached for url by saveBitmap2file, or null.
     */
    public static Bitmap loadBitmap(String url) {
        File file = new File(getImageFileCacheDir(), cacheFileName(url));
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void saveBitmap2file(Bitmap bitmap, String url) {
        writeBitmap(bitmap, new File(getImageFileCacheDir(), cacheFileName(url)), Bitmap.CompressFormat.PNG);
    }

    /**
     * Writes the JSON text to the file name in the app's files directory.
     */
    public static void saveJsonToFile(String name, JSONObject json) {
        File file = new File(CommonApplication.getInstance().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("saveJsonToFile " + name + " error = " + e);
        }
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtil.e("writeBitmap " + file + " error = " + e);
            return false;
        }
    }

    private static String cacheFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
