/*
 * Converts a bitmap into JPEG bytes at quality 85 and can recycle the source afterwards.
 */
package com.mobile.cloudcubic.pay.wechatpay.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具方法
 */
public class Util {

    /**
     * 把图片压缩为 JPEG 字节（微信缩略图），needRecycle 为 true 时回收原图
     */
    public static byte[] bmpToByteArray1(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        if (needRecycle) {
            // Recycled only after compressing, because the pixels are needed first; the bitmap
            // cannot be drawn after this.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
