package com.mobile.cloudcubic.home.customer.billboard;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 客户供需
 */
public class BillBoardActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "客户供需";
    }
}
