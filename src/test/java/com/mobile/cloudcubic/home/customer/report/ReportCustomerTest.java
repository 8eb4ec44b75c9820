/*
 * Tests the customer report form, the arrival-way picker and its editor, and the convert-to-valid
 * check on the arrival screen. Each submit is checked twice: a toast or dialog when input is
 * missing, and the recorded posts on the report handler once it is complete. Some tests swap a
 * stub answer midway so a list reloaded after a delete leaves out the removed way. Child screens
 * are built from captured intents and their results passed back by hand.
 */
package com.mobile.cloudcubic.home.customer.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** C04 新增报备：没有报备信息时拒绝；提交后推送报备提醒 */
public class ReportCustomerTest extends CustomersTestBase {
    /**
     * Report handler for add, pushmessage, reachstatelist and deletereachstate.
     */
    private static final String TREASURE = "/mobileHandle/client/myclienttreasure.ashx";

    @Test
    public void reportNeedsARemarkThenIsPostedAndPushed() {
        // The project id goes in a "data" bundle, not as a top-level extra.
        Bundle data = new Bundle();
        data.putInt("projectId", 101);
        NewReportActivity report = Robolectric.buildActivity(NewReportActivity.class, new Intent()
                .putExtra("data", data).putExtra("userId", "7").putExtra("userName", "李娜")
                .putExtra("maxBaoBeiDate", "2026-12-31")).setup().get();

        report.findViewById(R.id.submit_tx).performClick();
        // With no report text the form shows this toast and posts nothing.
        assertEquals("请填写报备信息", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastPost(TREASURE, "add"));

        ((EditText) report.findViewById(R.id.jilu_edit)).setText("周六上午到店看样板间");
        report.findViewById(R.id.submit_tx).performClick();
        // Waiting for the push also covers the add, since the push is checked after the add here.
        idleUntil(() -> server.lastPost(TREASURE, "pushmessage") != null);
        assertEquals("周六上午到店看样板间", server.lastPost(TREASURE, "add").params.get("remarks"));
        assertEquals("101", server.lastPost(TREASURE, "add").params.get("projectid"));
        // The push carries id 55, not the project id 101.
        assertEquals("55", server.lastPost(TREASURE, "pushmessage").params.get("id"));
    }

    /** 到店方式：选择页的“编辑/删除到店方式”删去一种，改后的列表回到选择页，选中的一种随报备提交 */
    @Test
    public void arrivalWayIsEditedThenPickedForTheReport() {
        Bundle data = new Bundle();
        data.putInt("projectId", 101);
        NewReportActivity report = Robolectric.buildActivity(NewReportActivity.class, new Intent()
                .putExtra("data", data).putExtra("maxBaoBeiDate", "2026-12-31")).setup().get();
        report.findViewById(R.id.arrival_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        // The controller is kept so the picker can be driven through pause, stop and destroy
        // later.
        ActivityController<CreatedWaySelectionActivity> picker = Robolectric.buildActivity(CreatedWaySelectionActivity.class, pick.intent).setup();
        CreatedWaySelectionActivity ways = picker.get();
        idleUntil(() -> text(ways).contains("朋友介绍"));

        // added_area_material opens the edit and delete screen for ways.
        ways.findViewById(R.id.added_area_material).performClick();
        EditAndDeleteWayActivity edit = Robolectric.buildActivity(EditAndDeleteWayActivity.class,
                nextStarted(ways, EditAndDeleteWayActivity.class)).setup().get();
        idleUntil(() -> text(edit).contains("朋友介绍"));
        ListView rows = edit.findViewById(R.id.listview_edit_and_delete);
        // A view for row 1 is made from the adapter and its content clicked to select that way for
        // deletion.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.content_edit_and_delete_item).performClick();
        edit.findViewById(R.id.delete_edit_and_delete_bt).performClick();
        // This answer is registered before confirming so the reload after the delete lists only
        // 自然到店 and 活动邀约.
        server.answer(TREASURE, "reachstatelist", "{\"status\":200,\"data\":{\"rows\":[{\"id\":11,\"name\":\"自然到店\",\"isSystem\":1},"
                + "{\"id\":13,\"name\":\"活动邀约\"}]}}");
        clickInDialog("确定");
        // The picker page drops 朋友介绍 once the reload is served.
        idleUntil(() -> !text(ways).contains("朋友介绍"));
        // The deleted way has id 12, the row picked above.
        assertEquals("12", server.lastPost(TREASURE, "deletereachstate").params.get("ids"));

        ((ListView) ways.findViewById(R.id.listviewscroll_area_material_view)).performItemClick(null, 1, 1);
        // Row 1 of the reloaded list is 活动邀约, whose id 13 is expected as reachstate.
        shadowOf(report).receiveResult(pick.intent, shadowOf(ways).getResultCode(), shadowOf(ways).getResultIntent());
        picker.pause().stop().destroy(); // 选好后关闭，从共用的 EventBus 注销
        ((EditText) report.findViewById(R.id.jilu_edit)).setText("活动当天到店");
        report.findViewById(R.id.submit_tx).performClick();
        idleUntil(() -> server.lastPost(TREASURE, "add") != null);
        assertEquals("13", server.lastPost(TREASURE, "add").params.get("reachstate"));
    }

    /** 全选只选可删的到店方式：系统方式“自然到店”不随删除请求发出 */
    @Test
    public void selectAllLeavesTheSystemWayOutOfTheDelete() {
        // projectId 101 is the only extra; the ways come from the stock stub.
        EditAndDeleteWayActivity edit = Robolectric.buildActivity(EditAndDeleteWayActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        idleUntil(() -> text(edit).contains("朋友介绍"));
        edit.findViewById(R.id.all_operation_btn).performClick();
        edit.findViewById(R.id.delete_edit_and_delete_bt).performClick();
        clickInDialog("确定");
        idleUntil(() -> server.lastPost(TREASURE, "deletereachstate") != null);
        // "12,13" shows that select all left out id 11, the way marked isSystem.
        assertEquals("12,13", server.lastPost(TREASURE, "deletereachstate").params.get("ids"));
    }

    /** 确认到店并转有效：唯一流程的节点负责人须从节点中选时，先弹出节点审批人选择，不直接转有效 */
    @Test
    public void convertingWithARangePersonFlowAsksForTheNodeReviewerFirst() {
        // Project change handler that answers both workflow checks below.
        String change = "/newmobilehandle/projectChange.ashx";
        // Exactly one enabled workflow, id 7, so no workflow choice is offered.
        server.answer(change, "checkischonse", "{\"status\":200,\"data\":{\"workFlowCount\":1,\"isEnable\":1,\"workFlowId\":7,\"msgStr\":\"\"}}");
        // isRangePerson 1 with node 3 means the node's reviewer must be chosen, which leads to the
        // dialog asserted below.
        server.answer(change, "israngeperson", "{\"status\":200,\"data\":{\"isRangePerson\":1,\"rangePersonnodeId\":3}}");
        ReportArrivalActivity arrival = Robolectric.buildActivity(ReportArrivalActivity.class, new Intent()
                .putExtra("projectId", 101).putExtra("treasureId", 55).putExtra("reportService", "王敏")).setup().get();
        ((TextView) arrival.findViewById(R.id.check_time)).setText("2026-12-18 10:00");

        // Confirming runs the checks, which must open the reviewer dialog.
        arrival.findViewById(R.id.confirm_valid_tx).performClick();
        idleUntil(() -> dialogText().contains("选择节点审批人"));
        // No youxiaov2 call must be recorded, so the convert is held until a reviewer is chosen.
        assertTrue(server.calls().stream().noneMatch(c -> "youxiaov2".equals(c.action)));
    }
}
