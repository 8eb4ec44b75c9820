package com.mobile.cloudcubic.home.project.dynamic.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** E14 售后维修: 模块 1030701 打开维修单列表, 点开一单进入任务节点明细 */
public class RepairListTest extends MaterialsJobSupport {

    @Test
    public void repairOrdersListedAndOpenTaskNodes() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RepairListActivity.class)
                .putExtra("title", "售后维修");
        RepairListActivity activity = launch(RepairListActivity.class, start);
        idleUntilCalls(2);

        assertEquals("GetAfterSaleRepairList", server.calls().get(1).action);
        ListView list = activity.findViewById(R.id.gencenter_list);
        String shown = rows(list);
        assertTrue(shown, shown.contains("WX20261201001"));
        assertTrue(shown, shown.contains("王先生"));

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskNodeDetailsPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("repairDataId", 0));
        assertEquals(3, next.getIntExtra("taskId", 0));
    }

    @Test
    public void repairTypePickerHandsBackTheChosenType() {
        // 新增维修单的“维修类型”一栏
        ChoseRepairDataActivity picker = launch(ChoseRepairDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChoseRepairDataActivity.class).putExtra("type", 1).putExtra("projectId", 9));
        idleUntilCalls(1);

        assertEquals("GetRepairTaskData", server.calls().get(0).action);
        ListView list = picker.findViewById(R.id.gencenter_list);
        assertTrue(rows(list), rows(list).contains("墙面维修"));
        list.performItemClick(null, 1, 1);
        assertEquals(293, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("id", 0));
        assertEquals("墙面维修", shadowOf(picker).getResultIntent().getStringExtra("name"));
    }
}
