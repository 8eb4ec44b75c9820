package com.mobile.cloudcubic.home.material.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.equipment.purchase.PurchaseDeviceDetailsActivity;
import com.mobile.cloudcubic.home.material.equipment.purchase.PurchaseDeviceListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 设备申购单: 申购页签的设备申请列出申购的设备(PurchaseDeviceListAdapter), 详情看单据 */
public class PurchaseDeviceListTest extends MaterialsJobSupport {

    @Test
    public void deviceRequisitionListsItsDevices() {
        PurchaseDeviceListActivity list = launch(PurchaseDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchaseDeviceListActivity.class).putExtra("projectId", 101).putExtra("orderId", 66).putExtra("state", 0));
        ListView devices = list.findViewById(R.id.rows_list);
        idleUntil(() -> rows(devices).contains("冲击钻") && rows(devices).contains("型号：GSB 13"));
        assertTrue(server.calls().stream().anyMatch(c -> "requestdetail".equals(c.action) && "66".equals(c.params.get("orderId"))));
        list.findViewById(R.id.all_operation_btn).performClick();
        assertEquals(66, nextStarted(list, PurchaseDeviceDetailsActivity.class).getIntExtra("oderId", 0));
    }
}
