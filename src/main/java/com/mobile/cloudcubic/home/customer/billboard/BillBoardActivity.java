package com.mobile.cloudcubic.home.customer.billboard;

import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 客户供需
 */
public class BillBoardActivity extends DetailRowsActivity {

    @Override
    protected String setTitleString() {
        return "客户供需";
    }
}
