/*
 * Corrects photo orientation. getBitmapDegree reads a file's EXIF orientation tag and turns it
 * into an angle. rotateBitmapByDegree turns a decoded Bitmap by that angle and frees the old one
 * when a new one is made.
 */
package com.oa8000.estateServe.service;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 照片方向处理
 */
public class EstateServeUtil {

    /**
     * 读取照片 EXIF 里的旋转角度（0、90、180、270）
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle. Normal orientation, flips,
            // transposes and a missing tag all leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // A file that cannot be read also yields 0, so the image is left unrotated.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 按角度旋转图片；角度为 0 或旋转失败时返回原图
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // A null bitmap is returned as null, and a 0° angle returns the same instance without
        // copying.
        if (bm == null || degree == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            // createBitmap can hand back the same instance, and recycling it then would destroy
            // the result. On OutOfMemoryError the original has not been recycled and is returned
            // as it is.
            if (rotated != bm) {
                bm.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bm;
        }
    }
}
