/*
 * Gives the zxing code a Uri-to-path helper by forwarding to the static AboutUsActivity.getPath,
 * and holds no state.
 */
package com.mobile.cloudcubic.zxing;

import android.content.Context;
import android.net.Uri;

import com.mobile.cloudcubic.mine.AboutUsActivity;

/**
 * 由相册/文档返回的 Uri 取得图片文件路径
 */
public class ZXingUtils {

    public static String getPath(Context context, Uri uri) {
        return AboutUsActivity.getPath(context, uri);
    }
}
