/*
 * Covers the assessment flow: saving an evaluation, the result screen it opens, and the standard
 * follow result list. The first test enters an overall comment, confirms in the dialog, waits for
 * the save post, then accepts the follow-up dialog. It also checks that the result screen receives
 * the same cspId. The second test overrides the form reply with a single inspection item and
 * checks the exact appraise string that is posted.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;


import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.FollowResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** E11 考核: 提交考核评价后(ifNot 1)打开考核结果; 标准跟进结果按标准列出各项检查结果 */
public class AssessResultTest extends MaterialsJobSupport {

    @Test
    public void savedEvaluationOpensResultAndFollowResultShows() {
        AssessAddEvaluationActivity evaluate = launch(AssessAddEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssessAddEvaluationActivity.class).putExtra("cspId", 71).putExtra("assessId", 502));
        // The form loads with the accessappraise call. The extra 200 ms lets its reply fill the
        // screen before the text is typed, otherwise a later fill could overwrite it.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "accessappraise".equals(c.action)));
        idleFor(200);
        ((EditText) evaluate.findViewById(R.id.et_evaluation_content)).setText("整体合格");
        evaluate.findViewById(R.id.all_operation_btn).performClick();
        // The submit button only opens a confirmation dialog; tv_check in that dialog is what
        // sends the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/newconstructionschedule.ashx", "addaccessappraise") != null);
        idleFor(200);
        // A second dialog appears only after the save reply is handled. Clicking 确定 there is what
        // starts the result screen.
        clickInDialog("确定");
        Intent result = nextStarted(evaluate, AssessResultActivity.class);
        assertEquals(71, result.getIntExtra("cspId", 0));

        AssessResultActivity shown = launch(AssessResultActivity.class, result);
        idleUntil(() -> text(shown).contains("线管未固定"));
        assertTrue(text(shown).contains("考核结果：合格"));

        FollowResultActivity follow = launch(FollowResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowResultActivity.class).putExtra("cspid", "501").putExtra("num", 1));
        idleUntil(() -> recyclerRows(follow.getWindow().getDecorView()).contains("水电跟进标准"));
        // The num extra is put in as the int 1 but must reach the gettrackingresult request as the
        // string "1".
        assertEquals("1", server.calls().stream().filter(c -> "gettrackingresult".equals(c.action)).findFirst().get().params.get("num"));
    }

    /** 考核评价: 只有一项考核项时, 确认提交后发出该项与总评 */
    @Test
    public void evaluationWithOneItemIsPosted() {
        // This overrides the default form reply for this test only: ifNot 0 and a single
        // inspection item with id 7.
        server.answer("/mobileHandle/myproject/newconstructionschedule.ashx", "accessappraise",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"ifNot\":0,\"inspection\":[{\"id\":7,\"title\":\"水电布线\",\"parentLevel\":1}]}}");
        AssessAddEvaluationActivity evaluate = launch(AssessAddEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssessAddEvaluationActivity.class).putExtra("cspId", 71).putExtra("assessId", 502));
        idleUntil(() -> text(evaluate).contains("水电布线"));
        evaluate.findViewById(R.id.all_operation_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/newconstructionschedule.ashx", "addaccessappraise") != null);
        // Trace: the only item's id 7 comes first, then 1 for its result, then a trailing
        // separator, giving "7|1|". No choice was made, so the 1 is the item's preset value.
        assertEquals("7|1|", server.lastPost("/mobileHandle/myproject/newconstructionschedule.ashx", "addaccessappraise").params.get("appraise"));
    }
}
