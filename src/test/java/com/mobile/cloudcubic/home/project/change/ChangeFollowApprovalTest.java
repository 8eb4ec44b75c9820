/*
 * Robolectric tests that walk a project change through its follow-up and approval screens. Each
 * test launches a screen with intent extras and waits with idleUntil until the server's data shows
 * in its rows. It then clicks through the UI and checks the parameters of the last POST that
 * StubServer recorded for the change handler. The follow-up test chains screens: the intent caught
 * from the details click is relaunched as the add screen, so its replyId extra is checked before
 * that intent is used.
 */
package com.mobile.cloudcubic.home.project.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** E08 变更: 变更详情添加跟进; 跟进的回复详情; 审批流程逐节点显示, 当前节点通过 */
public class ChangeFollowApprovalTest extends MaterialsJobSupport {
    /**
     * Handler path shared by every lastPost lookup here; the addtrack and audit actions are both
     * matched under it.
     */
    private static final String H = "/newmobilehandle/projectChange.ashx";

    @Test
    public void changeFollowUpIsAddedAndRepliesShow() {
        OwnerChangeConfirmDetailsActivity details = launch(OwnerChangeConfirmDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OwnerChangeConfirmDetailsActivity.class)
                        .putExtra("id", 41).putExtra("projectIdStr", "101"));
        idleUntil(() -> recyclerRows(details.findViewById(R.id.recycler_change)).contains("客厅增加插座"));
        details.findViewById(R.id.confirm_followup_tx).performClick();
        Intent addIntent = nextStarted(details, AddFollowUpActivity.class);
        // A top-level follow-up is started with replyId 0; the default of -1 comes back only if
        // the extra is missing, so a missing extra fails here.
        assertEquals(0, addIntent.getIntExtra("replyId", -1));
        AddFollowUpActivity add = launch(AddFollowUpActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.remark_added_follow_up)).setText("已与业主确认插座位置");
        add.findViewById(R.id.all_operation_btn).performClick();
        // The post is sent asynchronously after the click, so the test polls for it before reading
        // its params.
        idleUntil(() -> server.lastPost(H, "addtrack") != null);
        StubServer.Call post = server.lastPost(H, "addtrack");
        assertEquals("41", post.params.get("id"));
        assertEquals("已与业主确认插座位置", post.params.get("remark"));

        ChangeFollowInfoDetailsActivity replies = launch(ChangeFollowInfoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeFollowInfoDetailsActivity.class).putExtra("projectId", 101).putExtra("id", 601));
        ListView list = replies.findViewById(R.id.simple_list);
        idleUntil(() -> rows(list).contains("业主同意增加插座"));
        // The reply text may sit in the list rows or elsewhere on the screen, so finding it in
        // either place passes.
        assertTrue(rows(list).contains("客厅再加两个") || text(replies).contains("客厅再加两个"));
    }

    @Test
    public void approvalFlowShowsNodesAndCurrentNodeApproves() {
        ChangeApprovalProcessActivity flow = launch(ChangeApprovalProcessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeApprovalProcessActivity.class)
                        .putExtra("id", 41).putExtra("projectId", 101).putExtra("type", 8));
        ListView nodes = flow.findViewById(R.id.simple_list);
        idleUntil(() -> rows(nodes).contains("财务审批"));
        assertTrue(rows(nodes).contains("同意变更方案") && rows(nodes).contains("审批中"));
        // getView with no convertView builds the second node's row straight from the adapter, so
        // its agree button can be clicked without any layout pass; position 1 is the row the test
        // treats as the current node.
        nodes.getAdapter().getView(1, null, nodes).findViewById(R.id.agree_btx).performClick();
        idleUntil(() -> server.lastPost(H, "audit") != null);
        assertEquals("41", server.lastPost(H, "audit").params.get("id"));
        // The type extra 8 given at launch is forwarded unchanged as the audit's type param.
        assertEquals("8", server.lastPost(H, "audit").params.get("type"));
    }
}
