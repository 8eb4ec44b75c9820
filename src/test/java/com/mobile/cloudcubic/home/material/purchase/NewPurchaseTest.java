/*
 * Exercises the requisition screens: new material, node, return, device and labour requisitions,
 * the purchase material details screen, and the saved requisition detail with its edit and
 * purchase-order actions. Rows reach the forms as EventBus lists, as a mateScreens extra, or as an
 * isRefresh broadcast. The send date arrives as an EventBus string with an isCheckDate prefix.
 * Each submit is awaited by polling the server for that action's post, then goodsjson, json or
 * labjson is parsed or compared. Server answers replaced with server.answer are set before the
 * launch or action meant to receive them.
 */
package com.mobile.cloudcubic.home.material.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.fragment.NewDevicePurchaseFragment;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** F02 材料申购: 申购页取单号, 选材页回传材料后按 单价x数量 合计, 提交时每行材料随 goodsjson 提交; 节点带材料的新增申购和退货在材料详情里改的数量回到原行, 设备申购页在设备详情里填的备注随原行提交; 新增劳务取单号, 第二行加一后随 labjson 提交; 保存后的申购单详情编辑申购 */
public class NewPurchaseTest extends MaterialsJobSupport {

    /**
     * Request-order handler path; each requisition post checked in this class goes to it except
     * the device request.
     */
    private static final String ORDER = "/newmobilehandle/newRequestOrder.ashx";

    /**
     * Builds a picked material row with a unit price string and a count; proposedId is 900 plus
     * the id, so id 12 gives 912, the value the first test checks.
     */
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
        // The number from the load must be on screen before any rows are added.
        assertTrue(texts(root).contains("SG20261205001"));

        // 选材页(AuxiliaryMaterialsActivity)确定时以 EventBus 回传所选材料
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        picked.add(line(11, "12.5", 2));
        picked.add(line(12, "3", 4));
        EventBus.getDefault().post(picked);
        // The send date comes in as a string event with an isCheckDate prefix and leaves as the
        // sendDate field of the post.
        EventBus.getDefault().post("isCheckDate2026-12-10");
        idleFor(200);
        // The total sums unit price times count over the rows: 12.5 x 2 = 25.0 plus 3 x 4 = 12.0
        // gives 37.0.
        assertTrue(texts(root).contains("¥37.0"));

        root.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/newRequestOrder.ashx", "newadd") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/newRequestOrder.ashx", "newadd");
        assertEquals("SG20261205001", post.params.get("orderNo"));
        assertEquals("2026-12-10", post.params.get("sendDate"));
        // goodsjson is parsed rather than compared as a string, so field order and number
        // formatting do not matter in this test.
        JSONArray goods = JSON.parseArray(post.params.get("goodsjson"));
        assertEquals(2, goods.size());
        assertEquals(11, goods.getJSONObject(0).getIntValue("goodsId"));
        assertEquals(2.0, goods.getJSONObject(0).getDoubleValue("goodsNum"), 0);
        // Row 1 is material 12, whose proposedId 912 was set by line().
        assertEquals(912, goods.getJSONObject(1).getIntValue("proposedId"));
    }

    @Test
    public void remarkWithAQuotePostedAsWritten() {
        ArrayList<Material.AuxiliaryPurchaseMaterialList> budget = new ArrayList<>();
        budget.add(line(11, "12.5", 2));
        NewPurchaseActivity form = launch(NewPurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPurchaseActivity.class)
                .putExtra("nodeType", 1).putExtra("projectId", 101).putExtra("mateScreens", budget));
        idleUntilCalls(2);
        // Row 0 gets quantity 2 and a remark that contains a double quote.
        editInDetails(form, form.findViewById(R.id.gencenter_list), 0, "2", "6\"水管用");
        ((TextView) form.findViewById(R.id.stopDate_bt)).setText("2026-12-10");

        form.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost(ORDER, "newadd") != null);
        JSONArray goods = JSON.parseArray(server.lastPost(ORDER, "newadd").params.get("goodsjson"));
        // Reading the whole remark back from parsed goodsjson shows the quote was escaped; an
        // unescaped quote would break the parse or cut the text.
        assertEquals("6\"水管用", goods.getJSONObject(0).getString("goodsRemark"));
    }

    @Test
    public void nodeRequisitionTakesTheEditOfItsSecondRow() {
        // 施工节点的申购页签(PurchaseFragment)带所选预算材料打开新增申购
        ArrayList<Material.AuxiliaryPurchaseMaterialList> budget = new ArrayList<>();
        budget.add(line(11, "12.5", 2));
        budget.add(line(12, "3", 4));
        // The budget rows arrive as the mateScreens extra with nodeType 1, so the form starts with
        // both rows without any EventBus post.
        NewPurchaseActivity form = launch(NewPurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPurchaseActivity.class)
                .putExtra("nodeType", 1).putExtra("projectId", 101).putExtra("mateScreens", budget));
        idleUntilCalls(2);
        editInDetails(form, form.findViewById(R.id.gencenter_list), 1, "6", null);
        ((TextView) form.findViewById(R.id.stopDate_bt)).setText("2026-12-10");

        form.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost(ORDER, "newadd") != null);
        JSONArray goods = JSON.parseArray(server.lastPost(ORDER, "newadd").params.get("goodsjson"));
        assertEquals(2.0, goods.getJSONObject(0).getDoubleValue("goodsNum"), 0);
        // Row 0 keeps its 2.0 and row 1 takes the edited 6.0.
        assertEquals(6.0, goods.getJSONObject(1).getDoubleValue("goodsNum"), 0);
    }

    @Test
    public void returnTakesTheEditOfItsSecondRow() {
        // 申购页签的 新增 → 退货 打开退货页(projectId), 选材页以 EventBus 回传两行材料和可退数量
        NewReturnPurchasePagerActivity pager = launch(NewReturnPurchasePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewReturnPurchasePagerActivity.class).putExtra("projectId", 101));
        idleUntilCalls(3);
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        picked.add(line(11, "12.5", 2));
        picked.add(line(12, "3", 4));
        // A returnable limit of 10 on both rows leaves room for the edit to 6 on row 1.
        picked.forEach(m -> m.allowQty = 10); // 可退数量
        EventBus.getDefault().post(picked);
        EventBus.getDefault().post("isCheckDate2026-12-10");
        idleFor(200);
        editInDetails(pager, pager.findViewById(R.id.gencenter_list), 1, "6", null);

        pager.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost(ORDER, "newadd") != null);
        JSONArray goods = JSON.parseArray(server.lastPost(ORDER, "newadd").params.get("goodsjson"));
        assertEquals(2.0, goods.getJSONObject(0).getDoubleValue("goodsNum"), 0);
        assertEquals(6.0, goods.getJSONObject(1).getDoubleValue("goodsNum"), 0);
    }

    @Test
    public void deviceSplitPostsTheEditOfItsSecondDevice() {
        // 开了设备申购(isDevice 1)的新增申购带设备申购页; 选材页所选的设备以 isRefresh 广播交给设备申购页, 以 EventBus 交给材料页
        server.answer(ORDER, "newload", "{\"status\":200,\"msg\":\"\",\"isDevice\":1,\"num\":\"SG20261205001\",\"companycode\":\"DEMO\"}");
        NewPurchasePagerActivity pager = launch(NewPurchasePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPurchasePagerActivity.class).putExtra("projectId", 101));
        // Waits for the device page's own number to show, which means that page has finished
        // loading.
        idleUntil(() -> text(pager).contains("SB20261218001"));
        List<Material.AuxiliaryPurchaseMaterialList> picked = new ArrayList<>();
        picked.add(line(17, "0", 1));
        picked.add(line(18, "0", 1));
        // type 1 marks both picked rows as devices.
        picked.forEach(m -> m.type = 1); // 设备
        // The broadcast carries a copy of the list for the device page; the EventBus post feeds
        // the material page, so both are sent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("isRefresh").putExtra("mateScreens", new ArrayList<>(picked)));
        EventBus.getDefault().post(picked);
        EventBus.getDefault().post("isCheckDate2026-12-10");
        idleFor(200);
        // The device page is found by type among the pager's fragments, because its list view sits
        // under that fragment's view.
        NewDevicePurchaseFragment devices = (NewDevicePurchaseFragment) pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewDevicePurchaseFragment).findFirst().get();
        editInDetails(pager, devices.getView().findViewById(R.id.gencenter_list), 1, "2", "备用电池");

        pager.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/deviceManagement.ashx", "requestadd") != null);
        // Each device is posted by id with its remark; only device 18, the edited second row,
        // carries the remark.
        assertEquals("[{\"deviceId\":\"17\",\"remark\":\"\"},{\"deviceId\":\"18\",\"remark\":\"备用电池\"}]",
                server.lastPost("/newmobilehandle/deviceManagement.ashx", "requestadd").params.get("json"));
    }


    @Test
    public void labourRequisitionPostsThePlusOfItsSecondRow() {
        // 申购页签的 新增 → 劳务 打开新增劳务(projectId, type 1), 选工料机页以 EventBus 回传两行
        NewServicePurchaseActivity form = launch(NewServicePurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewServicePurchaseActivity.class).putExtra("projectId", 101).putExtra("type", 1));
        // The labour number must be loaded before rows are added.
        idleUntil(() -> text(form).contains("LW20261205001"));
        List<MachineInfo> picked = new ArrayList<>();
        for (int id = 31; id <= 32; id++) {
            MachineInfo m = new MachineInfo();
            m.id = id;
            m.machineName = "瓦工" + id;
            m.count = 1;
            picked.add(m);
        }
        EventBus.getDefault().post(picked);
        ListView lines = form.findViewById(R.id.gencenter_list);
        // Pressing plus on a row view that getView builds for index 1 raises that row's count from
        // 1 to 2, the labNum 2.0 posted below.
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.material_count_add).performClick();
        form.findViewById(R.id.update_tijiao).performClick();
        // The first submit without a date is refused with this toast; the date is then set and
        // submit pressed again.
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.stopDate_bt)).setText("2026-12-10");
        form.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost(ORDER, "newaddlabour") != null);
        // labexId and labRemark are empty strings because neither was filled in.
        assertEquals("[{\"labId\":\"31\",\"labNum\":\"1.0\",\"labexId\":\"\",\"labRemark\":\"\"},{\"labId\":\"32\",\"labNum\":\"2.0\",\"labexId\":\"\",\"labRemark\":\"\"}]",
                server.lastPost(ORDER, "newaddlabour").params.get("labjson"));
        // The success dialog confirms the post was accepted.
        idleUntil(() -> dialogText().contains("提交成功"));
    }
    @Test
    public void materialDetailsHandBackTheEditedQuantity() {
        // 新增申购页点开一行材料
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PurchaseMaterialDetailsActivity.class)
                .putExtra("status", 0).putExtra("goodsId", 501).putExtra("count", 3.0).putExtra("position", 2)
                .putExtra("projectId", 9).putExtra("createPurchase", 1).putExtra("isAdd", false);
        // Opens an existing row (isAdd false) at position 2 with count 3.0, the path that hands a
        // result back instead of adding a row.
        PurchaseMaterialDetailsActivity details = launch(PurchaseMaterialDetailsActivity.class, open);
        idleUntilCalls(1);

        assertTrue(texts(details.findViewById(android.R.id.content)), texts(details.findViewById(android.R.id.content)).contains("防水涂料"));
        // 960.00 matches the unit price 320.00 handed back below times the passed count 3.0.
        assertEquals("960.00", ((android.widget.TextView) details.findViewById(R.id.total_amount_material_details)).getText().toString());
        ((android.widget.EditText) details.findViewById(R.id.number_material_details_et)).setText("4");
        // Pressing add finishes with result code 25426 and hands back position, new count and unit
        // price, so the caller can update row 2 in place.
        details.findViewById(R.id.added_material_details_bt).performClick();
        Intent back = org.robolectric.Shadows.shadowOf(details).getResultIntent();
        assertEquals(25426, org.robolectric.Shadows.shadowOf(details).getResultCode());
        assertEquals(2, back.getIntExtra("position", 0));
        assertEquals(4.0, back.getDoubleExtra("count", 0), 0.001);
        // The price handed back is the unit price, not 4 x 320.
        assertEquals("320.00", back.getStringExtra("price"));
    }

    @Test
    public void pickedMaterialThatMustBeWholeKeepsItsRoundedQuantity() {
        NewPurchasePagerActivity pager = launch(NewPurchasePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPurchasePagerActivity.class).putExtra("projectId", 101));
        idleUntilCalls(4);
        // 选材页点开一种须取整的材料(isKeepInt 1), 填 2.5 后添加
        server.answer(ORDER, "materialdetailv1", "{\"status\":200,\"data\":{\"id\":501,\"name\":\"防水涂料\",\"salePrice\":320.00,\"isKeepInt\":1}}");
        PurchaseMaterialDetailsActivity details = launch(PurchaseMaterialDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseMaterialDetailsActivity.class)
                .putExtra("status", 0).putExtra("goodsId", 501).putExtra("projectId", 101).putExtra("createPurchase", 1).putExtra("isAdd", true));
        idleUntilCalls(5);
        ((android.widget.EditText) details.findViewById(R.id.number_material_details_et)).setText("2.5");
        // Adding from an isAdd screen puts the row into the pager that is still open.
        details.findViewById(R.id.added_material_details_bt).performClick();
        EventBus.getDefault().post("isCheckDate2026-12-10");
        idleFor(200);

        pager.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost(ORDER, "newadd") != null);
        JSONArray goods = JSON.parseArray(server.lastPost(ORDER, "newadd").params.get("goodsjson"));
        // The 2.5 typed for a whole-quantity material is posted as 3.0.
        assertEquals(3.0, goods.getJSONObject(0).getDoubleValue("goodsNum"), 0);
    }

    @Test
    public void savedRequisitionEditedFromItsDetail() {
        // 新增申购保存后打开的申购单详情(projectId, orderId, state 0)
        Intent saved = new Intent(RuntimeEnvironment.getApplication(), PurchaseMaterialListActivity.class)
                .putExtra("projectId", 101).putExtra("orderId", 401).putExtra("state", 0);
        PurchaseMaterialListActivity detail = launch(PurchaseMaterialListActivity.class, saved);
        // Waits for both the bill number and its status text, so the detail has loaded before the
        // action dialog opens.
        idleUntil(() -> text(detail).contains("单据(SG20261205001)") && text(detail).contains("未领料"));
        detail.findViewById(R.id.all_operation_btn).performClick();
        // With state 0 the action dialog offers the template entry but not creating a purchase
        // order.
        assertTrue(dialogText().contains("材料模板") && !dialogText().contains("生成采购订单"));
        clickInDialog("编辑申购");
        Intent editIntent = nextStarted(detail, NewPurchasePagerEditActivity.class);
        // The edit screen gets order 401 and posts it back as orderId.
        assertEquals(401, editIntent.getIntExtra("orderId", 0));
        NewPurchasePagerEditActivity edit = launch(NewPurchasePagerEditActivity.class, editIntent);
        idleUntil(() -> text(edit).contains("电线") && text(edit).contains("王材料员"));

        edit.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost(ORDER, "editrequestorder") != null);
        StubServer.Call post = server.lastPost(ORDER, "editrequestorder");
        assertEquals("401", post.params.get("orderId"));
        assertEquals(2, JSON.parseArray(post.params.get("goodsjson")).size());
        // 保存后详情重新加载
        idleUntil(() -> server.calls().stream().filter(c -> "getorderdetail".equals(c.action)).count() >= 3);

        // 申购通知（不带 state）打开的已提交申购单：状态取自详情，只可生成采购订单
        server.answer(ORDER, "getorderdetail", "{\"status\":200,\"data\":{\"billNo\":\"SG45\",\"status\":1,\"totalAmount\":\"0\",\"imgList\":[]}}");
        // The getorderdetail answer is replaced only after the earlier detail's reload was
        // awaited, so that detail never sees the submitted bill's data.
        Activity notice = Robolectric.buildActivity(Activity.class).setup().get();
        // The notification entry goes through UtilsManager with a query string carrying orderId 45
        // and projectId 101, and no state extra.
        UtilsManager.getIntentDetails(notice, "10041", 0, "orderId=45&type=1&projectId=101", "DEMO01");
        Intent open = nextStarted(notice, PurchaseMaterialListActivity.class);
        // The project id from the query string reaches the detail Intent.
        assertEquals(101, open.getIntExtra("projectId", 0));
        PurchaseMaterialListActivity submitted = launch(PurchaseMaterialListActivity.class, open);
        idleUntil(() -> text(submitted).contains("单据(SG45)"));
        submitted.findViewById(R.id.all_operation_btn).performClick();
        // For the submitted bill, status 1 in the answer, the dialog drops the edit entry.
        assertTrue(!dialogText().contains("编辑申购"));
        clickInDialog("生成采购订单");
        // The purchase order screen gets order 45 under the extra key "oderId".
        assertEquals(45, nextStarted(submitted, com.mobile.cloudcubic.home.material.purchase.purchase_order.NewPurchaseOrderActivity.class).getIntExtra("oderId", 0));
    }
    /** 申购页取单号失败后点 添加: 不闪退, 也不打开选材页 */
    @Test
    public void addTappedAfterAFailedLoadOpensNothing() {
        // A status 500 answer makes the number load fail.
        server.answer(ORDER, "newload", "{\"status\":500,\"msg\":\"取单号失败\"}");
        NewPurchasePagerActivity pager = launch(NewPurchasePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewPurchasePagerActivity.class).putExtra("projectId", 101));
        idleUntil(() -> server.calls().stream().anyMatch(c -> "newload".equals(c.action)));
        // Waits past the failed load's handling before add is tapped.
        idleFor(300);
        pager.findViewById(R.id.all_operation_btn).performClick();
        // Tapping add after the failure starts no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(pager).getNextStartedActivity());
    }
}
