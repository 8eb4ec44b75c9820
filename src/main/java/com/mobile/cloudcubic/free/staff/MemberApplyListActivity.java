package com.mobile.cloudcubic.free.staff;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 申请加入
 */
public class MemberApplyListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "申请加入";
    }
}
