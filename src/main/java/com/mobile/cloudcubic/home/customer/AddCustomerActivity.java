package com.mobile.cloudcubic.home.customer;

import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;

/**
 * 添加客户（模块 1070200、旧宫格 ids 26）：即客户录入同一页面（主页“添加客户”也打开它），data 中的 type 0 为普通客户，无需另读
 */
public class AddCustomerActivity extends CustomerDefinedAddActivity {
}
