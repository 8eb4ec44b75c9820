/*
 * Tests dispatch management. The list activity fetches its tabs and then the projects of the first
 * tab, and a row opens the dispatch detail. The detail's internal-control page edits and saves
 * labour rows. Contract creation, contract editing, internal-control import and payment-plan rows
 * are checked for validation and for not crashing. With pack type 13 set by the helper below, the
 * detail routes contract creation, editing and auditing to alternate forms. The After hook resets
 * the pack type, which is global, to 0.
 */
package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StubServer;

/** E10 派工管理: 模块 1030200 打开的派工列表, 先取标签, 再按第一个标签取派工项目 */
public class WorkManagementListTest extends MaterialsJobSupport {

    @Test
    public void dispatchListShowsProjectsOfFirstTab() {
        // The activity gets only a title extra. Its first two requests must be getpietab and then
        // newpiesingleinfo, the latter with tabIndex "2", taken from the first returned tab.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WorkManagementListActivity.class)
                .putExtra("title", "工长管理");
        WorkManagementListActivity activity = launch(WorkManagementListActivity.class, start);
        idleUntilCalls(2);

        assertEquals("getpietab", server.calls().get(0).action);
        assertEquals("newpiesingleinfo", server.calls().get(1).action);
        assertEquals("2", server.calls().get(1).params.get("tabIndex"));
        ListView list = activity.findViewById(R.id.gencenter_list);
        assertTrue(rows(list).contains("阳光花园3栋1201"));

        // Row 0 must open WorkMangementDetailsActivity with projectId 101.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkMangementDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("projectId", 0));
    }

    /** 派工详情的内控设置页：载入人工内控，添加一行工种并保存（savenk） */
    @Test
    public void internalControlTabSavesItsLabourRows() {
        WorkMangementDetailsActivity detail = launch(WorkMangementDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkMangementDetailsActivity.class).putExtra("projectId", 101));
        // The test waits until the tab labels include the internal-control tab, then moves the
        // pager to index 2 without animation.
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("内控设置"));
        ((ViewPager) detail.findViewById(R.id.approval_tab_viewpage)).setCurrentItem(2, false);
        ViewGroup pager = detail.findViewById(R.id.approval_tab_viewpage);
        View[] page = new View[1];
        // The pager holds several pages as children, so the internal-control page is found by
        // looking for a child whose add_node_linear is shown. The one-element array lets the
        // lambda hand the match back out.
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).findViewById(R.id.add_node_linear) != null && pager.getChildAt(i).findViewById(R.id.add_node_linear).isShown()) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        ListView rows = page[0].findViewById(R.id.child_list);
        assertTrue(rows(rows).contains("泥瓦工"));
        // A row is added, then measure and layout are forced at 1080 by 5000, so the list creates
        // child views for all three rows and getChildAt can reach rows 0 to 2.
        page[0].findViewById(R.id.add_node_linear).performClick();
        detail.getWindow().getDecorView().measure(0, 0);
        detail.getWindow().getDecorView().layout(0, 0, 1080, 5000);
        // 新行与已有行各填限额、总额、备注; 空限额按 "0" 提交
        String[][] typed = {{"21000", "21000", "加急"}, {"", "16000", ""}, {"6000", "6500", "含开槽布管"}};
        // Each row of typed holds limit, total and remark, in the same order as these fields.
        // rece_name_edit holds the limit here, since the savenk checks read it back as limitprice.
        int[] fields = {R.id.rece_name_edit, R.id.rece_money_edit, R.id.remark_edit};
        for (int r = 0; r < 3; r++) {
            for (int f = 0; f < 3; f++) {
                ((EditText) rows.getChildAt(r).findViewById(fields[f])).setText(typed[r][f]);
                // The main looper is drained after every field, so any work posted by an edit runs
                // before the next field is typed.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // 保存前重绘: 行按列表重新绑定, 输入仍在
        detail.getWindow().getDecorView().measure(0, 0);
        detail.getWindow().getDecorView().layout(0, 0, 1080, 5000);
        // After the second layout rebinds the rows, row 2's limit and row 0's remark must still
        // show what was typed, so the values have to be kept outside the views themselves.
        assertEquals("6000", ((EditText) rows.getChildAt(2).findViewById(R.id.rece_name_edit)).getText().toString());
        assertEquals("加急", ((EditText) rows.getChildAt(0).findViewById(R.id.remark_edit)).getText().toString());
        page[0].findViewById(R.id.measure_edit_linear).performClick();
        // On this page measure_edit_linear saves, posting savenk with all rows as a JSON array in
        // limitstr.
        idleUntil(() -> server.lastPost(DETAIL, "savenk") != null);
        String limits = server.lastPost(DETAIL, "savenk").params.get("limitstr");
        JSONArray sent = JSON.parseArray(limits);
        for (int r = 0; r < 3; r++) {
            // Row 1 was left with an empty limit, so its limitprice must be "0", while totals and
            // remarks must match exactly. The raw limitstr is used as the failure message.
            assertEquals(limits, typed[r][0].isEmpty() ? "0" : typed[r][0], sent.getJSONObject(r).getString("limitprice"));
            assertEquals(limits, typed[r][1], sent.getJSONObject(r).getString("totalPrice"));
            assertEquals(limits, typed[r][2], sent.getJSONObject(r).getString("remark"));
        }
        // stockDetail is checked only on row 1, where it must be 12 even though that row's limit
        // was blank.
        assertEquals(12, sent.getJSONObject(1).getIntValue("stockDetail"));
    }

    /** 派工合同“保存并创建付款计划”与“保存”一样，补充事项未填不提交 */
    @Test
    public void saveWithPaymentPlanNeedsTheRemark() {
        // The contract form receives project, manager flag, plan days, subcontract amount and
        // duration bounds. The test waits until the view with that fixed numeric id exists before
        // saving.
        CreatedWorkersActivity create = launch(CreatedWorkersActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreatedWorkersActivity.class)
                .putExtra("projectId", 101).putExtra("isManager", 1).putExtra("planDay", 60).putExtra("fenbao", "80000")
                .putExtra("durationStart", "2026-12-01").putExtra("durationEnd", "2027-01-29"));
        idleUntil(() -> create.findViewById(100001049) != null);
        // Saving with the supplementary notes empty must stop at the 请输入补充事项 toast.
        create.findViewById(R.id.contractsave_btn).performClick();
        assertEquals("请输入补充事项", ShadowToast.getTextOfLatestToast());
    }

    /** 添加内控设置：引入的预算人工金额带千分位，合计照样算出 */
    @Test
    public void importedBudgetWithThousandsSeparatorsIsTotalled() {
        CreatedInternalControlActivity create = launch(CreatedInternalControlActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreatedInternalControlActivity.class)
                .putExtra("projectId", 101).putExtra("totalAmount", "1000"));
        // onSuccess is called directly with request code 0x165 and amounts that use thousands
        // separators. The money field must show 1200.50, that is "1,200.50" with the comma
        // removed.
        create.onSuccess("{\"status\":200,\"data\":{\"rows\":[{\"id\":1,\"stockInfo\":12,\"name\":\"泥瓦工\",\"totalPrice\":\"1,200.50\",\"limitPrice\":\"1,000\"}]}}", 0x165);
        assertEquals("1200.50", ((EditText) create.findViewById(R.id.rece_money_edit)).getText().toString());
    }

    /** 修改派工合同：计划天数超出整数范围时，日期广播被忽略而不崩溃 */
    @Test
    public void editWithOversizePlanDaysKeepsRunning() {
        EditWorkersActivity edit = launch(EditWorkersActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditWorkersActivity.class)
                .putExtra("projectId", 101).putExtra("isManager", 1));
        idleUntil(() -> edit.findViewById(100001042) != null);
        ((EditText) edit.findViewById(100001042)).setText("99999999999");
        // The plan-days field holds 99999999999, which is above Integer.MAX_VALUE (2147483647).
        // After the WorkReceiver broadcast is delivered and the looper drained, the activity must
        // not be finishing.
        edit.sendBroadcast(new Intent("WorkReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!edit.isFinishing());
    }

    /** 付款计划里改过的费用名称与备注，删掉后面一行后仍在 */
    @Test
    public void paymentPlanKeepsTypedCostNameWhenARowIsDeleted() {
        CreatedWorkersReceivablesPlanActivity plan = launch(CreatedWorkersReceivablesPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreatedWorkersReceivablesPlanActivity.class).putExtra("projectId", 101));
        idleUntilCalls(2);
        // After the initial two calls, one row is added and layout is forced so both rows have
        // child views. Row 0 is then typed into, and row 1 is deleted.
        plan.findViewById(R.id.add_node_linear).performClick();
        plan.getWindow().getDecorView().measure(0, 0);
        plan.getWindow().getDecorView().layout(0, 0, 1080, 5000);
        ListView rows = plan.findViewById(R.id.child_list);
        ((EditText) rows.getChildAt(0).findViewById(R.id.rece_name_edit)).setText("水电人工");
        ((EditText) rows.getChildAt(0).findViewById(R.id.cost_remarks_edit)).setText("进场付");
        rows.getChildAt(1).findViewById(R.id.delete_view).performClick();
        plan.getWindow().getDecorView().measure(0, 0);
        plan.getWindow().getDecorView().layout(0, 0, 1080, 5000);
        // After the delete and a fresh layout, exactly one row must remain, still showing the
        // typed cost name and remark, so the text must survive the adapter rebinding.
        assertEquals(1, rows.getChildCount());
        assertEquals("水电人工", ((EditText) rows.getChildAt(0).findViewById(R.id.rece_name_edit)).getText().toString());
        assertEquals("进场付", ((EditText) rows.getChildAt(0).findViewById(R.id.cost_remarks_edit)).getText().toString());
    }

    @After
    public void backToThisBuild() {
        ProjectDisUtils.setAppPackType(0);
    }

    /**
     * Dispatch detail endpoint, against which the list, savenk and audit actions are matched.
     */
    private static final String DETAIL = "/mobileHandle/myproject/mypiesingleinfodetail.ashx";

    /** 派工详情（列表传入 projectId），合同状态由 status 给出 */
    private WorkMangementDetailsActivity haierDetail(String status) throws Exception {
        // Switches to pack type 13 and loads the list response from the data file. It swaps that
        // response's "status":0, for the given status so the detail shows a contract in that
        // state, and returns once the project address is on screen.
        ProjectDisUtils.setAppPackType(13);
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/mobilehandle/myproject/mypiesingleinfodetail.ashx/list.json")), StandardCharsets.UTF_8);
        // Only the exact text "status":0, is replaced, so the data file must contain it for the
        // given status to take effect.
        server.answer(DETAIL, "list", json.replace("\"status\":0,", "\"status\":" + status + ","));
        WorkMangementDetailsActivity detail = launch(WorkMangementDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkMangementDetailsActivity.class).putExtra("projectId", 101));
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("阳光花园3栋1201"));
        return detail;
    }

    /** 海尔版：未创建的派工合同由海尔版创建页建立，项目人员取自 getprojectuser，存到海尔接口 */
    @Test
    public void haierContractIsCreatedOnTheHaierForm() throws Exception {
        // Status -1 puts the detail in the not-created state. There, create_workers_tx must open
        // the alternate create form with project 101 and 60 plan days.
        WorkMangementDetailsActivity detail = haierDetail("-1");
        detail.findViewById(R.id.create_workers_tx).performClick();
        Intent open = nextStarted(detail, HaierCreatedWorkersActivity.class);
        assertEquals(101, open.getIntExtra("projectId", 0));
        assertEquals(60, open.getIntExtra("planDay", 0));

        HaierCreatedWorkersActivity create = launch(HaierCreatedWorkersActivity.class, open);
        idleUntil(() -> texts(create.getWindow().getDecorView()).contains("孙空调"));
        create.findViewById(R.id.all_operation_btn).performClick();
        // The add post must carry the project, the plan days, the staff ids loaded for the project
        // (gcId 31, designer 32) and the start date from the loaded data.
        idleUntil(() -> server.lastPost("/haier/pieSingle.ashx", "add") != null);
        StubServer.Call post = server.lastPost("/haier/pieSingle.ashx", "add");
        assertEquals("101", post.params.get("projectId"));
        assertEquals("60", post.params.get("planday"));
        assertEquals("31", post.params.get("gcId"));
        assertEquals("32", post.params.get("designer"));
        assertEquals("2026-12-01", post.params.get("beginDatTime"));
    }

    /** 海尔版：中央空调与地暖工程师各按自己的角色提交（kongtiao / dinuan） */
    @Test
    public void haierEngineersAreSavedUnderTheirOwnRoles() throws Exception {
        WorkMangementDetailsActivity detail = haierDetail("-1");
        detail.findViewById(R.id.create_workers_tx).performClick();
        HaierCreatedWorkersActivity create = launch(HaierCreatedWorkersActivity.class, nextStarted(detail, HaierCreatedWorkersActivity.class));
        idleUntil(() -> texts(create.getWindow().getDecorView()).contains("钱地暖"));
        create.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/haier/pieSingle.ashx", "add") != null);
        // Each engineer role has its own parameter, so ids 33 and 34 must arrive under kongtiao
        // and dinuan respectively, not merged into one field.
        assertEquals("33", server.lastPost("/haier/pieSingle.ashx", "add").params.get("kongtiao"));
        assertEquals("34", server.lastPost("/haier/pieSingle.ashx", "add").params.get("dinuan"));
    }

    /** 海尔版：待审批的合同在海尔版编辑页修改，存到海尔接口 */
    @Test
    public void haierContractIsEditedOnTheHaierForm() throws Exception {
        // Status 0 gives a contract awaiting approval. Here measure_edit_linear opens the
        // alternate edit form, which must be prefilled with the existing contract text before that
        // text is changed.
        WorkMangementDetailsActivity detail = haierDetail("0");
        detail.findViewById(R.id.measure_edit_linear).performClick();
        HaierEditWorkersActivity edit = launch(HaierEditWorkersActivity.class, nextStarted(detail, HaierEditWorkersActivity.class));
        idleUntil(() -> "水电先行".equals(((EditText) edit.findViewById(R.id.input_contact)).getText().toString()));
        ((EditText) edit.findViewById(R.id.input_contact)).setText("水电先行，周末不施工");
        edit.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/haier/pieSingle.ashx", "edit") != null);
        StubServer.Call post = server.lastPost("/haier/pieSingle.ashx", "edit");
        assertEquals("101", post.params.get("projectId"));
        assertEquals("水电先行，周末不施工", post.params.get("contract"));
        assertEquals("32", post.params.get("designer"));
    }

    /** 海尔版：待审核的合同，审批（驳回）与审核各自填写意见，意见随审核提交 */
    @Test
    public void haierContractIsAuditedWithAnOpinion() throws Exception {
        // With status 1, measure_more_linear opens the opinion screen as typeId 1 (reject) and
        // measure_examine_linear opens it as typeId 2 (audit). Only the audit one is completed
        // here.
        WorkMangementDetailsActivity detail = haierDetail("1");
        detail.findViewById(R.id.measure_more_linear).performClick();
        assertEquals(1, nextStarted(detail, HaierAddWorkRejectOrExamineActivity.class).getIntExtra("typeId", 0));
        detail.findViewById(R.id.measure_examine_linear).performClick();
        Intent audit = nextStarted(detail, HaierAddWorkRejectOrExamineActivity.class);
        assertEquals(2, audit.getIntExtra("typeId", 0));
        HaierAddWorkRejectOrExamineActivity opinion = launch(HaierAddWorkRejectOrExamineActivity.class, audit);
        ((EditText) opinion.findViewById(R.id.remark_added_follow_up)).setText("同意派工");
        opinion.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost(DETAIL, "audit") != null);
        assertEquals("101", server.lastPost(DETAIL, "audit").params.get("projectId"));
        // The typed opinion must be sent as remark on the detail endpoint's audit action, together
        // with projectId "101".
        assertEquals("同意派工", server.lastPost(DETAIL, "audit").params.get("remark"));
    }
}
