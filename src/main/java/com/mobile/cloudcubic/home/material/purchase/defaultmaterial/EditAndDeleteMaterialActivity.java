package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 描述:编辑/删除页面
 */
public class EditAndDeleteMaterialActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }
}
