/*
 * Bitmap flip helper: scales by sx and sy and returns a new bitmap.
 */
package com.mobile.cloudcubic.continuitycamera.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片矩阵变换
 */
public class MatrixUtils {

    /**
     * 翻转图片：sx=-1 左右镜像，sy=-1 上下镜像
     */
    public static Bitmap turnCurrentLayer(Bitmap bitmap, int sx, int sy) {
        Matrix matrix = new Matrix();
        // createBitmap sizes and offsets the output to the transformed bounds, so negative scales
        // need no translation.
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
