/*
 * Turns an amount string into Chinese uppercase currency text. toChinese rounds to cents and
 * splits yuan, jiao and fen, and integerPart reads the yuan digits left to right in four-digit
 * sections. Any input that fails to parse, null included, returns an empty string.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import java.math.BigDecimal;

/**
 * 金额转中文大写
 */
public class MoneyUtil {
    private static final String[] NUM = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNIT = {"", "拾", "佰", "仟"};
    private static final String[] SECTION = {"", "万", "亿", "万亿"};

    public static String toChinese(String money) {
        BigDecimal value;
        try {
            value = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        // Works in whole fen: for "1005.50", fen is 100550, yuan 1005, jiao 5 and cent 0, which
        // gives 壹仟零伍元伍角.
        long fen = value.movePointRight(2).longValue();
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        if (yuan > 0) {
            sb.append(integerPart(yuan)).append("元");
        }
        if (jiao == 0 && cent == 0) {
            if (yuan == 0) {
                sb.append("零元");
            }
            return sb.append("整").toString();
        }
        if (jiao > 0) {
            sb.append(NUM[jiao]).append("角");
        } else if (yuan > 0) {
            sb.append("零");
        }
        if (cent > 0) {
            sb.append(NUM[cent]).append("分");
        }
        return sb.toString();
    }

    private static String integerPart(long n) {
        String s = String.valueOf(n);
        int len = s.length();
        StringBuilder sb = new StringBuilder();
        // A run of zeros is written as a single 零, and only before the next nonzero digit, so
        // trailing zeros produce nothing.
        boolean zero = false;
        for (int i = 0; i < len; i++) {
            int d = s.charAt(i) - '0';
            int pos = len - 1 - i;
            if (d == 0) {
                zero = true;
            } else {
                if (zero) {
                    sb.append(NUM[0]);
                    zero = false;
                }
                sb.append(NUM[d]).append(UNIT[pos % 4]);
            }
            // 每四位一节：万、亿
            if (pos % 4 == 0 && pos > 0 && Long.parseLong(s.substring(Math.max(0, i - 3), i + 1)) > 0) {
                // Adds the section name at positions 4, 8 and so on, but only if the four digits
                // ending here are not all zero. For 100000 the digits "10" give 壹拾万.
                sb.append(SECTION[pos / 4]);
            }
        }
        return sb.toString();
    }
}
