/*
 * Returns a new HashMap on every call, so callers never share one parameter map.
 */
package com.mobile.cloudcubic.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class ParameUtils {

    public static Map<String, String> getParame() {
        return new HashMap<String, String>();
    }
}
