/*
 * Tests the package (set meal) selection screens against the stub server. These cover the regions
 * and standard items of a package stage, generating a requisition, and barcode scans from the
 * region and package pages. They also cover applying a package, requesting material confirmation,
 * big-category paging, the count field, price type defaults, spec and barcode rows, and the
 * region-sync dialog. Some tests seed the "Cloudcubic_basedata" shared preferences before launch,
 * because the screens read the stage or selection id from there instead of from the Intent.
 * CaptuActivity is built directly and handed a decoded code through handleDecode, so no camera is
 * involved.
 */
package com.mobile.cloudcubic.home.material.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealScanCodeAddToActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardPackageActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.StandardPackageNewActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** F01 套餐选材: 套餐阶段每个区域一页标配材料, 勾选已确认的材料生成申购单; 扫码选材带上真实的选材阶段 */
public class StandardPackageTest extends MaterialsJobSupport {

    @Test
    public void packageRegionsListStandardItemsAndGenerateARequisition() {
        // The extras describe stage 81 in package mode with status 2; the region data must then be
        // requested with region id 601.
        Intent stage = new Intent(RuntimeEnvironment.getApplication(), StandardPackageActivity.class).putExtra("stageId", 81)
                .putExtra("projectId", 101).putExtra("packagename", "精装套餐").putExtra("isPackageIn", 1).putExtra("title", "卫浴阶段")
                .putExtra("status", 2).putExtra("ownerRegionMaterialId", 51);
        StandardPackageActivity pack = launch(StandardPackageActivity.class, stage);
        idleUntil(() -> text(pack).contains("智能马桶") && text(pack).contains("厨房"));
        assertTrue(server.calls().stream().anyMatch(c -> "getpackageregionmaterials".equals(c.action) && "601".equals(c.params.get("id"))));
        // "材料已确认：1" is the confirmed-count line and shows that one item in the reply counts as
        // confirmed.
        assertTrue(text(pack).contains("材料已确认：1"));

        // purchase_tx switches to selection mode; the short idles let each click's UI change
        // settle before the next click.
        pack.findViewById(R.id.purchase_tx).performClick();
        idleFor(100);
        pack.findViewById(R.id.all_chose_linear).performClick();
        idleFor(100);
        pack.findViewById(R.id.generate_subscription_submit_tx).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/newRequestOrder.ashx", "createrequstorder") != null);
        // idstr lists "id|count": item 7101 with count 1.0, the confirmed item picked by
        // select-all; ispackage is 1 because it comes from a package stage.
        assertEquals("7101|1.0", server.lastPost("/newmobilehandle/newRequestOrder.ashx", "createrequstorder").params.get("idstr"));
        assertEquals("1", server.lastPost("/newmobilehandle/newRequestOrder.ashx", "createrequstorder").params.get("ispackage"));
        // The list screen is started only after the requisition reply arrives, so the wait comes
        // before nextStarted and the orderId 120 from that reply.
        idleUntil(() -> shadowOf(pack).peekNextStartedActivity() != null);
        assertEquals(120, nextStarted(pack, PurchaseMaterialListActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void scanToAddCarriesTheRealStage() {
        // The region scan carries no stage extra, so stage 81 stored in preferences is the only
        // source for the stageid that materialdetail must send.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit().putInt("stageId", 81).commit();
        Bundle num = new Bundle();
        num.putInt("num", 3);
        // 区域选材页的扫码选材: 只带区域 id 与套餐类型
        CaptuActivity region = Robolectric.buildActivity(CaptuActivity.class, new Intent().putExtra("data", num)
                .putExtra("id", 601).putExtra("setmealtype", 0).putExtra("projectId", 101)).create().get();
        // handleDecode is fed the barcode directly; the region scan must open material details
        // with that code as goodsId.
        region.handleDecode("6901234567890");
        Intent detail = nextStarted(region, MaterialDetailsActivity.class);
        assertEquals("6901234567890", detail.getStringExtra("goodsId"));
        MaterialDetailsActivity details = launch(MaterialDetailsActivity.class, detail);
        idleUntil(() -> server.calls().stream().anyMatch(c -> "materialdetail".equals(c.action)));
        // The detail query must carry the real stage 81 from preferences and type "ercode" for a
        // scanned code.
        assertTrue(server.calls().stream().anyMatch(c -> "materialdetail".equals(c.action) && "81".equals(c.params.get("stageid"))
                && "ercode".equals(c.params.get("type"))));
        assertNotNull(details);

        // 套餐标配页的扫码: 带阶段与页签
        CaptuActivity meal = Robolectric.buildActivity(CaptuActivity.class, new Intent().putExtra("data", num)
                .putExtra("id", 601).putExtra("stage", 82).putExtra("typeNumber", 1).putExtra("projectId", 101)).create().get();
        // The package scan carries stage 82 and region id 601; the add page must get them as stage
        // and regioninfo.
        meal.handleDecode("6901234567890");
        Intent add = nextStarted(meal, StandardMealScanCodeAddToActivity.class);
        assertEquals(82, add.getIntExtra("stage", 0));
        assertEquals(601, add.getIntExtra("regioninfo", 0));
    }

    @Test
    public void packagePickedFromTheStageMenuIsApplied() {
        // The selection id is stored as the string "51" in preferences; usepackage must send it
        // along with package id 3 of the row that was tapped.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit().putString("ownerRegionMaterialId", "51").commit();
        CheckOwnerMealActivity meals = launch(CheckOwnerMealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckOwnerMealActivity.class).putExtra("projectId", 101));
        idleUntil(() -> text(meals).contains("精装套餐A"));
        ((android.widget.ListView) meals.findViewById(R.id.rows_list)).performItemClick(null, 0, 0);
        // Applying a package asks for confirmation; after "确定" the usepackage call is made and a
        // result dialog is expected.
        clickInDialog("确定");
        idleUntil(() -> server.calls().stream().anyMatch(c -> "usepackage".equals(c.action)));
        assertTrue(server.calls().stream().anyMatch(c -> "usepackage".equals(c.action) && "3".equals(c.params.get("packageId"))
                && "51".equals(c.params.get("ownerRegionMaterialId"))));
        assertNotNull(ShadowDialog.getLatestDialog());

        // 材料确认申请: 勾选未确认的阶段提交
        OwnerMaterialConfirmDeatilsActivity confirm = launch(OwnerMaterialConfirmDeatilsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OwnerMaterialConfirmDeatilsActivity.class).putExtra("projectId", 101).putExtra("totalAmount", "15800.0").putExtra("totalRegion", "3.0"));
        // The confirm page is launched with totals as strings, "15800.0" and "3.0", matching the
        // extras it receives from the stage page.
        android.widget.ListView stages = confirm.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(stages).contains("主卫"));
        // getView(0) builds the first row directly, and clicking its arrow icon ticks that stage;
        // submit must then send stageIds 81.
        stages.getAdapter().getView(0, null, stages).findViewById(R.id.id_arrows_icon).performClick();
        confirm.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "confirmapply") != null);
        assertEquals("81", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "confirmapply").params.get("stageIds"));
    }

    @Test
    public void bigCategoryPackagePagesByCategory() {
        StandardPackageNewActivity pack = launch(StandardPackageNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StandardPackageNewActivity.class).putExtra("stageId", 81).putExtra("projectId", 101).putExtra("isPackageIn", 0).putExtra("title", "卫浴阶段"));
        idleUntil(() -> text(pack).contains("花洒套装"));
        // The action name is compared ignoring case; the region list must be asked for
        // big-category mode, and the items requested with bigCategory 601.
        assertTrue(server.calls().stream().anyMatch(c -> "chonsedRegionListnew".equalsIgnoreCase(c.action) && "1".equals(c.params.get("isBigcategory"))));
        assertTrue(server.calls().stream().anyMatch(c -> "getpackageregionmaterialsv1".equals(c.action) && "601".equals(c.params.get("bigCategory"))));
    }

    /** 标配材料详情: 清空实际数量再输入 5, 数量框即为 5 (清空后不被写回 1) */
    @Test
    public void clearedCountTakesTheTypedNumber() {
        com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity detail = launch(com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity.class)
                        .putExtra("projectId", 101).putExtra("regionmaterilid", 901).putExtra("stage", 81));
        android.widget.EditText count = detail.findViewById(R.id.material_number);
        count.setText("");
        // setText does not fire focus events, so the listener is called by hand to run its
        // on-focus logic on the empty field; after append, "5" means it did not put back a 1
        // (which would read "15").
        count.getOnFocusChangeListener().onFocusChange(count, true);
        count.append("5");
        assertEquals("5", count.getText().toString());
    }

    /** 添加材料, 后台默认增项价: 提交的总价按增项价计算 */
    @Test
    public void addOnPriceDefaultIsUsedForTheTotal() {
        // The reply has isShowPricetype 2, xPrice 100, zPrice 120 and number 2; the post is
        // expected to use pricetype 1 and total 120 × 2 = 240.0, not 100 × 2 = 200.0.
        server.answer("/mobilehandle/materialcategory/clientchosematerial.ashx", "materialdetail",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"id\":7101,\"name\":\"智能马桶\",\"salePrice\":100,\"number\":2,"
                        + "\"isShowPricetype\":2,\"xPrice\":100,\"zPrice\":120}}");
        Bundle extras = new Bundle();
        extras.putBoolean("isAdd", true);
        extras.putString("goodsId", "7101");
        MaterialDetailsActivity details = launch(MaterialDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaterialDetailsActivity.class).putExtras(extras).putExtra("projectId", 101));
        idleUntil(() -> text(details).contains("智能马桶"));
        details.findViewById(R.id.added_material_details_bt).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "addregionmaterial") != null);
        assertEquals("1", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "addregionmaterial").params.get("pricetype"));
        assertEquals("240.0", server.lastPost("/mobileHandle/materialcategory/clientchosematerial.ashx", "addregionmaterial").params.get("totalAmount"));
    }

    /** 材料详情: 规格一行显示规格, 条形码一行显示条形码 */
    @Test
    public void specAndBarcodeShowInTheirOwnRows() {
        // The reply fills only spec and barCode, so each row must show its own field and not the
        // other one.
        server.answer("/mobilehandle/materialcategory/clientchosematerial.ashx", "materialdetail",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"id\":7101,\"name\":\"智能马桶\",\"spec\":\"400坑距\",\"barCode\":\"6901234567890\"}}");
        MaterialDetailsActivity details = launch(MaterialDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaterialDetailsActivity.class).putExtra("goodsId", "7101").putExtra("projectId", 101));
        idleUntil(() -> text(details).contains("智能马桶"));
        assertEquals("400坑距", ((android.widget.TextView) details.findViewById(R.id.spec_material_details)).getText().toString());
        assertEquals("6901234567890", ((android.widget.TextView) details.findViewById(R.id.barcode_material_details)).getText().toString());
    }

    /** 确认标配材料时后台要先选同步区域(503): 区域框里下拉刷新后, 刷新状态随即结束 */
    @Test
    public void regionSyncDialogRefreshEnds() throws Exception {
        // Status 503 with a list of rows makes the confirm step open a dialog for choosing the
        // sync region, here "客厅".
        server.answer("/mobileHandle/materialcategory/clientchosematerial.ashx", "confirmregionmaterial",
                "{\"status\":503,\"msg\":\"\",\"data\":{\"rows\":[{\"id\":3,\"name\":\"客厅\"}]}}");
        com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity detail = launch(com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealDetailActivity.class)
                        .putExtra("projectId", 101).putExtra("regionmaterilid", 901).putExtra("stage", 81));
        ((android.widget.EditText) detail.findViewById(R.id.material_number)).setText("2");
        detail.findViewById(R.id.tv_check).performClick();
        idleUntil(() -> dialogText().contains("客厅"));
        com.handmark.pulltorefresh.library.PullToRefreshScrollView areas = ShadowDialog.getLatestDialog().findViewById(R.id.pullScrollview);
        // Refreshing is set to false first, and then the pull helper simulates a pull; afterwards
        // the control must not be left refreshing.
        areas.setRefreshing(false);
        pull(areas, false);
        assertEquals(false, areas.isRefreshing());
    }
}
