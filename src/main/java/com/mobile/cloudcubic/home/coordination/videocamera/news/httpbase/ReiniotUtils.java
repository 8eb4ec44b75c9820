/*
 * Keeps the cloud monitoring login token in one static field shared across the app.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

/**
 * 云监控接口的登录令牌
 */
public class ReiniotUtils {
    public static String token;
}
