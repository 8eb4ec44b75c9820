/*
 * Fixed map points for Shenzhen: the four corners of a box from latitude 22.45 to 22.80 and
 * longitude 113.75 to 114.40, plus a centre inside it.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import com.amap.api.maps2d.model.LatLng;

/**
 * 地图默认范围 (深圳): 四角与中心
 */
public class AmapConstants {
    /**
     * Points 1 and 2 lie on the north edge and 3 and 4 on the south, with odd numbers on the west
     * side.
     */
    public static final LatLng SHENZHEN1 = new LatLng(22.80, 113.75);
    public static final LatLng SHENZHEN2 = new LatLng(22.80, 114.40);
    public static final LatLng SHENZHEN3 = new LatLng(22.45, 113.75);
    public static final LatLng SHENZHEN4 = new LatLng(22.45, 114.40);
    /** 中心 */
    public static final LatLng SHENZHEN9 = new LatLng(22.543, 114.058);
}
