/*
 * Shrinks an image file for upload by decoding it at a power-of-two sample size and re-encoding it
 * as JPEG. compressPics wraps the result in Base64 for callers that need text.
 */
package com.mobile.cloudcubic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传前压缩图片：长边不超过 1280，JPEG 质量 80
 */
public class BitmapAndStringAndFileUtils {

    private static final int MAX_SIDE = 1280;

    public static byte[] qiNiuCompressPics(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for 4000x3000, 4000/2=2000 still exceeds 1280, but 4000/4=1000 does not, so
        // sample becomes 4. An unreadable file reports negative sizes and leaves sample at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image path gives an empty array, which compressPics then encodes as
        // an empty string.
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bitmap.recycle();
        return bos.toByteArray();
    }

    /**
     * 压缩后转为 Base64 字符串
     */
    public static String compressPics(String path) {
        return Base64.encodeToString(qiNiuCompressPics(path), Base64.DEFAULT);
    }
}
