/*
 * Drives the picking-out bill screens under Robolectric and checks what reaches the SaleBill
 * handler. The new-bill and edit-bill tests follow one order: launch with a project id and wait
 * for the bill to load. Then add rows (by EventBus, or from the edit screen's own load), edit the
 * second row through the material details screen, press submit, and compare the posted json string
 * exactly. The last test only checks that a lone decimal point typed into a row's quantity box
 * survives.
 */
package com.mobile.cloudcubic.home.material.picking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** F04 领料出库: 领料页签新增领料单(或编辑领料单), 选仓库和材料、在材料详情里改数量后提交, 各行材料随 json 提交到 SaleBill add/edit */
public class NewPickingTest extends MaterialsJobSupport {

    @Test
    public void pickingBillPostedWithWarehouseAndLines() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewPickingPurchaseActivity.class).putExtra("projectId", 101);
        NewPickingPurchaseActivity activity = launch(NewPickingPurchaseActivity.class, start);
        // Waits for the screen's start-up requests, so the bill number checked next has been
        // filled in before it is read.
        idleUntilCalls(2);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("LL20261207001"));

        activity.findViewById(R.id.warehouse_linear).performClick();
        // The warehouse row starts a screen for a result, which the test answers itself with code
        // 293; the projectNameId 5 sent back is what later appears as storehouseId "5".
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, 293,
                new Intent().putExtra("projectNameId", 5).putExtra("projectName", "总仓"));

        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        // Two materials, ids 21 and 22, each with count 3; a count of 3 is posted as goodsNum
        // "3.0", the text form of a double.
        for (int id = 21; id <= 22; id++) {
            Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
            m.id = id;
            m.name = "PPR水管" + id;
            m.j_salePrice = "18";
            m.count = 3;
            m.repertoryBlance = 50; // 库存余量: 领料数量不能超过它
            picked.add(m);
        }
        // The rows reach the bill as a list posted on the default EventBus, not through a started
        // activity, so the test posts that list directly.
        EventBus.getDefault().post(picked);
        // Gives the bill time to bind the posted rows before row 1 is opened in the details
        // screen.
        idleFor(200);

        // 第二行的材料详情里改数量, 改回到第二行
        editInDetails(activity, activity.findViewById(R.id.gencenter_list), 1, "6", null);

        activity.findViewById(R.id.update_tijiao).performClick();
        // Submission is awaited by polling for the recorded add post, not asserted right after the
        // click.
        idleUntil(() -> server.lastPost("/newmobilehandle/SaleBill.ashx", "add") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/SaleBill.ashx", "add");
        assertEquals("LL20261207001", post.params.get("number"));
        assertEquals("5", post.params.get("storehouseId"));
        // Row order follows the posted list: row 0 keeps 3.0 and row 1 carries the detail edit of
        // 6.0, well under the stock of 50; both remarks are empty because none was typed.
        assertEquals("[{\"goodsId\":\"21\",\"goodsNum\":\"3.0\",\"goodsRemark\":\"\"},{\"goodsId\":\"22\",\"goodsNum\":\"6.0\",\"goodsRemark\":\"\"}]", post.params.get("json"));
    }

    @Test
    public void editedBillTakesTheEditOfItsSecondRow() {
        // 领料出库单详情的 编辑 以 projectId、orderId 打开编辑页, 载入单据的两行材料
        NewPickingPurchaseEditActivity edit = launch(NewPickingPurchaseEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewPickingPurchaseEditActivity.class).putExtra("projectId", 101).putExtra("orderId", 601));
        // The edit screen fills its rows from order 601, so the test waits for a known material
        // name before it edits row 1.
        idleUntil(() -> rows(edit.findViewById(R.id.gencenter_list)).contains("PPR弯头"));
        editInDetails(edit, edit.findViewById(R.id.gencenter_list), 1, "6", null);

        edit.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/SaleBill.ashx", "edit") != null);
        // The loaded bill posts the same json as a new one: the loaded first row keeps 3.0 and the
        // edited second row becomes 6.0.
        assertEquals("[{\"goodsId\":\"21\",\"goodsNum\":\"3.0\",\"goodsRemark\":\"\"},{\"goodsId\":\"22\",\"goodsNum\":\"6.0\",\"goodsRemark\":\"\"}]",
                server.lastPost("/newmobilehandle/SaleBill.ashx", "edit").params.get("json"));
    }
    /** 数量框里先敲小数点: 不闪退, 保留所敲内容 */
    @Test
    public void quantityStartedWithADecimalPointIsKept() {
        NewPickingPurchaseActivity activity = launch(NewPickingPurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPickingPurchaseActivity.class).putExtra("projectId", 101));
        idleUntilCalls(2);
        Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
        m.id = 21;
        m.count = 3;
        m.repertoryBlance = 50;
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        picked.add(m);
        EventBus.getDefault().post(picked);
        idleFor(200);
        android.widget.ListView lines = activity.findViewById(R.id.gencenter_list);
        // getView with a null convertView inflates a fresh row, so the text is set on that row's
        // own quantity box.
        android.widget.EditText number = lines.getAdapter().getView(0, null, lines).findViewById(R.id.material_number);
        number.setText(".");
        // Setting "." fires the box's listeners; the test passes only if none of them throws and
        // the text is left as typed.
        assertEquals(".", number.getText().toString());
    }
}
