package com.mobile.cloudcubic.home.design.details;

/**
 * 定金（预算）详情，与定金详情同一页面
 */
public class BudgetDetailsActivity extends ToPayForDetailsActivity {
}
