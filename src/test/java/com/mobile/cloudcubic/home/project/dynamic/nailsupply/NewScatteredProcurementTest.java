/*
 * Builds a scattered purchase order and checks the addorder request it posts. Each test launches
 * with a project id and waits for the first call, which loads the order number. It then posts a
 * list of chosen materials on the default EventBus, fills in the supplier, and edits a row through
 * editInDetails from the base class. The first test compares the posted json as exact text, so
 * field order and number format matter there. The second parses it and checks only the remark.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** F05 零散采购: 甲供页签新增零散采购单, 取单号, 选材料、在材料详情里改数量、填供应商后提交 */
public class NewScatteredProcurementTest extends MaterialsJobSupport {

    @Test
    public void scatteredOrderPosted() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewScatteredProcurementActivity.class).putExtra("projectId", 101);
        NewScatteredProcurementActivity activity = launch(NewScatteredProcurementActivity.class, start);
        // Only the order-number request is expected on launch; the number is then searched for in
        // all text on screen.
        idleUntilCalls(1);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("LS20261208001"));

        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        // Ids 7 and 8 make two rows named by id, each priced 12.5 with count 2.
        for (int id = 7; id <= 8; id++) {
            Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
            m.id = id;
            m.name = "防水涂料" + id;
            m.j_salePrice = "12.5";
            m.count = 2;
            picked.add(m);
        }
        // The list itself is posted as the event, after launch so the screen can receive it.
        EventBus.getDefault().post(picked);
        ((EditText) activity.findViewById(R.id.supplier_tx)).setText("建材市场李记");
        // Lets the posted rows render before the second row is edited.
        idleFor(200);
        // 第二行的材料详情里改数量, 改回到第二行
        editInDetails(activity, activity.findViewById(R.id.gencenter_list), 1, "6", null);

        activity.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/JGHandler.ashx", "addorder") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/JGHandler.ashx", "addorder");
        assertEquals("LS20261208001", post.params.get("orderno"));
        assertEquals("建材市场李记", post.params.get("supliername"));
        // Counts go out as decimal strings: row 7 keeps 2 as "2.0", and row 8 carries the edited 6
        // as "6.0" with its remark; ids and prices are strings as well.
        assertEquals("[{\"goodsId\":\"7\",\"count\":\"2.0\",\"saleprice\":\"12.5\",\"remark\":\"\"},"
                + "{\"goodsId\":\"8\",\"count\":\"6.0\",\"saleprice\":\"12.5\",\"remark\":\"卫生间用\"}]", post.params.get("json"));
    }

    /** 材料备注里带英寸号(3/4")时, 提交的材料清单仍是完整的 JSON, 备注原样送出 */
    @Test
    public void remarkWithInchMarkPostedAsWritten() {
        NewScatteredProcurementActivity activity = launch(NewScatteredProcurementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewScatteredProcurementActivity.class).putExtra("projectId", 101));
        // The first call must finish before materials arrive, so the order number is already set
        // when submitting.
        idleUntilCalls(1);
        Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
        m.id = 7;
        m.name = "防水涂料7";
        m.j_salePrice = "12.5";
        m.count = 2;
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        picked.add(m);
        EventBus.getDefault().post(picked);
        ((EditText) activity.findViewById(R.id.supplier_tx)).setText("建材市场李记");
        idleFor(200);
        // The remark holds a double quote.
        editInDetails(activity, activity.findViewById(R.id.gencenter_list), 0, "2", "配3/4\"水管");

        activity.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/JGHandler.ashx", "addorder") != null);
        String json = server.lastPost("/newmobilehandle/JGHandler.ashx", "addorder").params.get("json");
        // Parsing the posted json and reading the remark back shows the quote survived as data and
        // the array stayed valid.
        assertEquals("配3/4\"水管", JSON.parseArray(json).getJSONObject(0).getString("remark"));
    }
}
