/*
 * Covers the picking material picker, the site hub's sale and picking tabs, the new sale order
 * screen, and the sale and picking detail screens, all against the test server. Several tests
 * first replace a server answer with server.answer and only then launch, so the replacement is in
 * place for the screen's load. Choices return to a bill in two ways: an activity result for the
 * warehouse, and an EventBus list or picker screen for materials. Assertions read the posted form
 * fields, either a json string compared exactly or a body parsed with fastjson.
 */
package com.mobile.cloudcubic.home.material.picking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.project.dynamic.sale.NewSaleOrderActivity;
import com.mobile.cloudcubic.home.project.dynamic.sale.SaleDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuLayout;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/** F04 领料与销售: 领料选材只列所选仓库的材料, 勾选的材料带库存余量回到领料单并提交; 工地的销售页签打开销售单详情与新增, 新增销售订单在材料详情里填的备注回到原行 */
public class PickingAndSaleTest extends MaterialsJobSupport {

    @Test
    public void pickerListsTheWarehouseAndHandsBackStock() {
        NewPickingPurchaseActivity bill = launch(NewPickingPurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPickingPurchaseActivity.class).putExtra("projectId", 101));
        // The bill number appearing marks that the new bill's load has finished before the
        // warehouse is chosen.
        idleUntil(() -> texts(bill.getWindow().getDecorView()).contains("LL20261207001"));
        bill.findViewById(R.id.warehouse_linear).performClick();
        ShadowActivity.IntentForResult warehouse = shadowOf(bill).getNextStartedActivityForResult();
        // Warehouse 5 is returned with result code 293; the picker opened next must query with
        // this id.
        shadowOf(bill).receiveResult(warehouse.intent, 293, new Intent().putExtra("projectNameId", 5).putExtra("projectName", "总仓"));

        bill.findViewById(R.id.all_operation_btn).performClick();
        // The Intent the bill itself started is captured and launched as a real picker, so the
        // picker gets exactly the extras the bill passed, the warehouse included.
        Intent open = nextStarted(bill, AuxiliaryPickingMaterialsActivity.class);
        AuxiliaryPickingMaterialsActivity picker = launch(AuxiliaryPickingMaterialsActivity.class, open);
        ListView materials = picker.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(materials).contains("河沙"));
        // Checks the chosen warehouse reached the materiallist request as storehouseId "5", which
        // limits the list to that warehouse.
        assertTrue(server.calls().stream().anyMatch(c -> "materiallist".equals(c.action) && "5".equals(c.params.get("storehouseId"))));
        ((CheckBox) materials.getAdapter().getView(0, null, materials).findViewById(R.id.check_material)).setChecked(true);
        // Confirming hands the checked row back to the bill, which is still alive in this test, so
        // it lands in the bill's list.
        picker.findViewById(R.id.check_btn).performClick();
        idleFor(200);

        bill.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/SaleBill.ashx", "add") != null);
        // Only the checked material 301 is posted, with goodsNum "1.0" although no quantity was
        // typed, so a fresh pick carries a quantity of one.
        assertEquals("[{\"goodsId\":\"301\",\"goodsNum\":\"1.0\",\"goodsRemark\":\"\"}]",
                server.lastPost("/newmobilehandle/SaleBill.ashx", "add").params.get("json"));
    }

    @Test
    public void saleTabOpensBillsAndNewSaleOrders() {
        // The tab answer marks isShowSaleOrder as shown with state 1, which is what makes the hub
        // build the sale tab the next wait looks for.
        server.answer("/api/Y_project", "GetGongdiProjectTab", "{\"status\":200,\"data\":{\"projectId\":101,\"projectName\":\"阳光花园3栋1201\","
                + "\"isShowSaleOrder\":0,\"showRows\":[{\"name\":\"isShowSaleOrder\",\"state\":1}],\"setRows\":[{\"name\":\"isShowSaleOrder\"}]}}");
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        idleUntil(() -> texts(hub.findViewById(R.id.enhance_tab_layout)).contains("销售"));
        // The list view may not exist until the sale tab's page is built, hence the null check
        // before its rows are read.
        idleUntil(() -> hub.findViewById(R.id.gencenter_list) != null && rows(hub.findViewById(R.id.gencenter_list)).contains("XS20261209001"));
        ListView bills = hub.findViewById(R.id.gencenter_list);
        // The first row opens the details screen as a sale bill, billType 1, while the add dialog
        // below opens a sale order with billType 2; the same details screen serves both, told
        // apart by this extra.
        bills.performItemClick(null, 0, 0);
        Intent detail = nextStarted(hub, SaleDetailsActivity.class);
        assertEquals(31, detail.getIntExtra("id", 0));
        assertEquals(1, detail.getIntExtra("billType", 0));

        hub.findViewById(R.id.add_inspection_tx).performClick();
        clickInDialog("销售订单");
        Intent add = nextStarted(hub, NewSaleOrderActivity.class);
        assertEquals(2, add.getIntExtra("billType", 0));
        // The project id passes through from the hub, so the new order belongs to project 101.
        assertEquals(101, add.getIntExtra("projectId", 0));

        // 选材页以 EventBus 回传两行材料, 第二行的材料详情里填的备注回到第二行, 随第二行提交
        NewSaleOrderActivity order = launch(NewSaleOrderActivity.class, add);
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        // Two lines, ids 21 and 22, each with count 2; the details edit below goes to the second
        // one.
        for (int id = 21; id <= 22; id++) {
            Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
            m.id = id;
            m.name = "PPR" + id;
            m.count = 2;
            picked.add(m);
        }
        EventBus.getDefault().post(picked);
        idleFor(200);
        ListView lines = order.findViewById(R.id.gencenter_list);
        // Row 1 gets quantity 6 and a remark through the material details screen.
        editInDetails(order, lines, 1, "6", "卫生间用");
        ((TextView) order.findViewById(R.id.date_tv)).setText("2026-12-20");
        // The date view is filled by hand just before this, skipping its picker, so the save has a
        // date to send.
        order.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> server.lastPost("/api/ProjectSale", "SaleOrderCreate") != null);
        // Waits for the order screen to finish after the create post, so the save has gone through
        // its success path before the body is read.
        idleUntil(order::isFinishing);
        String posted = server.lastPost("/api/ProjectSale", "SaleOrderCreate").params.get("body");
        // The remark is read from reports index 1, proving the detail edit returned to the second
        // row and not the first.
        assertEquals("卫生间用", JSON.parseObject(posted).getJSONArray("reports").getJSONObject(1).getString("goodsRemark"));
    }

    @Test
    public void swipeDeletedSaleOrderRowIsNotSubmitted() {
        // billType 2 opens the screen as a sale order, the same extra the hub's add entry passes.
        NewSaleOrderActivity order = launch(NewSaleOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewSaleOrderActivity.class)
                .putExtra("projectId", 101).putExtra("billType", 2));
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        for (int id = 21; id <= 22; id++) {
            Material.AuxiliaryPurchaseMaterialList m = new Material.AuxiliaryPurchaseMaterialList();
            m.id = id;
            // goodsId is set as well as id, because the posted reports carry goodsId, read back
            // below as "22".
            m.goodsId = id;
            m.name = "PPR" + id;
            m.count = 2;
            picked.add(m);
        }
        EventBus.getDefault().post(picked);
        idleFor(200);
        SideslipListView lines = order.findViewById(R.id.gencenter_list);
        // Opens row 0's swipe menu; getChildAt(0) is that row's SwipeMenuLayout as the first
        // visible child, and the first item of its menu is the one pressed next.
        lines.smoothOpenMenu(0);
        ((SwipeMenuLayout) lines.getChildAt(0)).getMenuView().getChildAt(0).performClick();
        idleFor(200);
        ((TextView) order.findViewById(R.id.date_tv)).setText("2026-12-20");
        order.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> server.lastPost("/api/ProjectSale", "SaleOrderCreate") != null);
        JSONArray reports = JSON.parseObject(server.lastPost("/api/ProjectSale", "SaleOrderCreate").params.get("body")).getJSONArray("reports");
        // After the swipe delete on row 0 only one report is sent, and it is material 22, so the
        // row was dropped from the submission and not just hidden.
        assertEquals(1, reports.size());
        assertEquals("22", reports.getJSONObject(0).getString("goodsId"));
    }

    @Test
    public void saleOrderDetailShowsTheOrder() {
        // 销售页签里 datatype 不为 1 的行是销售订单, 以 billType 2 打开详情
        server.answer("/api/ProjectSale", "GetSaleOrderDetail", "{\"status\":200,\"data\":{\"projectId\":101,\"projectName\":\"阳光花园3栋1201\","
                + "\"billNo\":\"XSDD20261210001\",\"storehousestatusStr\":\"未出库\",\"auditState\":0,\"goodsRows\":[]}}");
        // The answer above has an empty goodsRows, so the screen shows only the header fields
        // checked here.
        SaleDetailsActivity detail = launch(SaleDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SaleDetailsActivity.class)
                .putExtra("projectId", 101).putExtra("id", 32).putExtra("billType", 2));
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkischonse".equals(c.action)));
        // The checkischonse request is the last load step the test can see; the extra idle lets
        // the header fields be set before they are read.
        idleFor(200);
        assertEquals("XSDD20261210001", ((TextView) detail.findViewById(R.id.bill_code_tx)).getText().toString());
        // The storehousestatusStr text from the answer is shown in the view whose id is
        // customer_value_tx.
        assertEquals("未出库", ((TextView) detail.findViewById(R.id.customer_value_tx)).getText().toString());
    }

    /** 工地领料页签: 领料单行的单据类型显示单据类型名, 不是制单人 */
    @Test
    public void pickingTabRowShowsTheBillType() {
        // Same tab answer shape as the sale test, this time marking isShowSaleBill as shown so the
        // hub builds the picking tab.
        server.answer("/api/Y_project", "GetGongdiProjectTab", "{\"status\":200,\"data\":{\"projectId\":101,\"projectName\":\"阳光花园3栋1201\","
                + "\"isShowSaleBill\":0,\"showRows\":[{\"name\":\"isShowSaleBill\",\"state\":1}],\"setRows\":[{\"name\":\"isShowSaleBill\"}]}}");
        // One picking row whose billTypeName and creatUser differ, so the assertion can tell the
        // two labels apart.
        server.answer("/newmobilehandle/SaleBill.ashx", "list", "{\"status\":200,\"data\":{\"rows\":[{\"ID\":41,\"billno\":\"LL20261207001\","
                + "\"billType\":1,\"billTypeName\":\"领料出库\",\"status\":0,\"statusStr\":\"待审核\",\"date\":\"2026-12-07\",\"countStr\":\"3\","
                + "\"creatUser\":\"刘工长\",\"amount\":\"54.00\"}]}}");
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        idleUntil(() -> hub.findViewById(R.id.list_material_subscribe) != null
                && rows(hub.findViewById(R.id.list_material_subscribe)).contains("LL20261207001"));
        String shown = rows(hub.findViewById(R.id.list_material_subscribe));
        // The shown text is the assertion message, so a failure prints what the row actually
        // displayed; each label must appear with its own value.
        assertTrue(shown, shown.contains("单据类型：领料出库") && shown.contains("制单人：刘工长"));
    }

    /** 领料材料详情(数量需取整): 数量框只有一个小数点时离开数量框或点框外, 不闪退, 保留所敲内容 */
    @Test
    public void loneDecimalPointInRoundedQuantityIsKept() {
        // isKeepInt 1 marks this material as needing a whole quantity, the case in which a lone
        // decimal point must still survive.
        server.answer("/newmobilehandle/SaleBill.ashx", "materialdetail", "{\"status\":200,\"data\":{\"id\":21,\"name\":\"PPR水管\","
                + "\"unitName\":\"米\",\"salePrice\":18,\"number\":2,\"totalamount\":36,\"repertoryBlance\":50,\"isKeepInt\":1,\"isViewPrice\":1}}");
        PickingMaterialDetailsActivity details = launch(PickingMaterialDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickingMaterialDetailsActivity.class).putExtra("isAdd", true).putExtra("status", 0)
                        .putExtra("goodsId", 21).putExtra("projectId", 101).putExtra("storehouse", 5));
        // Waits for the material name, meaning the detail load has filled the screen before the
        // quantity box is used.
        idleUntil(() -> texts(details.findViewById(android.R.id.content)).contains("PPR水管"));
        EditText number = details.findViewById(R.id.number_material_details_et);
        number.requestFocus();
        number.setText(".");
        // Moving focus to the remark box is the first trigger; the quantity must still read "."
        // afterwards.
        details.findViewById(R.id.remark_material_details).requestFocus();
        assertEquals(".", number.getText().toString());
        // An ACTION_DOWN at 0,0 sent straight to the activity's onTouchEvent is the second
        // trigger, the tap outside the box.
        details.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(".", number.getText().toString());
    }
}
