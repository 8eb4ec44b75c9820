/*
 * Walks the consumption bill flow in order. The list screen requests and shows the bills, and a
 * clicked bill's details request carries its id. The edit screen, opened from the details with
 * that id, posts the loaded lines back on save. Each step reads the server's recorded calls by
 * position, so the order of requests is part of what is tested. Two further tests cover adding a
 * tax rate through a dialog, and the pull-down refresh dropping the current search keyword.
 */
package com.mobile.cloudcubic.home.material.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.labor_purchase.NewChoseTaxTateActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F06 消耗单: 模块 1080600 打开消耗单列表, 点开一单看到消耗明细, 未提交的单据可编辑后保存 */
public class ConsumptionListTest extends MaterialsJobSupport {

    @Test
    public void billListedAndDetailsShowLines() {
        // A null intent is enough here, because the list screen is launched without arguments.
        ConsumptionListActivity activity = launch(ConsumptionListActivity.class, null);
        idleUntilCalls(1);
        // The first recorded call must be the list request, since later steps index the calls by
        // position.
        assertEquals("list", server.calls().get(0).action);
        ListView list = activity.findViewById(R.id.gencenter_list);
        assertTrue(rows(list).contains("XH20261203001"));

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsumptionListSDetailsActivity.class.getName(), next.getComponent().getClassName());

        ConsumptionListSDetailsActivity details = launch(ConsumptionListSDetailsActivity.class, next);
        idleUntilCalls(2);
        // The second call is the details request, carrying the clicked bill's id "71".
        assertEquals("71", server.calls().get(1).params.get("id"));
        String shown = rows((ListView) details.findViewById(R.id.gencenter_list));
        // Checks the line name, the unit label with its full-width colon, the price with two
        // decimals, and the quantity prefixed by "X".
        assertTrue(shown, shown.contains("水电开槽") && shown.contains("单位：米") && shown.contains("¥ 50.00") && shown.contains("X12"));

        details.findViewById(R.id.all_operation_btn).performClick();
        Intent edit = nextStarted(details, NewConsumptionListEditActivity.class);
        // The edit screen receives the bill id as a plain int extra, not inside a "data" bundle.
        assertEquals(71, edit.getIntExtra("detailsId", 0));
        NewConsumptionListEditActivity form = launch(NewConsumptionListEditActivity.class, edit);
        // Submit only after the form shows the loaded bill, so that the loaded lines are what gets
        // posted.
        idleUntil(() -> text(form).contains("刘工长班组"));
        form.findViewById(R.id.update_tijiao).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/LaborExpendHandler.ashx", "edit") != null);
        java.util.Map<String, String> sent = server.lastPost("/newmobilehandle/LaborExpendHandler.ashx", "edit").params;
        assertEquals("71", sent.get("id"));
        // The quantity shown as X12 is posted inside the json parameter as the string "12.0".
        assertTrue(sent.get("json"), sent.get("json").contains("\"num\":\"12.0\""));
    }

    /** 劳务订购选税率: 空税率不能新增, 填写后新增税率并重载列表 */
    @Test
    public void labourPurchaseTaxRateIsAdded() {
        NewChoseTaxTateActivity rates = launch(NewChoseTaxTateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewChoseTaxTateActivity.class).putExtra("projectId", 101));
        rates.findViewById(R.id.all_operation_btn).performClick();
        // The add button opens a dialog. Its buttons are found by their text, and its input field
        // by id.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, "确定").performClick();
        // With an empty field, pressing the confirm button must only show this toast.
        assertEquals("请输入税率", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.material_tax_rate)).setText("9");
        find(dialog, "确定").performClick();
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the AddTaxRate request must carry exactly the entered text "9".
        assertEquals("9", server.calls().stream().filter(c -> "AddTaxRate".equals(c.action)).findFirst().get().params.get("taxRate"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullDownDropsSearchTerm() throws Exception {
        ConsumptionListActivity activity = launch(ConsumptionListActivity.class, null);
        idleUntilCalls(1);
        ((SearchView) activity.findViewById(R.id.search_view)).setIntoSearch("水电");
        idleUntilCalls(2);
        // Here false is the pull-down refresh. The third request must carry an empty keyWord, so
        // the search term is dropped.
        pull(activity.findViewById(R.id.pullScrollview), false);
        idleUntilCalls(3);
        assertEquals("", server.calls().get(2).params.get("keyWord"));
    }
}
