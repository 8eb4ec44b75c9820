/*
 * Checks the project evaluation tab. An EvaluateFragment for project 101 is attached to a bare
 * host activity and made visible. Its first recorded request must be GetevaluationList, with that
 * project id in the JSON body. The test then reads the total score and the stage rows from the
 * fragment's views, and clicks the first row to confirm it starts ScoreListDetailsActivity with
 * that stage's id.
 */
package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.ScoreListDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.EvaluateFragment;

import org.junit.Test;

/** E11 项目评价: 项目"评价"页签列出各阶段评分与总分, 点开一阶段看评分明细 */
public class EvaluateTest extends MaterialsJobSupport {

    @Test
    public void stageScoresShownAndOpenDetails() {
        FragmentActivity host = launch(FragmentActivity.class, null);
        EvaluateFragment fragment = EvaluateFragment.newInstance(101);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is committed with commitNow so its view exists at once. The visibility hint
        // is set afterwards, and the checks on call index 0 require the evaluation list request to
        // be the first call recorded.
        fragment.setUserVisibleHint(true);
        idleUntilCalls(1);

        assertEquals("GetevaluationList", server.calls().get(0).action);
        assertTrue(server.calls().get(0).params.get("body").contains("\"projectId\":101"));
        assertEquals("95", ((TextView) fragment.getView().findViewById(R.id.acceptance_progress_tx)).getText().toString());
        ListView list = fragment.getView().findViewById(R.id.gencenter_list);
        assertTrue(rows(list).contains("水电验收"));

        // Position 0 is clicked with a null view, and the intent that follows must carry that
        // row's stage id, 71, under "id".
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ScoreListDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(71, next.getIntExtra("id", 0));
    }
}
