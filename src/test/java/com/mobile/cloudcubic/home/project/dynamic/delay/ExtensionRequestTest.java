/*
 * Fills in and submits a delay request the way a user would. The cause type comes from its
 * dialog's default, the reason from the first row of a dialog list, and the approval flow from the
 * flow picker screen. The flow picker is built as its own activity, and its result is handed back
 * by hand with receiveResult. The final check reads the JSON body of the create post, so each
 * earlier choice must land in the matching field.
 */
package com.mobile.cloudcubic.home.project.dynamic.delay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** E09 延期申请(单项计划详情 -> 申请延期): 选原因类型、原因和审批流程后提交, 流程选择器列出流程并返回所选 */
public class ExtensionRequestTest extends MaterialsJobSupport {

    @Test
    public void delayIsRequestedWithChosenFlow() {
        // The stub reports two available flows with workFlowId 0 and an empty name, so no flow is
        // preset and one must come from the picker.
        server.answer("/newmobilehandle/projectChange.ashx", "checkischonse",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"workFlowCount\":2,\"msgStr\":\"\",\"isEnable\":1,\"workFlowId\":0,\"workFlowName\":\"\"}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExtensionRequestActivity.class)
                .putExtra("cspId", 501).putExtra("projectId", 101).putExtra("isNode", 1);
        ExtensionRequestActivity request = Robolectric.buildActivity(ExtensionRequestActivity.class, start).setup().get();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkischonse".equals(c.action)));

        request.findViewById(R.id.extension_cause_type_linear).performClick();
        // The cause-type dialog may fill in only after a load, so wait until its determine button
        // exists. Only then accept the default choice, which must be what yields resonType "5".
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.determine_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.determine_btn).performClick();

        request.findViewById(R.id.extension_Reason_for_delay_linear).performClick();
        idleUntil(() -> reasons() != null && reasons().getAdapter().getCount() == 2);
        // getView with a throwaway FrameLayout parent gives a bound first reason row. Clicking it
        // picks the reason that must post as reasonId 61, and submit_tx then closes the dialog.
        reasons().getAdapter().getView(0, null, new FrameLayout(request)).findViewById(R.id.content_project_node_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_tx).performClick();

        request.findViewById(R.id.check_process_rela).performClick();
        Intent pick = shadowOf(request).getNextStartedActivity();
        assertEquals(CheckProcessActivity.class.getName(), pick.getComponent().getClassName());
        CheckProcessActivity flows = Robolectric.buildActivity(CheckProcessActivity.class, pick).setup().get();
        ListView list = flows.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second of the two flows; its id must be 902 for the check on flowId to
        // pass.
        list.performItemClick(null, 1, 1);
        assertEquals(293, shadowOf(flows).getResultCode());
        // Activities built separately in Robolectric are not linked, so the picker's result code
        // and intent are passed back to the request screen explicitly.
        shadowOf(request).receiveResult(pick, 293, shadowOf(flows).getResultIntent());

        ((EditText) request.findViewById(R.id.extension_number_complement_percent)).setText("3");
        request.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/api/Delay", "create") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/Delay", "create").params.get("body"));
        assertEquals("3", body.getString("days"));
        assertEquals("5", body.getString("resonType"));
        assertEquals("61", body.getString("reasonId"));
        assertEquals(902, body.getIntValue("flowId"));
        assertEquals(501, body.getIntValue("cspId"));
    }

    /**
     * Returns null when no dialog has been shown yet, or when the latest dialog has no reason
     * list. This lets the wait loop call it safely while the dialog is still loading.
     */
    private static ListView reasons() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : (ListView) d.findViewById(R.id.listviewscroll_area_material_view);
    }
}
