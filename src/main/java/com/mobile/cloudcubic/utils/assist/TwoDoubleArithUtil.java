/*
 * Money arithmetic through BigDecimal, with results rounded half up to two decimals. So mul(1.005,
 * 1) gives 1.01 and sub(0.3, 0.1) gives 0.2.
 */
package com.mobile.cloudcubic.utils.assist;

import java.math.BigDecimal;

/**
 * 金额运算，结果保留两位小数（四舍五入）
 */
public class TwoDoubleArithUtil {

    private static double round(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return round(BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)));
    }

    public static double mul(double v1, double v2) {
        return round(BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)));
    }

    public static double div(double v1, double v2) {
        return div(v1, v2, 2);
    }

    /**
     * Rounds directly at the requested scale instead of through round, so a scale such as 4 is
     * kept. A zero divisor throws ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
