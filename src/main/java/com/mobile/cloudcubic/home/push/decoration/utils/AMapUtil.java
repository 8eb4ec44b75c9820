/*
 * Converts search-result points to map coordinates, and builds square marker bitmaps from drawable
 * resources sized from the activity's dynamic width.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.utils.DynamicView;

/**
 * 地图工具: 坐标转换与标记图标
 */
public class AMapUtil {

    /** 搜索结果坐标转地图坐标 */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** 把 resources 中的图片缩放为选中状态的标记图标 (边长为屏宽的 13.5%) */
    public static Bitmap convertResToBmMarke(Activity activity, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes the resource at half width and half height, a quarter of the
        // pixels, before the thumbnail step scales it again.
        options.inSampleSize = 2;
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId, options);
        // With a dynamic width of 1080, side is (int) 145.8 = 145, and extractThumbnail
        // centre-crops and scales the bitmap to a 145×145 square.
        int side = (int) (DynamicView.dynamicWidth(activity) * 0.135f);
        return ThumbnailUtils.extractThumbnail(bmp, side, side);
    }
}
