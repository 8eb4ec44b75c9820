/*
 * Covers the equipment module in three parts. The device list loads its filter tree first and then
 * its devices, and a tapped device opens its details by id. The new in-stock device form loads
 * custom fields, refuses a submit while required fields are empty, and fills the equipment
 * category from a child category picked in CheckEquipmentTypeActivity. The second test checks that
 * picking a status filter after another list load requests page 1 with the chosen state.
 */
package com.mobile.cloudcubic.home.material.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** F08 设备管理: 模块 1080500 打开全部设备, 先取筛选树再取设备, 点开设备详情; 新增在库设备载入自定义项, 设备类别选下级类别 */
public class AllEquipmentTest extends MaterialsJobSupport {

    @Test
    public void devicesListedAndOpenDetails() {
        AllEquipmentActivity activity = launch(AllEquipmentActivity.class, null);
        // The screen makes two requests on start. The order asserted next, filter tree then device
        // list, is required.
        idleUntilCalls(2);

        assertEquals("filtertotree", server.calls().get(0).action);
        assertEquals("devicelist", server.calls().get(1).action);
        ListView list = activity.findViewById(R.id.gencenter_list);
        String shown = rows(list);
        assertTrue(shown, shown.contains("冲击钻"));
        // The full-width colon is part of the rendered label.
        assertTrue(shown, shown.contains("编号：SB-0041"));

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipmentDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Device details take the device id as a plain int extra "id".
        assertEquals(41, next.getIntExtra("id", 0));

        // 新增在库设备(type 1): 载入自定义项; 必填项空着提交, 再在设备类别里选下级类别
        CreateInLibraryEquipmentActivity create = launch(CreateInLibraryEquipmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateInLibraryEquipmentActivity.class).putExtra("type", 1));
        // recyclerRows binds every item off-screen, and "存放位置" appears once the custom fields have
        // loaded.
        idleUntil(() -> recyclerRows(create.findViewById(R.id.project_details_recycler)).contains("存放位置"));
        create.findViewById(R.id.customer_add_btn).performClick();
        idleFor(100);
        // A submit with empty required fields must be refused with this toast. The 100 ms idle
        // gives the toast time to be posted.
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
        RecyclerView fields = create.findViewById(R.id.customer_info_recycler);
        // Position 2 is bound to a standalone holder so its click listener can be fired without
        // any layout.
        RecyclerView.ViewHolder type = fields.getAdapter().createViewHolder(fields, fields.getAdapter().getItemViewType(2));
        fields.getAdapter().bindViewHolder(type, 2);
        type.itemView.performClick();
        CheckEquipmentTypeActivity types = launch(CheckEquipmentTypeActivity.class, nextStarted(create, CheckEquipmentTypeActivity.class));
        ListView children = types.findViewById(R.id.child_list);
        idleUntil(() -> rows(children).contains("测量仪器"));
        children.performItemClick(null, 0, 0);
        idleFor(100);
        // Rebinding the same holder after the pick shows the chosen child category beside the
        // "设备类别" label.
        fields.getAdapter().bindViewHolder(type, 2);
        assertTrue(texts(type.itemView).contains("设备类别|测量仪器"));
    }

    @Test
    public void statusFilterAfterPagingLoadsItsFirstPage() {
        AllEquipmentActivity activity = launch(AllEquipmentActivity.class, null);
        idleUntilCalls(2);
        // Calling the event handler directly with "AllEquipment" must produce a third list request
        // before the filter is used.
        activity.onEventMainThread("AllEquipment");
        idleUntilCalls(3);
        // tabRight shows the status list. Picking its first entry must request state "1".
        activity.tabRight();
        ((ListView) activity.findViewById(R.id.type_list)).performItemClick(null, 0, 0);
        idleUntilCalls(4);
        assertEquals("1", server.calls().get(3).params.get("state"));
        // Even after the earlier reload, the filter change must ask for page "1".
        assertEquals("1", server.calls().get(3).params.get("pageIndex"));
    }
}
