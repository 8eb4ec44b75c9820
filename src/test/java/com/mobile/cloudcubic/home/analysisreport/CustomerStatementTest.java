/*
 * Opens module 1100300 through the shared openModule helper and checks that it resolves to
 * CustomerStatementActivity. After the first chart load, it switches through the arrival-rate tab
 * and the signing tab and checks the labels each one shows.
 */
package com.mobile.cloudcubic.home.analysisreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.activity.CustomerStatementActivity;
import com.mobile.cloudcubic.home.coordination.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H08 客户对账：首页模块 1100300 按统计、到店率、签单趋势三页画图 */
public class CustomerStatementTest extends JobTestBase {

    @Test
    public void statementChartsShowTheReturnedFigures() {
        Intent open = openModule("1100300", "客户对账");
        assertEquals(CustomerStatementActivity.class.getName(), open.getComponent().getClassName());
        CustomerStatementActivity statement = Robolectric.buildActivity(CustomerStatementActivity.class, open).setup().get();
        // Waiting for the first label means the statistics response has been rendered before any
        // tab is clicked.
        idleUntil(() -> text(statement).contains("新客户"));
        assertTrue(text(statement).contains("已签单"));
        statement.findViewById(R.id.statement_tab_arrival).performClick();
        // Each tab switch gets a fixed 200 ms of idling instead of a condition, so the next text
        // check assumes the chart is redrawn within that time.
        idleFor(200);
        assertTrue(text(statement).contains("到店率"));
        statement.findViewById(R.id.statement_tab_sign).performClick();
        idleFor(200);
        assertTrue(text(statement), text(statement).contains("弃单率") && text(statement).contains("签单率"));
    }
}
