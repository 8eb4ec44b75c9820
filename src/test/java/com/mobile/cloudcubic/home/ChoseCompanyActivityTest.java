/*
 * Opens the company chooser with initChoise 1, waits for the stubbed companies, and taps the label
 * of the second entry. It then checks that the activity finishes with result code 291 after
 * posting a chonsecompany request that carries that company's branch id "102" and code "DEMO02".
 */
package com.mobile.cloudcubic.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页选择公司：列出公司 (ChoseNewsCompanyAdapter)，点一家提交切换，成功以 291 返回 */
public class ChoseCompanyActivityTest extends AppTestBase {

    @Test
    public void picksCompanyPostsSwitchAndReturns291() {
        ChoseCompanyActivity a = Robolectric.buildActivity(ChoseCompanyActivity.class,
                new Intent().putExtra("initChoise", 1)).setup().get();
        idleUntil(() -> text(a).contains("示例装饰分公司"));
        ListView companies = a.findViewById(R.id.company_list);
        // The row for position 1 is built straight from the adapter, and its label view is clicked
        // rather than the list row.
        companies.getAdapter().getView(1, null, companies).findViewById(R.id.id_treenode_label).performClick();
        idleUntil(a::isFinishing);
        assertEquals(291, shadowOf(a).getResultCode());
        // Both parameters are read from the most recent chonsecompany post.
        assertEquals("102", server.lastPost("/mobileHandle/company/company.ashx", "chonsecompany").params.get("branchOfficeInfo"));
        assertEquals("DEMO02", server.lastPost("/mobileHandle/company/company.ashx", "chonsecompany").params.get("companycode"));
    }
}
