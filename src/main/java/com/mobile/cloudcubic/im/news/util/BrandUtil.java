/*
 * Exposes the device identity and OS version fields of android.os.Build through static getters;
 * each getter returns the Build value unchanged, the SDK level as an int and the others as
 * strings.
 */
package com.mobile.cloudcubic.im.news.util;

import android.os.Build;

/**
 * 设备品牌、型号与系统版本
 */
public class BrandUtil {
    public static String getBuildBrand() {
        return Build.BRAND;
    }

    public static String getBuildManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getBuildVersionSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
