/*
 * Event for changed security switches, where -1 marks a field that was not set.
 */
package com.mobile.cloudcubic.security.beans;

/**
 * 账号安全状态变更事件（EventBus）：账号保护、手势密码开关，0 关 1 开
 */
public class Msg {
    public int protectStatus = -1;
    public int gestureStaus = -1;
}
