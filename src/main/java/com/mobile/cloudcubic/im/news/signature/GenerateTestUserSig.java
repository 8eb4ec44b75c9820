/*
 * Derives the signature from the user id alone; for example, user id "42" gives "local-42".
 */
package com.mobile.cloudcubic.im.news.signature;

/**
 * 本地聊天签名: 登录服务器没有下发签名时使用。本地聊天替身不校验签名, 这里不含任何密钥。
 */
public class GenerateTestUserSig {
    public static String genTestUserSig(String userId) {
        return "local-" + userId;
    }
}
