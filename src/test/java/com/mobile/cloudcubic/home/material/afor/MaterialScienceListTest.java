/*
 * Follows the owner-supplied materials flow across three screens: the module's project list, then
 * the clicked project's materials, then one material's detail with its registration records. Two
 * further tests work on a single screen each. In one, confirming a swipe delete must shorten the
 * shown list before any reply arrives. In the other, saving an existing entry must send back the
 * arrival date it was opened with. Requests are matched in the server's recorded calls by action
 * name, ignoring case.
 */
package com.mobile.cloudcubic.home.material.afor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** F05 甲供材料: 模块“甲供材料”的项目列表点开一个项目, 列出该项目的甲供材料, 点开一项看材料与登记记录 */
public class MaterialScienceListTest extends MaterialsJobSupport {

    @Test
    public void projectRowListsItsOwnerSuppliedMaterials() {
        // The module bundle gives the screen its title and the three tab labels.
        Bundle module = new Bundle();
        module.putString("title", "甲供材料");
        module.putString("left", "近一月项目");
        module.putString("center", "近半年项目");
        module.putString("right", "全部项目");
        AllModularListActivity projects = launch(AllModularListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllModularListActivity.class).putExtra("data", module));
        ListView rows = projects.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(rows).contains("锦绣花园3栋1202"));
        // Clicking the first project row starts the materials list for that project, and the
        // started intent is launched next.
        rows.performItemClick(null, 0, 0);
        MaterialScienceListActivity materials = launch(MaterialScienceListActivity.class, nextStarted(projects, MaterialScienceListActivity.class));

        ListView list = materials.findViewById(R.id.listView);
        idleUntil(() -> rows(list).contains("业主自购地砖"));
        String shown = rows(list);
        // Both rows must be shown, with the quantity and its unit rendered as one string.
        assertTrue(shown, shown.contains("45片") && shown.contains("PPR水管"));
        assertTrue(text(materials).contains("示例装饰工程有限公司"));
        // The materials request is found by its action, ignoring case. Its pId must be 201, the
        // clicked project's id.
        assertEquals("201", server.calls().stream().filter(c -> "aList".equalsIgnoreCase(c.action)).findFirst().get().params.get("pId"));

        list.performItemClick(null, 0, 0);
        MateMaterialDetailsActivity detail = launch(MateMaterialDetailsActivity.class, nextStarted(materials, MateMaterialDetailsActivity.class));
        // The registration count text is awaited as the sign that the detail and its records have
        // loaded.
        idleUntil(() -> text(detail).contains("1次"));
        assertTrue(text(detail), text(detail).contains("业主自购地砖") && text(detail).contains("确认"));
    }

    @Test
    public void confirmedDeleteShortensTheShownList() {
        // 左滑一行“删除”并确认: 删除请求的回复到来前, 列表即只剩其余一行
        Bundle data = new Bundle();
        data.putString("title", "锦绣花园3栋1202");
        data.putInt("id", 201);
        data.putInt("num", 1);
        MaterialScienceListActivity materials = launch(MaterialScienceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialScienceListActivity.class).putExtra("data", data));
        SideslipListView list = materials.findViewById(R.id.listView);
        idleUntil(() -> rows(list).contains("PPR水管"));
        // Opening the first row's swipe menu makes its menu view available. The menu's first
        // button is the delete action.
        list.smoothOpenMenu(0);
        ((SwipeMenuLayout) list.getChildAt(0)).getMenuView().getChildAt(0).performClick();
        // No server reply is waited for after confirming. That is the point of the check below:
        // the row must be removed before the delete request is answered.
        clickInDialog("确认");
        // The list held two rows before the delete, so one row must remain.
        assertEquals(1, list.getCount());
    }

    @Test
    public void editKeepsStoredArrivalDate() {
        Bundle data = new Bundle();
        // num 2 together with pid and clid is how this test opens the form on an existing entry.
        // The entry's own values arrive in the "mate" list extra.
        data.putInt("num", 2);
        data.putInt("pid", 201);
        data.putInt("clid", 31);
        ArrayList<Materia> mate = new ArrayList<>();
        // The fifth constructor argument is the stored arrival date that the save must post back
        // unchanged as toData.
        mate.add(new Materia("业主自购地砖", "600x600", "45", "片", "2024-05-01", ""));
        AddMaterialActivity edit = launch(AddMaterialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddMaterialActivity.class).putExtra("data", data).putExtra("mate", mate));
        // Saves without touching any field, so the posted date can only come from the passed-in
        // entry.
        edit.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "aEdit".equalsIgnoreCase(c.action)));
        assertEquals("2024-05-01", server.calls().stream().filter(c -> "aEdit".equalsIgnoreCase(c.action)).findFirst().get().params.get("toData"));
    }
}
