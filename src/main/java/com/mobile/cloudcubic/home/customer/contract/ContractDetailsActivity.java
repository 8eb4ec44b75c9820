package com.mobile.cloudcubic.home.customer.contract;

import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;

/**
 * 合同详情（与设计阶段合同详情同一页面）
 */
public class ContractDetailsActivity extends DesignContractDetailsActivity {
}
