/*
 * Covers three evaluation flows. One opens a stage's score detail from the evaluation tab and,
 * from there, the assessment screens. One posts a star score with a comment, going from
 * ScoreListActivity through ImeCommentActivity. One shows a server error message when fetching the
 * node name fails. Each test drives the activities, waits with the idle helpers until the expected
 * text or recorded post appears, and then checks intent extras or request bodies.
 */
package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.ImeCommentActivity;
import com.mobile.cloudcubic.home.project.ScoreListActivity;
import com.mobile.cloudcubic.home.project.ScoreListDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessAddEvaluationActivity;
import com.mobile.cloudcubic.home.project.dynamic.assessactivity.AssessAddStandardActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.EvaluateFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** E11 评价与评分：阶段评分详情列出考核项（进入考核评价、添加考核标准）；"我要评价"打星写评语并提交 */
public class EvaluationAndCommentTest extends MaterialsJobSupport {

    @Test
    public void stageDetailListsAssessmentsAndOpensTheirScreens() {
        FragmentActivity hub = launch(FragmentActivity.class, null);
        EvaluateFragment tab = EvaluateFragment.newInstance(101);
        hub.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        idleUntilCalls(1);
        ((ListView) tab.getView().findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);

        // The detail activity is launched with the very intent the tab started. That is how stage
        // id 71, taken from the first row, reaches the GetEvaluationDetail body as "id":71.
        ScoreListDetailsActivity detail = launch(ScoreListDetailsActivity.class, nextStarted(hub, ScoreListDetailsActivity.class));
        idleUntil(() -> text(detail).contains("现场文明施工"));
        assertTrue(text(detail).contains("综合评分：95"));
        assertTrue(server.lastPost("/api/MyConstructionSite", "GetEvaluationDetail").params.get("body").contains("\"id\":71"));

        ((ListView) detail.findViewById(R.id.assess_list)).performItemClick(null, 1, 1);
        // The second assessment row must yield assessId 502, with the stage id 71 passed alongside
        // as cspId.
        Intent evaluate = nextStarted(detail, AssessAddEvaluationActivity.class);
        assertEquals(502, evaluate.getIntExtra("assessId", 0));
        assertEquals(71, evaluate.getIntExtra("cspId", 0));
        detail.findViewById(R.id.all_operation_btn).performClick();
        assertEquals(71, nextStarted(detail, AssessAddStandardActivity.class).getIntExtra("cspId", 0));

        // 考核保存后（EventBus "AssessContent"）重新加载
        int calls = server.calls().size();
        // The call count is captured before posting, so only a request made after the
        // "AssessContent" event can satisfy the wait; earlier loads do not count.
        EventBus.getDefault().post("AssessContent");
        idleUntilCalls(calls + 1);
    }

    @Test
    public void scoreAndCommentArePosted() {
        // The score list reads a Bundle under the "data" extra holding the stage id and the
        // project id as "priid". Both must reappear in the posted body, as "id":71 and
        // "projectid":101.
        Bundle node = new Bundle();
        node.putInt("id", 71);
        node.putInt("priid", 101);
        ScoreListActivity scores = launch(ScoreListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreListActivity.class).putExtra("data", node));
        idleUntil(() -> text(scores).contains("布线整齐"));
        scores.findViewById(R.id.all_operation_btn).performClick();
        Intent open = nextStarted(scores, ImeCommentActivity.class);
        assertNotNull(open);

        ImeCommentActivity comment = launch(ImeCommentActivity.class, open);
        ((GridView) comment.findViewById(R.id.construction_rat)).performItemClick(null, 3, 3);
        // Grid position 3 is the fourth star. The label must read 满意 and the post must carry
        // "score":4, so the sent score is the position plus one.
        assertTrue(text(comment).contains("满意"));
        ((EditText) comment.findViewById(R.id.remark_added_follow_up)).setText("水电做得不错");
        find(comment.getWindow().getDecorView(), "提交").performClick();
        idleUntil(() -> server.lastPost("/api/MyConstructionSite", "AddMyProjectCommentChildPF") != null);
        StubServer.Call post = server.lastPost("/api/MyConstructionSite", "AddMyProjectCommentChildPF");
        String body = post.params.get("body");
        assertTrue(body, body.contains("\"score\":4") && body.contains("水电做得不错") && body.contains("\"id\":71") && body.contains("\"projectid\":101"));
        // The comment screen must finish itself, and the test waits for this only after the
        // AddMyProjectCommentChildPF post has been recorded.
        idleUntil(comment::isFinishing);
    }

    /** 阶段评分: 取节点名失败(无 data)时提示服务端消息, 界面不崩溃 */
    @Test
    public void scoreListShowsNodeNameFailure() {
        // The node-name action is made to answer status 500 with a msg and no data field. The
        // activity must show that msg in a dialog while still running.
        server.answer("/mobileHandle/myproject/newconstructionschedule.ashx", "getFullNodeName", "{\"status\":500,\"msg\":\"节点不存在\"}");
        Bundle node = new Bundle();
        node.putInt("id", 71);
        node.putInt("priid", 101);
        launch(ScoreListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScoreListActivity.class).putExtra("data", node));
        idleUntil(() -> dialogText().contains("节点不存在"));
    }
}
