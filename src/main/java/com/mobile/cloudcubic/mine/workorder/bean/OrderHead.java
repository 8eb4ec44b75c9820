package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * 工单服务的公共常量
 */
public class OrderHead {
    /** 工单接口路径前缀（与其它接口同一服务器） */
    public static final String head = "";
    /** 创建工单/查看工单后返回列表刷新的请求码 */
    public static final int submitResult = 4641;
}
