/*
 * Debounces taps per view ID: isFastClick returns true when under 2000 ms have passed since that
 * ID's last recorded tap, and the static map shares those times process-wide until clear empties
 * it.
 */
package com.mobile.cloudcubic.im.news.util;

import java.util.HashMap;

/**
 * 快速点击处理
 */
public class ClickUtils {

    /**
     * 快速点击时间间隔
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    /**
     * 不同ID的，点击时间的Map
     */
    private static HashMap<Integer, Long> sLastClickTimeMap = new HashMap<>();

    /**
     * 是否是快速点击
     * @param viewId 视图ID
     * @return true 快速点击
     */
    public static boolean isFastClick(int viewId) {
        boolean flag;
        long cur = System.currentTimeMillis();
        long lastClickTime = getLastClickTime(viewId);
        if (cur - lastClickTime < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        // The time is stored even on a fast click, so steady tapping keeps the window open: taps
        // 1500 ms apart all return true after the first.
        sLastClickTimeMap.put(viewId, cur);
        return flag;
    }

    /**
     * 清除 sLastClickTimeMap 中的数据
     */
    public static void clear() {
        sLastClickTimeMap.clear();
    }

    /**
     * 获取上次点击的点击时间
     * @param viewId 视图ID
     * @return Long  上次点击的点击时间
     */
    private static Long getLastClickTime(int viewId) {
        Long lastClickTime = sLastClickTimeMap.get(viewId);
        if (lastClickTime == null) {
            return Long.valueOf(0L);
        }
        return lastClickTime;
    }

}
