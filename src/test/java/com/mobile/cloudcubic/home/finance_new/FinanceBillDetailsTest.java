/*
 * Each test taps a row in one finance list screen and builds the detail screen from the exact
 * Intent the list launched, so the detail sees only the extras the list put there. It then checks
 * two things: the rendered text and the request the detail sent to the stub server. Together they
 * tie the values shown to the id of the tapped bill. The project-collection test goes one step
 * further, from the order to its bill and to one source line.
 */
package com.mobile.cloudcubic.home.finance_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.finance_new.collection.activity.CollectionDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.collection.activity.CollectionListNewActivity;
import com.mobile.cloudcubic.home.finance_new.payment.activity.PaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.payment.activity.PaymentListNewActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderBillDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.CollectionOrderDetailsActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.ProjectCollectionListNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** G02/G03 应付款、应收款、项目收款的单据详情：从模块列表点开，详情按所点单据取出并显示 */
public class FinanceBillDetailsTest extends JobTestBase {

    @Test
    public void payableOpensItsDetail() {
        // setup() takes the activity through create, start and resume with the Intent that
        // openModule builds for this module code and label.
        PaymentListNewActivity list = Robolectric.buildActivity(PaymentListNewActivity.class, openModule("1091800", "支出")).setup().get();
        // The row must be rendered before the item click; clicking a list whose adapter is still
        // empty would start nothing.
        idleUntil(() -> text(list).contains("7600.00"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // nextStarted checks that the list launched PaymentDetailsActivity and returns that
        // Intent, extras included.
        Intent open = nextStarted(list, PaymentDetailsActivity.class);

        PaymentDetailsActivity detail = Robolectric.buildActivity(PaymentDetailsActivity.class, open).setup().get();
        // The '|' in the expected text separates the label view from the value view in text()
        // output.
        idleUntil(() -> text(detail).contains("未付金额：|¥7600.00"));
        // Taking the last recorded call assumes the detail request is the most recent one, with no
        // later request after it.
        StubServer.Call call = server.calls().get(server.calls().size() - 1);
        assertEquals("GetPayBillDetail", call.action);
        // The body is a JSON string, so id and dataId are matched as substrings. The message
        // argument prints the whole body if the check fails.
        assertTrue(call.params.get("body"), call.params.get("body").contains("\"id\":1301") && call.params.get("body").contains("\"dataId\":51"));
        assertTrue(text(detail).contains("鑫达建材"));
    }

    @Test
    public void receivableOpensItsDetail() {
        CollectionListNewActivity list = Robolectric.buildActivity(CollectionListNewActivity.class, openModule("1091700", "收入")).setup().get();
        idleUntil(() -> text(list).contains("合同首期款 HT-1201"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent open = nextStarted(list, CollectionDetailsActivity.class);

        CollectionDetailsActivity detail = Robolectric.buildActivity(CollectionDetailsActivity.class, open).setup().get();
        idleUntil(() -> text(detail).contains("未收金额：|¥68000.00"));
        assertTrue(text(detail).contains("合同收款详情"));
        // lastPost picks the request by path and action, so earlier list requests to other actions
        // do not interfere.
        assertTrue(server.lastPost("/api/FinancialShouldGathering", "GetDetail").params.get("body").contains("\"id\":1401"));
    }

    @Test
    public void collectionOrderShowsItsBillAndSourceLine() {
        ProjectCollectionListNewActivity list = Robolectric.buildActivity(ProjectCollectionListNewActivity.class, openModule("1091600", "项目收款")).setup().get();
        idleUntil(() -> text(list).contains("YS-20261215-02"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // The Intent from nextStarted is passed straight into buildActivity, so the order screen
        // gets the extras for the second row.
        CollectionOrderActivity order = Robolectric.buildActivity(CollectionOrderActivity.class, nextStarted(list, CollectionOrderActivity.class)).setup().get();
        idleUntil(() -> text(order).contains("预收定金"));

        // The bill header row opens the bill details; the source lines are opened separately from
        // the order's own list below.
        order.findViewById(R.id.bill_click_linear).performClick();
        CollectionOrderDetailsActivity bill = Robolectric.buildActivity(CollectionOrderDetailsActivity.class, nextStarted(order, CollectionOrderDetailsActivity.class)).setup().get();
        idleUntil(() -> text(bill).contains("单据状态：|待审核"));
        assertTrue(text(bill).contains("预收款单详情"));
        // The bill is requested by its own id, which is not the same as the row position clicked
        // in the list.
        assertTrue(server.lastPost("/api/FinancialGetReceive", "GetDetail").params.get("body").contains("\"id\":1102"));

        ((ListView) order.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // The order activity is still alive after it launched the bill details, so its list can be
        // clicked again. nextStarted now returns the source-line launch.
        Intent line = nextStarted(order, CollectionOrderBillDetailsActivity.class);
        assertNotNull(line);
        CollectionOrderBillDetailsActivity lineDetail = Robolectric.buildActivity(CollectionOrderBillDetailsActivity.class, line).setup().get();
        // Both label and value pairs must appear on the line detail; the whole text is printed if
        // either is missing.
        assertTrue(text(lineDetail), text(lineDetail).contains("收入项目：|设计费") && text(lineDetail).contains("本次收款：|¥5000.00"));
    }
}
