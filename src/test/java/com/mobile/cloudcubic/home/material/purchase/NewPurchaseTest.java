package com.mobile.cloudcubic.home.material.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** F02 材料申购: 申购页取单号, 选材页回传材料后按 单价x数量 合计, 提交时每行材料随 goodsjson 提交 */
public class NewPurchaseTest extends MaterialsJobSupport {

    private static Material.AuxiliaryPurchaseMaterialList line(int id, String price, double count) {
        Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
        m.id = id;
        m.name = "材料" + id;
        m.j_salePrice = price;
        m.count = count;
        m.proposedId = 900 + id;
        return m;
    }

    @Test
    public void linesTotalledAndPosted() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewPurchasePagerActivity.class).putExtra("projectId", 101);
        NewPurchasePagerActivity activity = launch(NewPurchasePagerActivity.class, start);
        idleUntilCalls(4);
        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).contains("SG20261205001"));

        // 选材页(AuxiliaryMaterialsActivity)确定时以 EventBus 回传所选材料
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        picked.add(line(11, "12.5", 2));
        picked.add(line(12, "3", 4));
        EventBus.getDefault().post(picked);
        EventBus.getDefault().post("isCheckDate2026-12-10");
        idleFor(200);
        assertTrue(texts(root).contains("¥37.0"));

        root.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/newRequestOrder.ashx", "newadd") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/newRequestOrder.ashx", "newadd");
        assertEquals("SG20261205001", post.params.get("orderNo"));
        assertEquals("2026-12-10", post.params.get("sendDate"));
        JSONArray goods = JSON.parseArray(post.params.get("goodsjson"));
        assertEquals(2, goods.size());
        assertEquals(11, goods.getJSONObject(0).getIntValue("goodsId"));
        assertEquals(2.0, goods.getJSONObject(0).getDoubleValue("goodsNum"), 0);
        assertEquals(912, goods.getJSONObject(1).getIntValue("proposedId"));
    }

    @Test
    public void materialDetailsHandBackTheEditedQuantity() {
        // 新增申购页点开一行材料
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PurchaseMaterialDetailsActivity.class)
                .putExtra("status", 0).putExtra("goodsId", 501).putExtra("count", 3.0).putExtra("position", 2)
                .putExtra("projectId", 9).putExtra("createPurchase", 1).putExtra("isAdd", false);
        PurchaseMaterialDetailsActivity details = launch(PurchaseMaterialDetailsActivity.class, open);
        idleUntilCalls(1);

        assertTrue(texts(details.findViewById(android.R.id.content)), texts(details.findViewById(android.R.id.content)).contains("防水涂料"));
        assertEquals("960.00", ((android.widget.TextView) details.findViewById(R.id.total_amount_material_details)).getText().toString());
        ((android.widget.EditText) details.findViewById(R.id.number_material_details_et)).setText("4");
        details.findViewById(R.id.added_material_details_bt).performClick();
        Intent back = org.robolectric.Shadows.shadowOf(details).getResultIntent();
        assertEquals(25426, org.robolectric.Shadows.shadowOf(details).getResultCode());
        assertEquals(2, back.getIntExtra("position", 0));
        assertEquals(4.0, back.getDoubleExtra("count", 0), 0.001);
        assertEquals("320.00", back.getStringExtra("price"));
    }
}
