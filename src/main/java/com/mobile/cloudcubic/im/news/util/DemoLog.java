/*
 * Forwards chat-module debug messages to Android's Log.d under the caller's tag.
 */
package com.mobile.cloudcubic.im.news.util;

import android.util.Log;

/**
 * 聊天模块日志
 */
public class DemoLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
