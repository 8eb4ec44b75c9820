/*
 * Checks screens whose server replies carry a data object: the requisition section of the project
 * summary and the small single fee form. Tests that need a particular reply register it with
 * server.answer before launching. They then wait for the matching request and act on the screen.
 * The checks look at the next started activity, the posted savebill parameters or the dialog text.
 */
package com.mobile.cloudcubic.home.material.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostDetailNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.AddSmallSingleFeeActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 回复带 data 的提交与列表: 申购页签列出申购单(工人工费一行打开工费详情); 新增小单费保存后取回新单 id */
public class SubmitRepliesTest extends MaterialsJobSupport {

    @Test
    public void subscribeTabListsAndSmallFeeSaves() {
        // The tab reply enables isShowCLSG through showRows with state 1 and lists it in setRows;
        // the requisition list below is expected only once this tab data is applied.
        server.answer("/api/Y_project", "GetGongdiProjectTab", "{\"status\":200,\"data\":{\"projectId\":101,\"projectName\":\"阳光花园3栋1201\","
                + "\"isShowCLSG\":0,\"showRows\":[{\"name\":\"isShowCLSG\",\"state\":1}],\"setRows\":[{\"name\":\"isShowCLSG\"}]}}");
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        // The list view is looked up inside the wait and checked for null before its rows are
        // read, as it may not exist yet when the wait starts.
        idleUntil(() -> hub.findViewById(R.id.list_material_subscribe) != null && rows(hub.findViewById(R.id.list_material_subscribe)).contains("GF20261201001"));
        ListView requisitions = hub.findViewById(R.id.list_material_subscribe);
        // Row 1 is a labour-cost row, so the click must start the labour-cost detail with id 61
        // rather than a requisition detail.
        requisitions.performItemClick(null, 1, 1);
        assertEquals(61, nextStarted(hub, WorkerCostDetailNewActivity.class).getIntExtra("id", 0));

        AddSmallSingleFeeActivity fee = launch(AddSmallSingleFeeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddSmallSingleFeeActivity.class).putExtra("projectId", 101).putExtra("goodsid", 88));
        // Waits for the bill type list request, then idles 300 ms so its reply is applied before
        // the type picker is opened.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "billtypelist".equals(c.action)));
        idleFor(300);
        fee.findViewById(R.id.input_changereceivables).performClick();
        // The type picker is an AlertDialog; the latest one is taken and its second item chosen.
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        types.getListView().performItemClick(null, 1, 1);
        ((EditText) fee.findViewById(R.id.input_changeMoney)).setText("30");
        // Saving posts savebill to the goods order handler.
        fee.findViewById(R.id.complement_added_follow_up).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "savebill") != null);
        // The extra idle lets the save reply show its dialog before dialogText is read.
        idleFor(300);
        // money is posted as the typed text "30".
        assertEquals("30", server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "savebill").params.get("money"));
        assertTrue(dialogText().contains("保存成功"));
    }

    /** 启用流程时打开未挂流程的已有小单费: 审批流程可选, 选了流程后能保存 */
    @Test
    public void existingSmallFeeWithoutFlowPicksFlowAndSaves() {
        // Workflows are enabled (isEnable 1, workFlowCount 1) but bill 62 has workFlowId 0, so the
        // form has to offer a flow choice.
        server.answer("/newmobilehandle/newGoodsOrder.ashx", "checkischonseflow", "{\"status\":200,\"msg\":\"\",\"data\":"
                + "{\"billFeeId\":62,\"workFlowCount\":1,\"msgStr\":\"\",\"isEnable\":1,\"workFlowId\":0,\"workFlowName\":\"\"}}");
        AddSmallSingleFeeActivity fee = launch(AddSmallSingleFeeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddSmallSingleFeeActivity.class).putExtra("projectId", 101).putExtra("goodsid", 88));
        // A billdetail call shows the form is loading an existing bill rather than a blank one.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "billdetail".equals(c.action)));
        idleFor(300);
        // The process row must be visible, or the click below would test a hidden control.
        assertTrue(fee.findViewById(R.id.check_process_rela).isShown());
        fee.findViewById(R.id.check_process_rela).performClick();
        // Feeds back the process picker's result with code 293 and processId 7; the flowId checked
        // below depends on the form reading this result.
        shadowOf(fee).receiveResult(shadowOf(fee).getNextStartedActivity(), 293,
                new Intent().putExtra("processId", 7).putExtra("name", "小单费审批"));
        fee.findViewById(R.id.complement_added_follow_up).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "savebill") != null);
        // The chosen process id is posted as the string "7" under flowId.
        assertEquals("7", server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "savebill").params.get("flowId"));
    }
}
