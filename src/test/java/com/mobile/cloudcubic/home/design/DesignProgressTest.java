/*
 * Exercises the design progress page and its node screens. The tests cover adding a node with
 * plain fields, attaching a design form and filling it in, nodes with only an end date under app
 * pack type 13, and a node's detail with its follow-ups. Flows build each activity from the Intent
 * the previous screen started, wait with idleUntil for loaded text, and read posts to
 * designSchemeHandle.ashx back by action name. The pack type is set through a static call on
 * ProjectDisUtils, and the @After method returns it to 0 after every test.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.template.design.CheckDesignFormActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.design.details.CreatedDesignProgressActivity;
import com.mobile.cloudcubic.home.design.details.EditDesignProgressActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.design.details.ProgressApprovalProcessNewActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** D05 设计汇总的进度页：显示设计可视节点，新增节点并提交 */
public class DesignProgressTest extends CustomersTestBase {

    @Test
    public void progressTabShowsNodesAndANewNodeIsPosted() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        ViewGroup tabs = summary.findViewById(R.id.summary_tab_linear);
        // Tab index 1 of the summary tab bar must be 进度, since the click below relies on that
        // position.
        assertEquals("进度", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("方案设计");
        });

        // The add-node control is located by its label 新增节点 anywhere in the window.
        View add = find(summary.getWindow().getDecorView(), "新增节点");
        add.performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(CreatedDesignProgressActivity.class.getName(), next.getComponent().getClassName());

        CreatedDesignProgressActivity create = Robolectric.buildActivity(CreatedDesignProgressActivity.class, next).setup().get();
        ((EditText) create.findViewById(R.id.progress_name)).setText("效果图设计");
        ((TextView) create.findViewById(R.id.check_startdate)).setText("2026-12-20");
        ((EditText) create.findViewById(R.id.progress_time)).setText("5");
        // The start date was set straight on the TextView, skipping the picker, and is posted as
        // plandate.
        create.findViewById(R.id.contractsave_btn).performClick();

        String path = "/mobileHandle/designphase/designSchemeHandle.ashx";
        idleUntil(() -> server.lastPost(path, "add") != null);
        StubServer.Call post = server.lastPost(path, "add");
        assertEquals("效果图设计", post.params.get("name"));
        assertEquals("2026-12-20", post.params.get("plandate"));
        assertEquals("5", post.params.get("time"));
        assertEquals("101", post.params.get("projectid"));

        // 选了设计表单时，右上“保存”后可去填写：表单载入流程与字段，必填项空着时提示，填好后提交到节点
        create.findViewById(R.id.check_process_rela).performClick();
        // Delivers a result to the form picker launched by the click, as if form 9, 平面方案审批, were
        // chosen. 1848 is the request code the result is returned under.
        shadowOf(create).receiveResult(nextStarted(create, CheckDesignFormActivity.class), 1848,
                new Intent().putExtra("jobId", 9).putExtra("jobName", "平面方案审批"));
        ((EditText) create.findViewById(R.id.progress_name)).setText("平面方案");
        ((EditText) create.findViewById(R.id.progress_time)).setText("5");
        // With a form chosen, the top-right save asks in a dialog whether to fill the form in.
        create.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> dialogText().contains("去填写"));
        clickInDialog("去填写");
        // Field definitions are registered before the form activity is built. Field 201 is
        // required and maps to view id 3001; field 202 maps to view id 3002.
        server.answer("/mobileHandle/workflow/workflowhandle.ashx", "newformfieldv2", "{\"status\":200,\"msg\":\"\",\"data\":{\"userName\":\"张三\",\"rows\":["
                + "{\"id\":201,\"name\":\"方案说明\",\"type\":1,\"checkNull\":1,\"controlId\":3001,\"labelId\":3101},"
                + "{\"id\":202,\"name\":\"面积\",\"type\":9,\"controlId\":3002,\"labelId\":3102}]}}");
        ProgressApprovalProcessNewActivity form = Robolectric.buildActivity(ProgressApprovalProcessNewActivity.class,
                nextStarted(create, ProgressApprovalProcessNewActivity.class)).setup().get();
        idleUntil(() -> text(form).contains("设计审批流程") && form.findViewById(3002) != null);
        // Saving with 方案说明 empty is rejected with a toast, since checkNull 1 marks that field
        // required.
        form.findViewById(R.id.contractsave_btn).performClick();
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(3001)).setText("客厅开放式");
        ((EditText) form.findViewById(3002)).setText("98");
        form.findViewById(R.id.contractsave_btn).performClick();
        idleUntil(() -> server.lastPost(path, "addform") != null);
        // Values post as fieldId|value pairs joined by ^, here 201|客厅开放式^202|98.
        assertEquals("201|客厅开放式^202|98", server.lastPost(path, "addform").params.get("value"));
    }

    /** 打包类型 13 的可视节点没有开始时间：选了结束时间即可保存 */
    @Test
    public void visualNodeWithoutAStartDateIsPosted() {
        // Pack type 13 is what gives visual nodes no start date. The @After method resets it.
        ProjectDisUtils.setAppPackType(13);
        CreatedDesignProgressActivity create = Robolectric.buildActivity(CreatedDesignProgressActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        ((EditText) create.findViewById(R.id.progress_name)).setText("效果图可视");
        create.findViewById(R.id.check_enddate_rela).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 is December and the post carries
        // 2026-12-25.
        end.updateDate(2026, 11, 25);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the picker's result reach the screen before saving.
        idleFor(100);
        create.findViewById(R.id.contractsave_btn).performClick();

        String path = "/mobileHandle/designphase/designSchemeHandle.ashx";
        idleUntil(() -> server.lastPost(path, "add") != null);
        assertEquals("效果图可视", server.lastPost(path, "add").params.get("name"));
        assertEquals("2026-12-25", server.lastPost(path, "add").params.get("planEndDate"));
    }

    /** 打包类型 13 的可视节点编辑：没有开始时间也能选结束时间 */
    @Test
    public void visualNodeEditOpensTheEndDatePicker() {
        ProjectDisUtils.setAppPackType(13);
        // cspId 1 loads node 方案设计 for editing. Waiting for its name ensures the screen is filled
        // before the end-date row is tapped.
        EditDesignProgressActivity edit = Robolectric.buildActivity(EditDesignProgressActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("cspId", 1)).setup().get();
        idleUntil(() -> "方案设计".equals(((EditText) edit.findViewById(R.id.progress_name)).getText().toString()));
        edit.findViewById(R.id.check_enddate_rela).performClick();
        // Only the dialog type is checked; no date is chosen or posted.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @After
    public void backToThisBuild() {
        // setAppPackType is a static call, so without this reset type 13 would carry into later
        // tests in the same run.
        ProjectDisUtils.setAppPackType(0);
    }

    /** 进度页的节点打开节点详情：自定义内容与跟进，查看全部跟进，添加跟进提交到节点 */
    @Test
    public void nodeOpensItsDetailWithContentAndFollowUps() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        ((ViewGroup) summary.findViewById(R.id.summary_tab_linear)).getChildAt(1).performClick();
        idleUntil(() -> {
            layout(summary);
            // content_click_ll only exists once the node list has loaded, so poll for it before
            // clicking.
            return summary.findViewById(R.id.content_click_ll) != null;
        });
        summary.findViewById(R.id.content_click_ll).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(ProgressDetailsActivity.class.getName(), next.getComponent().getClassName());

        ProgressDetailsActivity detail = Robolectric.buildActivity(ProgressDetailsActivity.class, next).setup().get();
        idleUntil(() -> text(detail).contains("客户确认平面方案"));
        // The detail shows the node's custom content alongside its follow-ups.
        assertTrue(text(detail).contains("现代简约，浅色木地板"));

        // Opens the full follow-up list, which must show 立面需改吊顶造型.
        detail.findViewById(R.id.find_all_followup).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProgressTranslateFollowUpActivity.class.getName(), all.getComponent().getClassName());
        ProgressTranslateFollowUpActivity follow = Robolectric.buildActivity(ProgressTranslateFollowUpActivity.class, all).setup().get();
        idleUntil(() -> text(follow).contains("立面需改吊顶造型"));

        // all_operation_btn on the detail opens the add-follow-up screen for the same node.
        detail.findViewById(R.id.all_operation_btn).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProgressAddFollowUpActivity.class.getName(), add.getComponent().getClassName());
        ProgressAddFollowUpActivity addFollow = Robolectric.buildActivity(ProgressAddFollowUpActivity.class, add).setup().get();
        ((EditText) addFollow.findViewById(R.id.remark_added_follow_up)).setText("客户要求加书房");
        addFollow.findViewById(R.id.all_operation_btn).performClick();
        String path = "/mobileHandle/designphase/designSchemeHandle.ashx";
        idleUntil(() -> server.lastPost(path, "tracking") != null);
        // The tracking post carries node id 31, taken from the node opened on the progress page,
        // along with the typed remark.
        assertEquals("31", server.lastPost(path, "tracking").params.get("id"));
        assertEquals("客户要求加书房", server.lastPost(path, "tracking").params.get("remark"));
    }
}
