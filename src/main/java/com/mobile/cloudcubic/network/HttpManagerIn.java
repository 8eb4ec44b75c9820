package com.mobile.cloudcubic.network;

/**
 * 网络请求回调：onSuccess(String,int) / onFailure(Object,int)，与 payui.network.HttpManagerIn 相同
 */
public interface HttpManagerIn extends com.mobile.cloudcubic.payui.network.HttpManagerIn {
}
