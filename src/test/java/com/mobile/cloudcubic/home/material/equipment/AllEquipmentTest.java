package com.mobile.cloudcubic.home.material.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;

/** F08 设备管理: 模块 1080500 打开全部设备, 先取筛选树再取设备, 点开设备详情 */
public class AllEquipmentTest extends MaterialsJobSupport {

    @Test
    public void devicesListedAndOpenDetails() {
        AllEquipmentActivity activity = launch(AllEquipmentActivity.class, null);
        idleUntilCalls(2);

        assertEquals("filtertotree", server.calls().get(0).action);
        assertEquals("devicelist", server.calls().get(1).action);
        ListView list = activity.findViewById(R.id.gencenter_list);
        String shown = rows(list);
        assertTrue(shown, shown.contains("冲击钻"));
        assertTrue(shown, shown.contains("编号：SB-0041"));

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipmentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(41, next.getIntExtra("id", 0));
    }
}
