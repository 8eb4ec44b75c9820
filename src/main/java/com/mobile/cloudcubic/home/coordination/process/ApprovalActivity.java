package com.mobile.cloudcubic.home.coordination.process;

/**
 * 审批（旧入口），与审批首页相同
 */
public class ApprovalActivity extends ApprovalHomeActivity {
}
