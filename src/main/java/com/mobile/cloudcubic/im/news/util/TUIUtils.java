/*
 * Returns a new default TUILoginConfig on every call, so callers share no instance.
 */
package com.mobile.cloudcubic.im.news.util;

import com.tencent.qcloud.tuicore.TUILoginConfig;

/**
 * 聊天登录配置
 */
public class TUIUtils {
    public static TUILoginConfig getLoginConfig() {
        return new TUILoginConfig();
    }
}
