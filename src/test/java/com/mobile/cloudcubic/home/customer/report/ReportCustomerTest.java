package com.mobile.cloudcubic.home.customer.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** C04 新增报备：没有报备信息时拒绝；提交后推送报备提醒 */
public class ReportCustomerTest extends CustomersTestBase {
    private static final String TREASURE = "/mobileHandle/client/myclienttreasure.ashx";

    @Test
    public void reportNeedsARemarkThenIsPostedAndPushed() {
        Bundle data = new Bundle();
        data.putInt("projectId", 101);
        NewReportActivity report = Robolectric.buildActivity(NewReportActivity.class, new Intent()
                .putExtra("data", data).putExtra("userId", "7").putExtra("userName", "李娜")
                .putExtra("maxBaoBeiDate", "2026-12-31")).setup().get();

        report.findViewById(R.id.submit_tx).performClick();
        assertEquals("请填写报备信息", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastPost(TREASURE, "add"));

        ((EditText) report.findViewById(R.id.jilu_edit)).setText("周六上午到店看样板间");
        report.findViewById(R.id.submit_tx).performClick();
        idleUntil(() -> server.lastPost(TREASURE, "pushmessage") != null);
        assertEquals("周六上午到店看样板间", server.lastPost(TREASURE, "add").params.get("remarks"));
        assertEquals("101", server.lastPost(TREASURE, "add").params.get("projectid"));
        assertEquals("55", server.lastPost(TREASURE, "pushmessage").params.get("id"));
    }
}
