/*
 * Regex checks that return false for null. Pattern.matches requires the whole string to match, so
 * no extra characters are allowed before or after.
 */
package com.mobile.cloudcubic.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、邮箱、身份证号、中文
 */
public class Validator {

    /**
     * Eleven digits, starting with 1 followed by a digit from 3 to 9.
     */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    private static final String REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    /**
     * Either 15 digits, or 17 digits followed by a digit or X in either case; only the format is
     * checked.
     */
    private static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";
    /**
     * Only characters from U+4E00 to U+9FA5, and the + makes an empty string fail.
     */
    private static final String REGEX_CHINESE = "^[\\u4e00-\\u9fa5]+$";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches(REGEX_EMAIL, email);
    }

    public static boolean isIDCard(String idCard) {
        return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
    }

    public static boolean isChinese(String chinese) {
        return chinese != null && Pattern.matches(REGEX_CHINESE, chinese);
    }
}
