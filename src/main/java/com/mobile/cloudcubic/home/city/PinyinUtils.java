/*
 * Maps the first character of a pinyin or label string to a one-character section header for an
 * indexed list. The five variants differ only in what a non-letter start becomes. Each method
 * tests just the first character against an ASCII-letter pattern and upper-cases a match. Empty or
 * null input and any other character fall back to a fixed marker for that method.
 */
package com.mobile.cloudcubic.home.city;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    /**
     * A leading "0" gives "定位" and "1" gives "热门". For example "beijing" → "B", "1xx" → "热门", and
     * a Chinese first character → "定位".
     */
    public static String getFirstLetter(String pinyin) {
        String letter = "定位";
        if(TextUtils.isEmpty(pinyin)) return letter;
        String first = pinyin.substring(0, 1);// 获取首字母
        // The pattern is applied to one extracted character, so only A–Z and a–z count as letters;
        // accented or full-width letters fall through to the fallback.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(first).matches()) {
            letter = first.toUpperCase();
        } else {
            if ("0".equals(first)) {
                return "定位";
            } else if ("1".equals(first)) {
                return "热门";
            }
            letter = "定位";
        }
        return letter;
    }

    /**
     * Like getFirstLetter, but any leading digit, including "1", maps to "#", while "0", empty
     * input and other characters give "↑". For example "7days" → "#" and "0abc" → "↑".
     */
    public static String getCopyLetter(String pinyin) {
        String letter = "↑";
        if(TextUtils.isEmpty(pinyin)) return letter;
        String first = pinyin.substring(0, 1);// 获取首字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(first).matches()) {
            letter = first.toUpperCase();
        } else {
            if ("0".equals(first)) {
                return "↑";
            } else if ("1".contains(first)) {
                return "#";
            }else if("0123456789".contains(first)){
                return "#";
            }
            letter = "↑";
        }
        return letter;
    }


    /**
     * Same as getCopyLetter except that "0" also becomes "#", because every digit is checked in a
     * single step.
     */
    public static String getCopyLetter1(String pinyin) {
        String letter = "↑";
        if(TextUtils.isEmpty(pinyin)) return letter;
        String first = pinyin.substring(0, 1);// 获取首字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(first).matches()) {
            letter = first.toUpperCase();
        } else {
            if("0123456789".contains(first)){
                return "#";
            }
            letter = "↑";
        }
        return letter;
    }

    /**
     * Every non-letter start, and empty input, yields "常", so the result is either an upper-case
     * letter or "常".
     */
    public static String getCopyLetter2(String pinyin,String name) {
        String letter = "常";
        if(TextUtils.isEmpty(pinyin)) return letter;
        String first = pinyin.substring(0, 1);// 获取首字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(first).matches()) {
            letter = first.toUpperCase();
        } else {
            if ("常".contains(first)) {
                return "常";
            }
            letter = "常";
        }
        return letter;
    }

    /**
     * Every non-letter start, and empty input, yields "#", so the result is either an upper-case
     * letter or "#".
     */
    public static String getCopyLetter3(String pinyin) {
        String letter = "#";
        if(TextUtils.isEmpty(pinyin)) return letter;
        String first = pinyin.substring(0, 1);// 获取首字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(first).matches()) {
            letter = first.toUpperCase();
        } else {
            if("0123456789".contains(first)){
                return "#";
            }
            letter = "#";
        }
        return letter;
    }
}
