package com.mobile.cloudcubic.home.coordination.process;

/**
 * 审批中心（旧入口：首页搜索带 searchStr、旧宫格 ids 11）：同一页面，审批首页读 searchStr 按关键字查询，调用方不读回结果
 */
public class ApprovalActivity extends ApprovalHomeActivity {
}
