/*
 * Lists the recipients of one sent batch: it loads the detail endpoint for the intent's id and
 * shows each row as two lines through TwoLineRowsActivity.
 */
package com.mobile.cloudcubic.home.sms.activity;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.basedata.TwoLineRowsActivity;

/**
 * 员工短信统计：一次发送记录(id)的接收人，各人的号码、条数与发送状态
 */
public class SmsCountEmployeesActivity extends TwoLineRowsActivity {

    @Override
    protected String getUrl() {
        // Without an id extra, the request asks for id 0.
        return "/mobilehandle/users/sms_terrace.ashx?action=detail&id=" + getIntent().getIntExtra("id", 0);
    }

    @Override
    protected String[] lines(JSONObject row) {
        // The first line is name and number; the second is the count followed by 条, then the
        // status text. A missing count reads as 0.
        return new String[]{row.getString("name") + "  " + row.getString("mobile"),
                row.getIntValue("count") + "条  " + row.getString("statusStr")};
    }

    @Override
    protected String setTitleString() {
        return "员工短信统计";
    }
}
