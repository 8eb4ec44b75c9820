package com.mobile.cloudcubic.home.customer;

import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;

/**
 * 添加客户（模块 1070200），即客户录入
 */
public class AddCustomerActivity extends CustomerDefinedAddActivity {
}
