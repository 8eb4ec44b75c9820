package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 主材销售
 */
public class MainMaterialSalesListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "主材销售";
    }
}
