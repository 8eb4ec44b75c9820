package com.mobile.cloudcubic.network;

/**
 * 只回调成功的请求（tag 为 long），与 payui.network.NetCodeManagerIn 相同
 */
public interface NetCodeManagerIn extends com.mobile.cloudcubic.payui.network.NetCodeManagerIn {
}
