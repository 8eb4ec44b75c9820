package com.mobile.cloudcubic.home.finance.owner.ticketopening;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 开票
 */
public class TicketOpeningListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "开票";
    }
}
