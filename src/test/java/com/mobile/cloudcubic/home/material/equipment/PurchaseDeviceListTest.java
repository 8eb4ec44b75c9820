/*
 * Checks device requisitions in three tests. The new requisition form receives picked devices on
 * the EventBus and edits the second device through the shared details helper. On submit it must
 * post each device with its own remark. The requisition list requests its devices by order id and
 * opens the requisition details. A details answer whose image list holds a null element must still
 * let the details screen open and show the order number.
 */
package com.mobile.cloudcubic.home.material.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.equipment.purchase.NewDevicePurchaseActivity;
import com.mobile.cloudcubic.home.material.equipment.purchase.PurchaseDeviceDetailsActivity;
import com.mobile.cloudcubic.home.material.equipment.purchase.PurchaseDeviceListActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/** 设备申购单: 新增设备申购在设备详情里填的备注随第二台设备提交; 申购页签的设备申请列出申购的设备(PurchaseDeviceListAdapter), 详情看单据 */
public class PurchaseDeviceListTest extends MaterialsJobSupport {

    @Test
    public void newRequisitionPostsTheEditOfItsSecondDevice() {
        // 工地申购页签的 新增 → 设备申购 以 projectId 打开新增设备申购, 选设备页以 EventBus 回传两台设备
        NewDevicePurchaseActivity form = launch(NewDevicePurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewDevicePurchaseActivity.class).putExtra("projectId", 101));
        // Wait until the form shows its order number, so it has loaded before the devices are
        // posted.
        idleUntil(() -> text(form).contains("SB20261218001"));
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        // Builds two picked devices with ids 17 and 18, each of type 1 and count 1, in that order.
        for (int id = 17; id <= 18; id++) {
            Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
            m.id = id;
            m.name = "冲击钻" + id;
            m.type = 1;
            m.count = 1;
            picked.add(m);
        }
        // Posted on the default bus. closeScreens later destroys the form, which unregisters it
        // from the bus.
        EventBus.getDefault().post(picked);
        idleFor(200);
        // Row 1 is the second device, id 18. Its count becomes "2" and it gets a remark, and the
        // details result is delivered back to the form.
        editInDetails(form, form.findViewById(R.id.gencenter_list), 1, "2", "备用电池");
        ((TextView) form.findViewById(R.id.stopDate_bt)).setText("2026-12-20");

        // The stop date is set just before submitting.
        form.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/deviceManagement.ashx", "requestadd") != null);
        // Only the second device carries the remark, and the first keeps an empty one. This shows
        // the edit lands on the row it was made for.
        assertEquals("[{\"deviceId\":\"17\",\"remark\":\"\"},{\"deviceId\":\"18\",\"remark\":\"备用电池\"}]",
                server.lastPost("/newmobilehandle/deviceManagement.ashx", "requestadd").params.get("json"));
    }

    @Test
    public void deviceRequisitionListsItsDevices() {
        PurchaseDeviceListActivity list = launch(PurchaseDeviceListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchaseDeviceListActivity.class).putExtra("projectId", 101).putExtra("orderId", 66).putExtra("state", 0));
        ListView devices = list.findViewById(R.id.rows_list);
        // Both the device name and its model, shown with a full-width colon label, must appear.
        idleUntil(() -> rows(devices).contains("冲击钻") && rows(devices).contains("型号：GSB 13"));
        // The list is filled by a requestdetail call keyed by orderId "66".
        assertTrue(server.calls().stream().anyMatch(c -> "requestdetail".equals(c.action) && "66".equals(c.params.get("orderId"))));
        list.findViewById(R.id.all_operation_btn).performClick();
        // The details screen receives the order id under the "oderId" int extra.
        assertEquals(66, nextStarted(list, PurchaseDeviceDetailsActivity.class).getIntExtra("oderId", 0));
    }

    @Test
    public void requisitionDetailWithAnEmptyImageRowOpens() {
        // imageRows holds a single null element and rows is empty. The test only requires the
        // screen to open and show the order number.
        server.answer("/newmobilehandle/deviceManagement.ashx", "requestdetail", "{\"status\":200,\"msg\":\"\",\"data\":{\"myWorkFlow\":0,\"nodeName\":\"\",\"name\":\"SB20261206001\","
                + "\"num\":\"2\",\"date\":\"2026-12-06\",\"deliveryDate\":\"2026-12-12\",\"statusStr\":\"待审核\",\"createByName\":\"刘工长\",\"auditName\":\"\",\"description\":\"\",\"imageRows\":[null],\"rows\":[]}}");
        PurchaseDeviceDetailsActivity detail = launch(PurchaseDeviceDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchaseDeviceDetailsActivity.class).putExtra("projectId", 101).putExtra("oderId", 66));
        idleUntil(() -> text(detail).contains("SB20261206001"));
    }
}
