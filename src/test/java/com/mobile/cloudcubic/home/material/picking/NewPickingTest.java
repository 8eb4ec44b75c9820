package com.mobile.cloudcubic.home.material.picking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** F04 领料出库: 领料页签新增领料单, 选仓库和材料、在材料详情里改数量后提交, 各行材料随 json 提交到 SaleBill add */
public class NewPickingTest extends MaterialsJobSupport {

    @Test
    public void pickingBillPostedWithWarehouseAndLines() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewPickingPurchaseActivity.class).putExtra("projectId", 101);
        NewPickingPurchaseActivity activity = launch(NewPickingPurchaseActivity.class, start);
        idleUntilCalls(2);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("LL20261207001"));

        activity.findViewById(R.id.warehouse_linear).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, 293,
                new Intent().putExtra("projectNameId", 5).putExtra("projectName", "总仓"));

        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        for (int id = 21; id <= 22; id++) {
            Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
            m.id = id;
            m.name = "PPR水管" + id;
            m.j_salePrice = "18";
            m.count = 3;
            m.repertoryBlance = 50; // 库存余量: 领料数量不能超过它
            picked.add(m);
        }
        EventBus.getDefault().post(picked);
        idleFor(200);

        // 第二行的材料详情里改数量, 改回到第二行
        ListView lines = activity.findViewById(R.id.gencenter_list);
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.materials_list_item_relative).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        PurchaseMaterialDetailsActivity details = launch(PurchaseMaterialDetailsActivity.class, open);
        idleUntil(() -> texts(details.findViewById(android.R.id.content)).contains("防水涂料"));
        ((EditText) details.findViewById(R.id.number_material_details_et)).setText("6");
        details.findViewById(R.id.added_material_details_bt).performClick();
        shadowOf(activity).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        activity.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/SaleBill.ashx", "add") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/SaleBill.ashx", "add");
        assertEquals("LL20261207001", post.params.get("number"));
        assertEquals("5", post.params.get("storehouseId"));
        assertEquals("[{\"goodsId\":\"21\",\"goodsNum\":\"3.0\",\"goodsRemark\":\"\"},{\"goodsId\":\"22\",\"goodsNum\":\"6.0\",\"goodsRemark\":\"\"}]", post.params.get("json"));
    }
}
