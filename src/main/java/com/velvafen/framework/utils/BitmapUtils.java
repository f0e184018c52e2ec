/*
 * Image helpers on Android bitmaps. One rewrites a photo file so its pixels stand upright
 * according to its EXIF orientation tag. The other masks a bitmap into a copy with rounded
 * corners. Neither keeps state between calls.
 */
package com.velvafen.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Turns a photo upright as its EXIF orientation says, rewriting the file, and returns its
     * path (unchanged when there is nothing to turn or the file cannot be read).
     */
    public static String adjustRotateImage(String path) {
        int degrees;
        try {
            // Only the three pure rotations are handled; normal, missing and mirrored orientations
            // fall to the default and leave the file untouched.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return path;
            }
        } catch (IOException e) {
            return path;
        }
        // decodeFile gives null when the file is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 swaps width and height, so 4000x3000 becomes 3000x4000; filtering
        // smooths the resampling.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Overwrites the source file as JPEG at quality 100 whatever its old format; a write
        // failure is only logged and the path is still returned.
        try (OutputStream out = new FileOutputStream(path)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtil.e("adjustRotateImage " + path + " error = " + e);
        }
        return path;
    }

    /**
     * A copy of the bitmap with its corners rounded to radius pixels.
     */
    public static Bitmap createRoundCornerImage(Bitmap source, int radius) {
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // The rounded rectangle drawn first acts as a mask: SRC_IN keeps source pixels only where
        // it is opaque, so the corners stay transparent in the ARGB_8888 target.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return target;
    }
}
