package com.mobile.cloudcubic.home.coordination.process;

/**
 * 审批表单分组回调
 */
public interface ApprovalGroupIn {
    //删除明细分组
    void delete(int position);

    //金额变化，重新计算
    void onMoneyCheck();
}
