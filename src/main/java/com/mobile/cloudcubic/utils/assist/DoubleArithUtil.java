/*
 * Static helpers that do double arithmetic through BigDecimal and convert the result back to
 * double. Both ways of building operands, BigDecimal.valueOf and new
 * BigDecimal(String.valueOf(...)), start from the double's shortest decimal text. So add(0.1, 0.2)
 * returns 0.3 instead of 0.30000000000000004. A NaN or infinite operand throws
 * NumberFormatException.
 */
package com.mobile.cloudcubic.utils.assist;

import java.math.BigDecimal;

/**
 * 精确的加减乘除（避免 double 运算误差）
 */
public class DoubleArithUtil {

    /**
     * Decimal places kept by the two-argument div, so div(1, 3) gives 0.3333333333.
     */
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * @param scale 保留小数位数（四舍五入）
     */
    public static double div(double v1, double v2, int scale) {
        // Rounds half up at the given scale, so div(2, 3, 2) is 0.67. A zero divisor makes
        // BigDecimal.divide throw ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 数量相加（float 转换不带误差）
     */
    public static double addNot(double v1, double v2) {
        // For finite values this gives the same result as add, because BigDecimal.valueOf also
        // goes through Double.toString.
        return new BigDecimal(String.valueOf(v1)).add(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    /**
     * 数量相减（float 转换不带误差）
     */
    public static double subNot(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).subtract(new BigDecimal(String.valueOf(v2))).doubleValue();
    }
}
