/*
 * Exercises the approval workflow against the single workflowhandle endpoint of the stub server.
 * One test goes from the home module through the form catalogue into a form and meets a 801 reply
 * asking for a node reviewer. It then resubmits once a reviewer arrives by broadcast. The other
 * tests open approval details directly to urge the current approver, agree with a typed opinion
 * and see the closing alert. The last test checks that unticking every option of a multi-select
 * leaves no old choice in the submitted value. Each server.answer call replaces a stub reply
 * before the action that triggers it.
 */
package com.mobile.cloudcubic.home.coordination.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** H01 审批：首页“审批” -> 我的审批列表 -> 发起审批 -> 填表提交；后台要求选择节点审批人(801)时选人后重新提交 */
public class ApprovalWorkflowTest extends JobTestBase {
    /**
     * All workflow actions in these tests post to this one handler, so calls are told apart by
     * their action name.
     */
    private static final String FLOW = "/mobileHandle/workflow/workflowhandle.ashx";

    @Test
    public void initiateAskingForAReviewerResubmitsWithThePickedPerson() {
        Intent open = openModule("1040300", "审批");
        assertEquals(ApprovalHomeActivity.class.getName(), open.getComponent().getClassName());
        ApprovalHomeActivity home = Robolectric.buildActivity(ApprovalHomeActivity.class, open).setup().get();
        // Both a form name and an amount line must appear, so the check covers the item list, not
        // just the title.
        idleUntil(() -> text(home).contains("请假申请") && text(home).contains("材料运费 320.00 元"));

        home.findViewById(R.id.initiate_approval_btn).performClick();
        Intent listIntent = nextStarted(home, InitiateApprovalListActivity.class);
        InitiateApprovalListActivity list = Robolectric.buildActivity(InitiateApprovalListActivity.class, listIntent).setup().get();
        // Waits until both catalogue groups have loaded before taking the first group's child row.
        idleUntil(() -> ((ExpandableListView) list.findViewById(R.id.approval_expand_list)).getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListView groups = list.findViewById(R.id.approval_expand_list);
        // The child row is created straight from the adapter. It holds a grid of forms, and
        // clicking the grid's first cell opens the leave form.
        View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        GridView forms = child.findViewById(R.id.screen_grid_view);
        assertTrue(text(child).contains("请假"));
        forms.performItemClick(null, 0, 0);

        Intent formIntent = nextStarted(list, ApprovalProcessActivity.class);
        assertNotNull(formIntent);
        // The chosen form must carry id as the string "5" and fromId as the int 31. Reading either
        // with the other type would give null or 0.
        assertEquals("5", formIntent.getStringExtra("id"));
        assertEquals(31, formIntent.getIntExtra("fromId", 0));
        ApprovalProcessActivity form = Robolectric.buildActivity(ApprovalProcessActivity.class, formIntent).setup().get();
        idleUntil(() -> text(form).contains("张三") && text(form).contains("请假事由"));

        // Status 801 with isRangePerson 1 is the reply that makes the form ask for a node reviewer
        // instead of finishing.
        server.answer(FLOW, "newaddv2", "{\"status\":801,\"msg\":\"请选择节点审批人\",\"isRangePerson\":1,\"rangePersonnodeId\":7}");
        form.findViewById(R.id.contractsave_btn).performClick();
        idleUntil(() -> dialogText().contains("选择节点审批人"));
        // The count is taken after the 801 submit, so the later comparison sees only the
        // resubmission.
        int posts = countPosts();

        // 选人界面选中后以广播带回
        form.sendBroadcast(new Intent("SelectNodeReviewer").putExtra("rangePersonId", "15").putExtra("name", "李四"));
        idleFor(200);
        assertTrue(dialogText().contains("李四"));
        // The new 200 reply is set before confirming, so the resubmission succeeds instead of
        // meeting 801 again.
        server.answer(FLOW, "newaddv2", "{\"status\":200,\"msg\":\"提交成功\"}");
        clickInDialog("确定");
        idleUntil(() -> countPosts() > posts);
        StubServer.Call resubmit = server.lastPost(FLOW, "newaddv2");
        // The resubmission must carry the broadcast's rangePersonId as rangePerson and keep formId
        // "5".
        assertEquals("15", resubmit.params.get("rangePerson"));
        assertEquals("5", resubmit.params.get("formId"));
    }

    /** 审批详情 -> 提醒督办：列出已发提醒并向当前审批人再发一次；填表时可查看流程节点 */
    @Test
    public void detailUrgesTheCurrentApproverAndTheFormShowsItsFlow() {
        // Here the detail id is passed as an int extra, while the form screens below take id as a
        // string.
        ApprovalDetailsNewActivity detail = Robolectric.buildActivity(ApprovalDetailsNewActivity.class,
                new Intent().putExtra("id", 88)).setup().get();
        idleUntil(() -> text(detail).contains("部门经理审批"));
        detail.findViewById(R.id.approval_urge_linear).performClick();
        Intent urgeIntent = nextStarted(detail, ApprovalUrgeNoticeActivity.class);
        ApprovalUrgeNoticeActivity urge = Robolectric.buildActivity(ApprovalUrgeNoticeActivity.class, urgeIntent).setup().get();
        idleUntil(() -> text(urge).contains("未读"));
        // The urge screen lists the notices already sent, and the test waits for a read-state
        // label before checking the applicant and the time.
        assertTrue(text(urge).contains("申请人：张工") && text(urge).contains("2026-12-17 11:00"));
        ((android.widget.EditText) urge.findViewById(R.id.urge_content_edit)).setText("请尽快审批");
        urge.findViewById(R.id.urge_send_btn).performClick();
        idleUntil(() -> server.lastPost(FLOW, "remind") != null);
        StubServer.Call post = server.lastPost(FLOW, "remind");
        // The remind post must target the current approver, user 7 in the stub data, and carry the
        // typed text as remark. The detail id 88 only needs to appear somewhere in the call's
        // text.
        assertEquals("7", post.params.get("auditUserId"));
        assertEquals("请尽快审批", post.params.get("remark"));
        assertTrue(post.toString(), post.toString().contains("88"));

        ApprovalProcessActivity form = Robolectric.buildActivity(ApprovalProcessActivity.class,
                new Intent().putExtra("id", "5").putExtra("fromId", 31).putExtra("title", "请假")).setup().get();
        idleUntil(() -> text(form).contains("请假事由"));
        // Form 5 opens with the same extras the catalogue passes, and the flow button starts
        // FindApprovalProcessActivity, which must list the flow title and an approver line.
        form.findViewById(R.id.find_nextnodeuser).performClick();
        Intent find = nextStarted(form, FindApprovalProcessActivity.class);
        FindApprovalProcessActivity flow = Robolectric.buildActivity(FindApprovalProcessActivity.class, find).setup().get();
        idleUntil(() -> text(flow).contains("审批人：王总"));
        assertTrue(text(flow).contains("请假审批流程"));
    }

    /** 审批详情：当前节点行里填写审批意见后点同意，意见随同意指令提交 */
    @Test
    public void agreeingSendsTheOpinionTypedInTheCurrentNode() {
        ApprovalDetailsNewActivity detail = Robolectric.buildActivity(ApprovalDetailsNewActivity.class,
                new Intent().putExtra("id", 88)).setup().get();
        // The opinion box sits in the current node row, so it exists and is shown only after the
        // detail has loaded.
        idleUntil(() -> detail.findViewById(R.id.adddepobeizhu_ed) != null && detail.findViewById(R.id.adddepobeizhu_ed).isShown());
        ((android.widget.EditText) detail.findViewById(R.id.adddepobeizhu_ed)).setText("同意，按计划采购");
        detail.findViewById(R.id.confirm_examine_tx).performClick();
        idleUntil(() -> server.lastPost(FLOW, "agreen") != null);
        // The agree button posts the agreen action, and its remark must be exactly the typed
        // opinion.
        assertEquals("同意，按计划采购", server.lastPost(FLOW, "agreen").params.get("remark"));
    }

    /** 从提醒打开的审批详情：同意后没有下一条时弹出结束提示 */
    @Test
    public void agreeingFromARemindWithNoNextItemShowsTheClosingAlert() {
        // isremind 1 marks a detail opened from a reminder.
        ApprovalDetailsNewActivity detail = Robolectric.buildActivity(ApprovalDetailsNewActivity.class,
                new Intent().putExtra("id", 88).putExtra("isremind", 1)).setup().get();
        idleUntil(() -> detail.findViewById(R.id.adddepobeizhu_ed) != null && detail.findViewById(R.id.adddepobeizhu_ed).isShown());
        // nextMyWorkFlow 0 in this reply means there is no next item, and the reply's message must
        // then appear in a dialog.
        server.answer(FLOW, "agreen", "{\"status\":200,\"msg\":\"审批已完成\",\"nextMyWorkFlow\":0}");
        detail.findViewById(R.id.confirm_examine_tx).performClick();
        idleUntil(() -> dialogText().contains("审批已完成"));
    }

    /** 发起审批：多选项勾过后再全部取消勾选并确定，提交时不再带上原先选中的项 */
    @Test
    public void untickingEveryOptionOfAMultiSelectSendsNoOldChoice() {
        // The stub form has one type-4 field, with id 102, controlId 2002, labelId 2 and two
        // options. The test later clicks the view with id 2, matching labelId.
        server.answer(FLOW, "newformfieldv2", "{\"status\":200,\"msg\":\"成功\",\"data\":{\"userName\":\"张三\",\"department\":\"工程部\",\"rows\":["
                + "{\"id\":102,\"name\":\"报销类型\",\"type\":4,\"checkNull\":0,\"controlId\":2002,\"labelId\":2,"
                + "\"children\":[{\"chilId\":5,\"chilName\":\"差旅\"},{\"chilId\":7,\"chilName\":\"餐费\"}]}]}}");
        ApprovalProcessActivity form = Robolectric.buildActivity(ApprovalProcessActivity.class,
                new Intent().putExtra("id", "5").putExtra("fromId", 31).putExtra("title", "报销")).setup().get();
        idleUntil(() -> text(form).contains("报销类型"));
        // Both rounds click the first option. Round one ticks it and the form shows it; round two
        // unticks it, so nothing stays selected.
        for (int round = 0; round < 2; round++) {
            form.findViewById(2).performClick();
            idleUntil(() -> dialogText().contains("餐费"));
            AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
            options.getListView().performItemClick(null, 0, 0);
            clickInDialog("确 定");
            // Each round waits for the options dialog to close, so getLatestDialog returns the
            // freshly opened dialog in the next round.
            idleUntil(() -> !options.isShowing());
            if (round == 0) {
                assertTrue(text(form).contains("差旅"));
            }
        }
        assertFalse(text(form).contains("差旅"));
        server.answer(FLOW, "newaddv2", "{\"status\":200,\"msg\":\"提交成功\"}");
        form.findViewById(R.id.contractsave_btn).performClick();
        idleUntil(() -> server.lastPost(FLOW, "newaddv2") != null);
        // With nothing ticked, chilValue must hold only the field id and the separator. It must
        // not contain the option id 5 that was chosen in round one.
        assertEquals("102|", server.lastPost(FLOW, "newaddv2").params.get("chilValue"));
    }

    /**
     * Counts the recorded POSTs whose action is newaddv2, ignoring case. The resubmission check
     * compares this count before and after confirming.
     */
    private int countPosts() {
        int n = 0;
        for (StubServer.Call c : server.calls()) {
            if ("POST".equals(c.method) && "newaddv2".equalsIgnoreCase(c.action)) {
                n++;
            }
        }
        return n;
    }
}
