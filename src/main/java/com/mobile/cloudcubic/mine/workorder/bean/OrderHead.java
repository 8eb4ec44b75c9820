package com.mobile.cloudcubic.mine.workorder.bean;

import com.mobile.cloudcubic.utils.Utils;

/**
 * 工单服务的公共常量
 */
public class OrderHead {
    /** 工单接口地址（与其它接口同一服务器，含协议与域名：调用方用不再拼接域名的请求方法） */
    public static String head = Utils.getHost();
    /** 创建工单/查看工单后返回列表刷新的请求码 */
    public static final int submitResult = 4641;
}
