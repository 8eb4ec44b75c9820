/*
 * Plain data holder with public fields and no logic; fields left unset stay null.
 */
package com.mobile.cloudcubic.login.utils;

/**
 * 国家和地区：中文名、英文名、拼音（排序用）、区号
 */
public class GlobalRoaming {
    public String zh;
    public String en;
    public String pinyin;
    public String code;
}
