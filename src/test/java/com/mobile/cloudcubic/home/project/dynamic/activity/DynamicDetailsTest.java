/*
 * Follows a project-summary dynamic entry through three screens: the detail page, the
 * add-follow-up page and the all-replies page. Each screen is launched from the intent the
 * previous one started, so a wrong extra breaks every later step. The follow-up and the reply both
 * post the addmark action to the same handler, so each wait checks the content of the latest post
 * and not just that a post exists. The helpers reach into the fragment's RecyclerView and bind
 * rows by hand instead of relying on laid-out children.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DynamicFragment;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.widget.view.CommentListTextView;
import com.mobile.cloudcubic.widget.view.InputView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** E02 项目概况 动态页签: 点动态看详情与回复, 添加跟进(常用语填写)提交, 查看全部回复并回复 */
public class DynamicDetailsTest extends MaterialsJobSupport {
    /**
     * Both the follow-up and the reply go to this one handler under the same action, so lastPost
     * only ever returns the newer of the two.
     */
    private static final String SCHEDULE = "/mobileHandle/myproject/newconstructionschedule.ashx";

    @Test
    public void feedRowOpensDetailsFollowUpAndReplies() {
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        // The dynamic fragment's view may not exist yet, so the null check comes before the item
        // count. Calling getAdapter on a missing list would throw.
        idleUntil(() -> dynamicList(hub) != null && dynamicList(hub).getAdapter().getItemCount() > 0);
        // row binds a fresh holder, so the click goes to the listener set during binding even
        // though the row is not attached to the list.
        row(dynamicList(hub), 0).findViewById(R.id.content_rl).performClick();
        Intent next = nextStarted(hub, ProjectDynamicDetailsActivity.class);
        assertEquals(501, next.getIntExtra("cspId", 0));
        assertEquals(1, next.getIntExtra("module", 0));

        ProjectDynamicDetailsActivity details = launch(ProjectDynamicDetailsActivity.class, next);
        ListView follows = details.findViewById(R.id.follow_list);
        idleUntil(() -> rows(follows).contains("开槽完成，请验收"));
        // Passing the row text as the message shows the actual rows in the output if the reply
        // count or the node title is missing.
        assertTrue(rows(follows), rows(follows).contains("查看3条回复>") && texts(details.getWindow().getDecorView()).contains("水电开槽"));

        // 添加跟进: 点常用语填入内容后提交
        details.findViewById(R.id.follow_up_tx).performClick();
        Intent addIntent = nextStarted(details, AddedFollowUpActivity.class);
        assertEquals(1, addIntent.getIntExtra("isConfirm", 0));
        AddedFollowUpActivity add = launch(AddedFollowUpActivity.class, addIntent);
        ListView words = add.findViewById(R.id.common_words_list);
        idleUntil(() -> words.getAdapter().getCount() == 2 && texts(add.getWindow().getDecorView()).contains("跟进记录"));
        assertTrue(rows(add.findViewById(R.id.history_list)).contains("2026"));
        // 点第一条常用语(行内文字控件把点击交给适配器)
        ((CommentListTextView.onCommentListener) words.getAdapter()).onCommentItemClick(0, null);
        add.findViewById(R.id.no_customer_confirm_up).performClick();
        add.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost(SCHEDULE, "addmark") != null);
        StubServer.Call post = server.lastPost(SCHEDULE, "addmark");
        assertEquals("已按图纸施工完成", post.params.get("mark"));
        assertEquals("1", post.params.get("isconfirm"));
        assertEquals("501", post.params.get("id"));

        // 查看全部回复并回复
        follows.getAdapter().getView(0, null, follows).findViewById(R.id.find_all_content_tx).performClick();
        Intent replyIntent = nextStarted(details, DynamicFollowDetailInfoActivity.class);
        DynamicFollowDetailInfoActivity replies = launch(DynamicFollowDetailInfoActivity.class, replyIntent);
        idleUntil(() -> rows(replies.findViewById(R.id.simple_list)).contains("李业主回复王工：收到，明天去看"));
        InputView input = replies.findViewById(R.id.input_view);
        input.getEditText().setText("好的");
        input.findViewById(R.id.send_view).performClick();
        // By this point an addmark post from the follow-up already exists. Waiting for a non-null
        // post would pass at once, so the wait checks for the new mark text instead.
        idleUntil(() -> "好的".equals(server.lastPost(SCHEDULE, "addmark").params.get("mark")));
        // 9001 must come from the stubbed follow record, which ties the reply to its parent mark.
        assertEquals("9001", server.lastPost(SCHEDULE, "addmark").params.get("parentmarkId"));
    }

    /**
     * Returns null until a DynamicFragment with a created view is attached, so callers must check
     * for null before using the list.
     */
    private static RecyclerView dynamicList(ProjectSummaryNewActivity hub) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
