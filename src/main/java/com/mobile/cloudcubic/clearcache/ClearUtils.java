/*
 * Static storage helpers: whether external storage is removable, and which cache directory to use,
 * preferring the app's external cache over the internal one.
 */
package com.mobile.cloudcubic.clearcache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 */
public class ClearUtils {

    /*外部存储是否可移除（如SD卡）*/
    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /*应用的外部缓存目录，不可用时为内部缓存目录*/
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
