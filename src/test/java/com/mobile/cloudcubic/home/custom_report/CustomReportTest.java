/*
 * Runs the custom-report flow across three screens: the report list opened through openModule, the
 * screening-criteria screen and the landscape report. Each screen is built from the intent the
 * previous one started. The store picker's answer is handed back to the criteria screen with
 * receiveResult, because separately built activities do not exchange results on their own. The
 * query path must carry the screen's default begin date and store 2, and the report must render
 * the stub server's columns.
 */
package com.mobile.cloudcubic.home.custom_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H08 自定义报表: 首页模块 1100500 列出公司的报表, 选定日期与仓库后横屏报表按列显示查询结果 */
public class CustomReportTest extends JobTestBase {

    @Test
    public void reportRunsWithTheChosenDatesAndShowsItsColumns() {
        // The company code is saved in shared preferences before any screen is built, so it is
        // already in place when the report list loads.
        SharePreferencesUtils.setBasePreferencesStr(Robolectric.buildActivity(Activity.class).get(),
                "permission_params_companycode", "demo");
        Intent open = openModule("1100500", "自定义报表");
        CustomReportActivity reports = Robolectric.buildActivity(CustomReportActivity.class, open).setup().get();
        idleUntil(() -> text(reports).contains("材料出库汇总"));

        ListView list = reports.findViewById(R.id.template_list);
        // Clicking the first visible row must start the criteria screen with report id "7".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent criteria = shadowOf(reports).getNextStartedActivity();
        assertEquals("7", criteria.getStringExtra("id"));
        ScreeningCriteriaActivity screening = Robolectric.buildActivity(ScreeningCriteriaActivity.class, criteria).setup().get();
        // The start date is read as the screen shows it rather than computed, so the path check
        // matches whatever default the screen fills in.
        String begin = screening.<android.widget.TextView>findViewById(R.id.startDate_bt).getText().toString();
        // 仓库选第二个
        screening.findViewById(R.id.check_store_linear).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screening).getNextStartedActivityForResult();
        SelectPurchaseOrderSupplierActivity stores = Robolectric.buildActivity(SelectPurchaseOrderSupplierActivity.class, pick.intent).setup().get();
        idleUntil(() -> text(stores).contains("城东分仓"));
        ((ListView) stores.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // The store picker's own result code and intent are passed through unchanged, as the
        // picker set them.
        shadowOf(screening).receiveResult(pick.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        screening.findViewById(R.id.go_report_btn).performClick();
        Intent report = shadowOf(screening).getNextStartedActivity();
        // The & on each side makes sure beginDate and storeId are whole parameters in the path,
        // not prefixes of longer values.
        assertTrue(report.getStringExtra("path").contains("&beginDate=" + begin + "&"));
        assertTrue(report.getStringExtra("path").contains("&storeId=2&"));

        ReportLandscapeActivity landscape = Robolectric.buildActivity(ReportLandscapeActivity.class, report).setup().get();
        idleUntil(() -> text(landscape).contains("水泥"));
        assertTrue(text(landscape).contains("出库数量"));
        assertTrue(text(landscape).contains("120"));
        // The newest call the stub saw must carry id 7, which ties the rendered report to the
        // template picked earlier.
        assertEquals("7", server.calls().get(server.calls().size() - 1).params.get("id"));
    }
}
