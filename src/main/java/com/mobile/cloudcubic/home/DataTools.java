/*
 * Converts dp values to whole pixels for the current screen.
 */
package com.mobile.cloudcubic.home;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DataTools {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 +
        // 0.5, so 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
