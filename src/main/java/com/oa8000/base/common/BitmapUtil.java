/*
 * Small bitmap helpers for scaling, rotating, decoding a resource and writing a JPEG file. Scaling
 * and rotation build their results through Bitmap.createScaledBitmap and Bitmap.createBitmap.
 * Saving creates the folder first and only prints failures, so the caller gets no error signal.
 */
package com.oa8000.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class BitmapUtil {

    /**
     * 缩放图片到指定宽高
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on, so scaled pixels are smoothed rather than picked by nearest neighbour.
        // The aspect ratio changes unless the caller's width and height keep it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 旋转图片
     *
     * @param angle  角度
     * @param bitmap 图片
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // With a rotation matrix the output takes the rotated bounds, so turning a 200x100 image
        // by 90 degrees yields a 100x200 bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 读取图片资源
     */
    public static Bitmap ReadBitmapById(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha channel. It halves memory compared
        // with ARGB_8888 but drops transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, opt);
    }

    /**
     * 以 JPEG 保存图片
     *
     * @param bitmap   图片
     * @param dirPath  文件夹（不存在时创建）
     * @param fileName 文件名
     * @param quality  质量 0-100
     */
    public static void saveBmpToSd(Bitmap bitmap, String dirPath, String fileName, int quality) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // If the folder cannot be made, opening the file below throws FileNotFoundException,
            // which is printed like any other failure.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // JPEG has no alpha, so transparent areas are not kept. Whether compress succeeded is
            // not passed back to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
