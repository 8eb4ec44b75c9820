/*
 * Two tests cover the analysis module. The first stores a company code, opens module 1100200,
 * checks the stubbed figures and that getAnalysisList was requested with type "1", and then clicks
 * the business report entry. It also runs the business filter's source picker as a round trip that
 * ends in a confirm_marking broadcast. The second builds the source-details table directly from a
 * one-element list.
 */
package com.mobile.cloudcubic.home.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.report_form.business.BusinessReportFormActivity;
import com.mobile.cloudcubic.home.report_form.business.BusinessReportFormListActivity;
import com.mobile.cloudcubic.home.report_form.business.BusinessScreenActivity;
import com.mobile.cloudcubic.home.report_form.business.CustomerSourceDetailsActivity;
import com.mobile.cloudcubic.home.report_form.entity.DataSourceTreeBar;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** H08 运营分析：模块按 type 取分析项并显示各类统计；业务类报表的筛选选客户来源；客户来源详情表 */
public class AnalysisListTest extends JobTestBase {

    @Test
    public void analysisShowsItsTypesSectionsAndOpensTheBusinessReport() {
        // A throwaway activity serves only as the Context for storing the company code before the
        // module opens.
        SharePreferencesUtils.setBasePreferencesStr(Robolectric.buildActivity(android.app.Activity.class).get(),
                "permission_params_companycode", "demo");
        Intent open = openModule("1100200", "运营分析");
        AnalysisListActivity analysis = Robolectric.buildActivity(AnalysisListActivity.class, open).setup().get();
        idleUntil(() -> text(analysis).contains("签单排行"));
        String shown = text(analysis);
        assertTrue(shown, shown.contains("网络推广") && shown.contains("80.5%") && shown.contains("签单数") && shown.contains("水电"));
        // The action is matched on the call's string form, while type must equal "1" exactly.
        assertTrue(server.calls().stream().anyMatch(c -> c.toString().contains("getAnalysisList") && "1".equals(c.params.get("type"))));

        android.view.View report = find(analysis.getWindow().getDecorView(), "业务类报表");
        report.performClick();
        assertNotNull(nextStarted(analysis, BusinessReportFormActivity.class));

        // The filter screen is built on its own with no intent, not from the report that was just
        // started.
        BusinessScreenActivity screen = Robolectric.buildActivity(BusinessScreenActivity.class).setup().get();
        screen.findViewById(R.id.source_tx).performClick();
        // The captured intent and request code are handed back unchanged in receiveResult below.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        BusinessReportFormListActivity sources = Robolectric.buildActivity(BusinessReportFormListActivity.class, pick.intent).setup().get();
        idleUntil(() -> text(sources).contains("网络推广"));
        ((ListView) sources.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // Delivers the picker's result code and data to the filter screen, which is the step the
        // framework performs when the picker finishes.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(sources).getResultCode(), shadowOf(sources).getResultIntent());
        assertTrue(text(screen).contains("网络推广"));
        screen.findViewById(R.id.submit_btn).performClick();
        // get(0) assumes that the submit broadcast is the first one recorded on the application.
        Intent confirm = shadowOf(screen.getApplication()).getBroadcastIntents().get(0);
        assertEquals("confirm_marking", confirm.getAction());
        assertEquals(2, confirm.getIntExtra("sourceId", 0));
    }

    @Test
    public void customerSourceDetailsTablesTheSources() {
        // One bar with count 52 and a share of "40%" is enough to check the header, the unit, and
        // one data row.
        ArrayList<DataSourceTreeBar> bars = new ArrayList<DataSourceTreeBar>();
        DataSourceTreeBar bar = new DataSourceTreeBar();
        bar.name = "网络推广";
        bar.barCount = 52;
        bar.proportionStr = "40%";
        bars.add(bar);
        CustomerSourceDetailsActivity details = Robolectric.buildActivity(CustomerSourceDetailsActivity.class,
                new Intent().putExtra("title", "客户来源详情").putExtra("mTreeBarList", bars)).setup().get();
        String shown = text(details);
        assertTrue(shown, shown.contains("客户来源详情") && shown.contains("客户数") && shown.contains("(个)") && shown.contains("52") && shown.contains("40%"));
    }
}
