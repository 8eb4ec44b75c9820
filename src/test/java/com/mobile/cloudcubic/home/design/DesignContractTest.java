/*
 * Covers the contract page of the design summary and the screens reached from it: creating a
 * contract through a type-specific form, the contract detail tabs, and editing receivables and
 * sub-package payment plans. Each flow builds an activity, polls with idleUntil until server data
 * shows, clicks, and builds the next activity from the Intent captured by getNextStartedActivity
 * or nextStarted. Posts are read back with server.lastPost, and several assertions compare the
 * exact pipe- and comma-separated strings the plan screens send. The private shown helper finds
 * the visible copy of a control across the detail pager's attached pages.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.subpackage.CreatedSubPackagePaymentPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.subpackage.EditSubPackagePaymentPlanNewActivity;
import com.mobile.cloudcubic.home.design.details.contract.news.ContractDefinedDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.news.CreatedContractDefinedAddActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** D06 设计汇总的合同页：显示项目合同，按合同类型录入新合同并提交 */
public class DesignContractTest extends CustomersTestBase {

    @Test
    public void contractTabShowsContractsAndANewContractIsPosted() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("isContractIntent", 1)).setup().get();
        // isContractIntent 1 opens the summary on pager page 4.
        assertEquals(4, DesignSummaryActivity.mPager.getCurrentItem());
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("翠湖花园设计合同");
        });

        summary.findViewById(R.id.contract_submit_tx).performClick();
        // The create button offers contract kinds in a dialog. Choosing 创建设计合同 launches the add
        // screen with type 2.
        clickInDialog("创建设计合同");
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(CreatedContractDefinedAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));

        CreatedContractDefinedAddActivity add = Robolectric.buildActivity(CreatedContractDefinedAddActivity.class, next).setup().get();
        RecyclerView fields = add.findViewById(R.id.customer_info_recycler);
        idleUntil(() -> {
            layout(add);
            // The add form's rows are loaded for type 2. Two rows are expected: the first takes
            // the name, the second the price.
            return fields.getChildCount() == 2;
        });
        ((EditText) fields.getChildAt(0).findViewById(R.id.input_edit)).setText("翠湖花园施工图设计合同");
        ((EditText) fields.getChildAt(1).findViewById(R.id.input_edit)).setText("26000");
        // The typed values are not posted as separate parameters. They are packed into a JSON
        // string under the json key, so that string is parsed before asserting, while projectId
        // stays a plain parameter.
        add.findViewById(R.id.customer_add_btn).performClick();

        String path = "/newmobilehandle/ContractManagementNew.ashx";
        idleUntil(() -> server.lastPost(path, "add") != null);
        JSONObject json = JSON.parseObject(server.lastPost(path, "add").params.get("json"));
        assertEquals("翠湖花园施工图设计合同", json.getString("name"));
        assertEquals("26000", json.getString("price"));
        assertEquals("101", server.lastPost(path, "add").params.get("projectId"));
    }

    /** 合同行打开合同详情：合同信息（载入合同的字段）/ 收款计划 两个页签，切页时页签下划线随之移动 */
    @Test
    public void contractRowOpensTheDetailTabs() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("isContractIntent", 1)).setup().get();
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("翠湖花园设计合同");
        });
        ListView contracts = summary.findViewById(R.id.gencenter_list);
        // Position 0 is the design contract, which opens ContractDefinedDetailsActivity with id
        // 71.
        contracts.performItemClick(null, 0, 0);
        Intent open = nextStarted(summary, ContractDefinedDetailsActivity.class);
        assertEquals(71, open.getIntExtra("id", 0));

        ContractDefinedDetailsActivity detail = Robolectric.buildActivity(ContractDefinedDetailsActivity.class, open).setup().get();
        // Waits first for the tab labels, then for the contract number HT-2026-071 from the loaded
        // contract fields on the first page.
        idleUntil(() -> text(detail.findViewById(R.id.home_toptab_linear)).contains("收款计划"));
        idleUntil(() -> text(detail.findViewById(R.id.approval_tab_viewpage)).contains("HT-2026-071"));
        ((ViewPager) detail.findViewById(R.id.approval_tab_viewpage)).setCurrentItem(1, false);
        // A short idle gives the tab underline time to follow the page change before its layout
        // params are read.
        idleFor(100);
        RelativeLayout.LayoutParams line = (RelativeLayout.LayoutParams) detail.findViewById(R.id.approval_tabline).getLayoutParams();
        assertTrue(line.width > 0);
        // At index 1 the underline's leftMargin equals one width, so a width of 300 gives a margin
        // of 300. A width of 0 would pass that equality trivially, which is why width > 0 is
        // checked first.
        assertEquals(line.width, line.leftMargin);

        // 收款计划页显示已有计划，“编辑”载入计划后保存到 addpaymentplanv1
        idleUntil(() -> shown(detail.findViewById(R.id.approval_tab_viewpage), R.id.measure_edit_linear) != null);
        // shown picks the edit control on the visible receivables page, not a copy on another
        // attached page.
        shown(detail.findViewById(R.id.approval_tab_viewpage), R.id.measure_edit_linear).performClick();
        EditReceivablesPlanActivity edit = Robolectric.buildActivity(EditReceivablesPlanActivity.class,
                nextStarted(detail, EditReceivablesPlanActivity.class)).setup().get();
        // Waits for the second plan row's name, then saves the plan unchanged.
        idleUntil(() -> text(edit).contains("效果图费"));
        edit.findViewById(R.id.save_collection_plan_tx).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/ContractManagement.ashx", "addpaymentplanv1") != null);
        // The loaded plan is posted back as name|amount|0|remark per row, with rows joined by
        // commas. Here that is 设计费 15000 with no remark, then 效果图费 5000 with remark 含三张效果图.
        assertEquals("设计费|15000|0|,效果图费|5000|0|含三张效果图",
                server.lastPost("/newmobilehandle/ContractManagement.ashx", "addpaymentplanv1").params.get("coststructure"));
    }

    /** 十期的收款计划也能载入编辑并保存全部十期 */
    @Test
    public void receivablesPlanWithTenPeriodsLoadsAndSaves() {
        // Builds ten plan rows with ids 311 to 320, each at 10% and 2000, which together make the
        // 20000 total.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":").append(310 + i).append(",\"payName\":\"第").append(i)
                    .append("期\",\"remark\":\"\",\"primeCostScale\":\"10%\",\"totalPrimeCost\":\"2000\",\"totalIndirectCost\":\"0\",\"totalAmount\":\"2000\",\"isShowFuKuanBtn\":0}");
        }
        // Registered before the screen is built so its plan request gets the ten-row answer.
        // payNumber 10 matches the row count.
        server.answer("/newmobilehandle/ContractManagement.ashx", "payplandetailv1", "{\"status\":200,\"msg\":\"\",\"data\":{\"totalAmount\":\"20000\",\"payNumber\":10,"
                + "\"totalFQ\":\"20000\",\"totalGD\":\"0\",\"contractStatus\":0,\"gatheringRows\":[{\"id\":301,\"name\":\"设计费\",\"amount\":\"20000\",\"remark\":\"\",\"str\":\"分期收款\",\"number\":0}],"
                + "\"detailrows\":[" + rows + "]}}");
        EditReceivablesPlanActivity edit = Robolectric.buildActivity(EditReceivablesPlanActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("id", 71).putExtra("type", 2).putExtra("totalAmount", "20000")).setup().get();
        idleUntil(() -> {
            layout(edit);
            // 第10期 is the last row, so seeing its text means the whole plan has loaded.
            return text(edit).contains("第10期");
        });
        edit.findViewById(R.id.save_collection_plan_tx).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/ContractManagement.ashx", "addpaymentplanv1") != null);
        // primecostscalestr holds one comma-separated entry per period, so ten rows give ten
        // parts.
        assertEquals(10, server.lastPost("/newmobilehandle/ContractManagement.ashx", "addpaymentplanv1")
                .params.get("primecostscalestr").split(",").length);
    }

    /** 分包合同行打开合同详情的付款计划页，“编辑”载入付款计划与期数后保存到 addfukuanplan */
    @Test
    public void subPackageContractEditsItsPaymentPlan() {
        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("isContractIntent", 1)).setup().get();
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("翠湖花园水电分包合同");
        });
        ((ListView) summary.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // Position 1 is the sub-package contract, which opens DesignContractDetailsActivity rather
        // than the defined-contract detail.
        DesignContractDetailsActivity detail = Robolectric.buildActivity(DesignContractDetailsActivity.class,
                nextStarted(summary, DesignContractDetailsActivity.class)).setup().get();
        idleUntil(() -> text(detail.findViewById(R.id.home_toptab_linear)).contains("付款计划"));
        // For this contract the scrolling tab bar is visible.
        assertTrue(detail.findViewById(R.id.home_toptab_scroll).isShown());
        ((ViewPager) detail.findViewById(R.id.approval_tab_viewpage)).setCurrentItem(1, false);
        // Page 1 holds the payment plan, and its edit control is waited for through shown.
        idleUntil(() -> shown(detail.findViewById(R.id.approval_tab_viewpage), R.id.measure_edit_linear) != null);
        shown(detail.findViewById(R.id.approval_tab_viewpage), R.id.measure_edit_linear).performClick();
        EditSubPackagePaymentPlanNewActivity edit = Robolectric.buildActivity(EditSubPackagePaymentPlanNewActivity.class,
                nextStarted(detail, EditSubPackagePaymentPlanNewActivity.class)).setup().get();
        // 水电辅材 is the second cost row, so seeing it means the loaded plan is on screen.
        idleUntil(() -> text(edit).contains("水电辅材"));
        edit.findViewById(R.id.save_collection_plan_tx).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/ContractManagement.ashx", "addfukuanplan") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/ContractManagement.ashx", "addfukuanplan");
        // Cost rows post as name|amount|0|remark. The two amounts, 18000 and 12000, total 30000.
        assertEquals("水电人工|18000|0|,水电辅材|12000|0|", post.params.get("coststructure"));
        // Each period posts as percentage|remark|amount, so 50.0% of 30000 gives 15000.0 for each
        // of the two periods.
        assertEquals("50.0|进场付|15000.0,50.0|验收后付|15000.0", post.params.get("primecostscalestr"));
    }

    /** 付款计划里改过的费用名称与备注，删掉后面一行后仍在 */
    @Test
    public void subPackagePlanKeepsTypedCostNameWhenARowIsDeleted() {
        // Opened directly for contract 72 with type 4. The text 20000 signals that the contract
        // data has loaded.
        CreatedSubPackagePaymentPlanActivity plan = Robolectric.buildActivity(CreatedSubPackagePaymentPlanActivity.class,
                new Intent().putExtra("projectId", 101).putExtra("id", 72).putExtra("type", 4)).setup().get();
        idleUntil(() -> text(plan).contains("20000"));
        // Adds a second row. The layout call then creates the list's child views so both rows can
        // be reached by index.
        plan.findViewById(R.id.add_node_linear).performClick();
        layout(plan);
        ListView rows = plan.findViewById(R.id.child_list);
        ((EditText) rows.getChildAt(0).findViewById(R.id.rece_name_edit)).setText("水电人工");
        ((EditText) rows.getChildAt(0).findViewById(R.id.cost_remarks_edit)).setText("进场付");
        // Deleting row 1 makes the list rebind, and the text typed into row 0 must survive that.
        rows.getChildAt(1).findViewById(R.id.delete_view).performClick();
        // Lays out again so the child count reflects the deletion.
        layout(plan);
        assertEquals(1, rows.getChildCount());
        assertEquals("水电人工", ((EditText) rows.getChildAt(0).findViewById(R.id.rece_name_edit)).getText().toString());
        assertEquals("进场付", ((EditText) rows.getChildAt(0).findViewById(R.id.cost_remarks_edit)).getText().toString());
    }

    /** 合同详情各页中正在显示的那个 id 控件 */
    private static View shown(ViewGroup pager, int id) {
        // The pager keeps neighbouring pages attached as children, so the same id can exist on
        // several pages. isShown keeps only the one on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        // Returns null until a visible page holds the id, which is what the idleUntil polls wait
        // on.
        return null;
    }
}
