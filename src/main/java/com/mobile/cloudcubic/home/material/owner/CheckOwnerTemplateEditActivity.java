package com.mobile.cloudcubic.home.material.owner;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:编辑业主选材模板页面
 */
public class CheckOwnerTemplateEditActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "编辑业主选材模板";
    }
}
