/*
 * Supplies the gallery's filter choices. Every call returns a new array, so callers may change
 * their copy. Index 0 is always the no-filter entry: "不限" in the text arrays and TRANSPARENT in
 * color_1. color_1 and color_2 both have 10 entries and must stay the same length and order.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.graphics.Color;

/**
 * 图库筛选项: 风格、空间、局部与颜色 (color_1 为色块, color_2 为同序的颜色名)
 */
public class GridArrayResources {

    public String[] style() {
        return new String[]{"不限", "现代简约", "中式", "欧式", "美式", "田园", "地中海", "北欧", "日式", "混搭"};
    }

    public String[] apartment() {
        return new String[]{"不限", "客厅", "卧室", "餐厅", "厨房", "卫生间", "书房", "阳台", "玄关", "儿童房"};
    }

    public String[] area() {
        return new String[]{"不限", "背景墙", "吊顶", "隔断", "楼梯", "飘窗", "衣柜", "橱柜", "地板", "窗帘"};
    }

    /**
     * Index i here matches index i in color_2; for example index 4 is Color.RED and "红色".
     */
    public int[] color_1() {
        // The last two colours are parsed from hex strings because Color has no constants for
        // them.
        return new int[]{Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, Color.YELLOW,
                Color.GREEN, Color.BLUE, Color.parseColor("#8B4513"), Color.parseColor("#800080")};
    }

    public String[] color_2() {
        return new String[]{"不限", "白色", "黑色", "灰色", "红色", "黄色", "绿色", "蓝色", "棕色", "紫色"};
    }
}
