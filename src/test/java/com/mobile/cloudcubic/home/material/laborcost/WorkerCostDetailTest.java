package com.mobile.cloudcubic.home.material.laborcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.laborcost.activity.LaborCostListNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostDetailNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostEditNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** F07 工人工费: 列表的工费单打开详情, 看到工人、内控额度与审批进度, 可去编辑, 选流程后提交 */
public class WorkerCostDetailTest extends MaterialsJobSupport {

    @Test
    public void detailShowsWorkersOpensEditAndSubmitsWithAFlow() {
        LaborCostListNewActivity list = launch(LaborCostListNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaborCostListNewActivity.class).putExtra("title", "人工费用单"));
        ListView rows = list.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(rows).contains("GF20261201001"));
        rows.performItemClick(null, 0, 0);
        Intent open = nextStarted(list, WorkerCostDetailNewActivity.class);
        WorkerCostDetailNewActivity detail = launch(WorkerCostDetailNewActivity.class, open);
        idleUntil(() -> text(detail).contains("张师傅"));
        String shown = text(detail);
        assertTrue(shown, shown.contains("水电工") && shown.contains("12000.00") && shown.contains("项目经理审核"));
        assertTrue(server.calls().stream().anyMatch(c -> "getworkercostdetail".equals(c.action) && "61".equals(c.params.get("id"))));

        detail.findViewById(R.id.tv_edit).performClick();
        Intent edit = nextStarted(detail, WorkerCostEditNewActivity.class);
        assertEquals(61, edit.getIntExtra("id", 0));

        detail.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("延期快速审批"));
        clickFlow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "延期快速审批");
        idleUntil(() -> server.lastPost("/newmobilehandle/newRequestOrder.ashx", "submitworkercostorder") != null);
        assertEquals("902", server.lastPost("/newmobilehandle/newRequestOrder.ashx", "submitworkercostorder").params.get("flowId"));
    }

    private static void clickFlow(android.view.View root, String name) {
        android.view.View target = find(root, name);
        if (target == null) {
            throw new AssertionError("no flow " + name);
        }
        target.performClick();
    }
}
