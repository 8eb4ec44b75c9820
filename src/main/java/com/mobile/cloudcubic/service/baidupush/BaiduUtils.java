/*
 * Holds an in-memory log string and reads the saved log_text from private pushlog preferences,
 * with empty as the default.
 */
package com.mobile.cloudcubic.service.baidupush;

import android.content.Context;

/**
 * 推送日志缓存
 */
public class BaiduUtils {

    public static String logStringCache = "";

    public static String getLogText(Context context) {
        return context.getSharedPreferences("pushlog", Context.MODE_PRIVATE).getString("log_text", "");
    }
}
