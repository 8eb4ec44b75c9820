/*
 * Plain holder of public response fields with no logic; whatever parses a response sets them
 * directly.
 */
package com.mobile.cloudcubic.wxapi;

/**
 * 登录、注册、验证码等接口的返回（fastjson 按名称绑定）
 */
public class JsonResult {
    public int status;
    public String msg;
    public int seconde;
    public String userName;
    public String token;
    public String openid;
    public String userSig;
}
