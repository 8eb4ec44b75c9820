/*
 * Checks a purchase order's detail screen, its edit screen and the small-fee screens against
 * canned replies for order 88. The detail fetch must carry the order id. Its header shows the
 * supplier, the total and the discount, and clicking a line opens that line's material detail. The
 * edit screen reloads the same lines, and raising the second line's count posts the whole goods
 * list through the edit action. The fee list then opens the second fee for editing and posts
 * savebill with the new amount.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.EditPurchaseOrderActivity;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.EditSmallSingleFeeActivity;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.SmallSingleFeeDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** F03 采购订单: 订单页签打开订单详情, 金额与优惠按各行累加, 点开一行进入材料签收详情; 编辑订单载入原有材料, 改第二行数量后保存; 小单费详情编辑第二笔 */
public class PurchaseOrderDetailTest extends MaterialsJobSupport {

    @Test
    public void orderLinesAndTotals() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderDetailActivity.class)
                .putExtra("projectId", 101).putExtra("numberCount", 14f).putExtra("id", 88).putExtra("type", 1);
        PurchaseOrderDetailActivity activity = launch(PurchaseOrderDetailActivity.class, start);
        // The detail screen makes one call on launch, and that call is the order fetch whose
        // orderid is the id extra 88.
        idleUntilCalls(1);
        assertEquals("88", server.calls().get(0).params.get("orderid"));

        assertEquals("东鹏瓷砖", ((TextView) activity.findViewById(R.id.tv_order_supplier)).getText().toString());
        // Both amounts are rendered from floats, so even a whole discount shows one decimal, as
        // 20.0.
        assertEquals("1570.5", ((TextView) activity.findViewById(R.id.total_amount_tx)).getText().toString());
        assertEquals("20.0", ((TextView) activity.findViewById(R.id.discount_amount_tx)).getText().toString());
        ListView lines = activity.findViewById(R.id.lv_order_form);
        assertTrue(rows(lines).contains("瓷砖胶"));

        // Position 1 opens the material detail with line id 302, the same id the edit post later
        // carries for the second line.
        lines.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("id", 0));

        // 编辑: 载入订单的两行材料, 第二行 + 1 后保存
        activity.findViewById(R.id.edit_tx).performClick();
        EditPurchaseOrderActivity edit = launch(EditPurchaseOrderActivity.class, nextStarted(activity, EditPurchaseOrderActivity.class));
        ListView editLines = edit.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(editLines).contains("瓷砖胶"));
        // getView builds row 1 afresh from the adapter; its add button still changes the shared
        // line data. One press must make the second line's goodsNum 5.0 in the posted goodsjson.
        editLines.getAdapter().getView(1, null, editLines).findViewById(R.id.material_count_add).performClick();
        edit.findViewById(R.id.update_tijiao).performClick();
        // Submitting asks for confirmation first, and the edit post is only sent after 保存 is
        // pressed in the dialog.
        clickInDialog("保存");
        idleUntil(() -> server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "edit") != null);
        assertTrue(server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "edit").params.get("goodsjson")
                .contains("{\"id\":\"302\",\"goodsId\":\"502\",\"goodsNum\":\"5.0\""));

        // 查看小单费(id: 订单): 第二笔的 更多 → 编辑, 载入该笔后改金额保存
        SmallSingleFeeDetailsActivity fees = launch(SmallSingleFeeDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SmallSingleFeeDetailsActivity.class).putExtra("id", 88).putExtra("projectId", 101));
        RecyclerView feeList = fees.findViewById(R.id.recycler_refresh);
        idleUntil(() -> text(fees).contains("上楼费"));
        // A holder is created and bound to position 1 by hand instead of reading a laid-out child;
        // its more view then offers 编辑 in a dialog.
        RecyclerView.ViewHolder second = feeList.getAdapter().createViewHolder(feeList, 0);
        feeList.getAdapter().bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.change_delete_view).performClick();
        clickInDialog("编辑");
        EditSmallSingleFeeActivity fee = launch(EditSmallSingleFeeActivity.class, nextStarted(fees, EditSmallSingleFeeActivity.class));
        EditText money = fee.findViewById(R.id.input_changeMoney);
        // The edit screen fills the amount only after loading the fee, so the test waits for the
        // loaded 30.00 before overwriting it.
        idleUntil(() -> "30.00".equals(money.getText().toString()));
        money.setText("45");
        fee.findViewById(R.id.complement_added_follow_up).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "savebill") != null);
        // The saved id 62 is the second fee's own id, not the order id 88 that opened the list.
        assertEquals("62", server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "savebill").params.get("id"));
        assertEquals("45", server.lastPost("/newmobilehandle/newGoodsOrder.ashx", "savebill").params.get("money"));
    }
}
