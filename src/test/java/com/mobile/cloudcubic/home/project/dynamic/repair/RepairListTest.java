/*
 * Walks the after-sale repair screens against canned replies: the list, the task node pager and
 * its survey form, the repair-type picker, the new repair form, task dispatch, receipt editing,
 * internal settlement, and a repair fee form with an approval flow. Pickers are started for a
 * result. The two helpers launch the started picker, click rows, and hand its result code and
 * intent back to the form with receiveResult. Most form tests first submit with a required choice
 * missing and read the toast. They then fill in the choice and read the JSON body posted to the
 * repair API.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.rong.eventbus.EventBus;

/** E14 售后维修: 模块 1030701 打开维修单列表, 点开一单进入任务节点明细, 由下一步按钮填写上门勘察 */
public class RepairListTest extends MaterialsJobSupport {

    @Test
    public void repairOrdersListedAndOpenTaskNodes() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RepairListActivity.class)
                .putExtra("title", "售后维修");
        RepairListActivity activity = launch(RepairListActivity.class, start);
        // The list screen makes two calls on launch, and the list fetch is the second.
        idleUntilCalls(2);

        assertEquals("GetAfterSaleRepairList", server.calls().get(1).action);
        ListView list = activity.findViewById(R.id.gencenter_list);
        String shown = rows(list);
        assertTrue(shown, shown.contains("WX20261201001"));
        assertTrue(shown, shown.contains("王先生"));

        // Row 0 opens the task node pager with the repair's id 7 and task id 3.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskNodeDetailsPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("repairDataId", 0));
        assertEquals(3, next.getIntExtra("taskId", 0));

        // 任务节点明细: 服务历程页的按钮是下一步“上门勘察”
        TaskNodeDetailsPagerActivity nodes = launch(TaskNodeDetailsPagerActivity.class, next);
        TextView step = nodes.findViewById(R.id.task_submit_tx);
        // The next-step button stays hidden until the node data has loaded.
        idleUntil(() -> step.getVisibility() == View.VISIBLE);
        assertEquals("上门勘察", step.getText().toString());
        step.performClick();
        CreateDoorSurveyActivity survey = launch(CreateDoorSurveyActivity.class, nextStarted(nodes, CreateDoorSurveyActivity.class));
        RecyclerView fields = survey.findViewById(R.id.other_details_recycler);
        // The survey's custom fields come from a loaded reply; both rows must be built before the
        // first can be typed into.
        idleUntil(() -> fields.getChildCount() == 2);
        survey.findViewById(R.id.submit_btn).performClick();
        idleFor(100);
        assertEquals("请选择问题类别", ShadowToast.getTextOfLatestToast());

        survey.findViewById(R.id.repair_type_linear).performClick();
        // Row 0 of the category picker, 渗水, is sent as questionCategoryId 1.
        choose(survey, "渗水", 0);
        ((EditText) fields.getChildAt(0).findViewById(R.id.input_edit)).setText("楼下天花有水渍");
        ((EditText) survey.findViewById(R.id.remark_ed)).setText("防水层破损");
        survey.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/api/AfterSaleRepair", "Investigation") != null);
        // The repair API receives JSON in a body parameter, which is parsed back here to check
        // single fields.
        JSONObject posted = JSON.parseObject(server.lastPost("/api/AfterSaleRepair", "Investigation").params.get("body"));
        assertEquals(7, posted.getIntValue("id"));
        assertEquals(1, posted.getIntValue("questionCategoryId"));
        assertEquals("防水层破损", posted.getString("remark"));
        // The first custom field's text travels inside customLabel rather than as a field of its
        // own.
        assertTrue(posted.getString("customLabel"), posted.getString("customLabel").contains("楼下天花有水渍"));
    }

    @Test
    public void repairTypePickerHandsBackTheChosenType() {
        // 新增维修单的“维修类型”一栏
        ChoseRepairDataActivity picker = launch(ChoseRepairDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChoseRepairDataActivity.class).putExtra("type", 1).putExtra("projectId", 9));
        idleUntilCalls(1);

        // The picker makes a single call on launch, GetRepairTaskData, to fill its list.
        assertEquals("GetRepairTaskData", server.calls().get(0).action);
        ListView list = picker.findViewById(R.id.gencenter_list);
        assertTrue(rows(list), rows(list).contains("墙面维修"));
        list.performItemClick(null, 1, 1);
        // The picker finishes with result code 293 and puts the row's id and name in the result
        // intent; row 1 is id 2.
        assertEquals(293, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("id", 0));
        assertEquals("墙面维修", shadowOf(picker).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void newRepairOrderFromListAddButton() {
        RepairListActivity activity = launch(RepairListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RepairListActivity.class).putExtra("title", "售后维修"));
        idleUntilCalls(2);
        activity.findViewById(R.id.stick_btn).performClick();
        AddRepairOrderActivity form = launch(AddRepairOrderActivity.class, nextStarted(activity, AddRepairOrderActivity.class));

        // 列表进入时没有项目: 先选所属项目, 表单随后载入
        form.findViewById(R.id.project_linear).performClick();
        // The project picker is started for a result, so its intent is taken from the form and its
        // result is handed back by hand.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectProjectActivity projects = launch(SelectProjectActivity.class, pick);
        ListView projectList = projects.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(projectList).contains("锦绣花园3栋1202"));
        projectList.performItemClick(null, 0, 0);
        // Handing back project 301 makes the form load its fields; until then the recycler has no
        // rows.
        shadowOf(form).receiveResult(pick, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        RecyclerView fields = form.findViewById(R.id.customer_info_recycler);
        idleUntil(() -> fields.getChildCount() > 0);
        form.findViewById(R.id.submit_btn).performClick();
        idleFor(100);
        assertEquals("请选择维修类型", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.repair_type_linear).performClick();
        // Row 1 of the type list, 墙面维修, is posted as taskId 2, the same id the picker test returns
        // for that row.
        choose(form, "墙面维修", 1);
        // The first field row opens the source picker, whose row 0 is sent as channelSource 1.
        fields.getChildAt(0).performClick();
        choose(form, "电话报修", 0);
        // 末行问题描述也要建出来，输入的文字才会提交
        idleUntil(() -> fields.getChildCount() == 8);
        ((EditText) fields.getChildAt(7).findViewById(R.id.input_edit)).setText("卫生间地面渗水");
        form.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/api/AfterSaleRepair", "SaveRepair") != null);
        JSONObject posted = JSON.parseObject(server.lastPost("/api/AfterSaleRepair", "SaveRepair").params.get("body"));
        assertEquals(301, posted.getIntValue("projectId"));
        assertEquals(2, posted.getIntValue("taskId"));
        assertEquals(1, posted.getIntValue("channelSource"));
        // The remark comes from the eighth field row, which is why that row had to be built first.
        assertEquals("卫生间地面渗水", posted.getString("remark"));
    }

    @Test
    public void taskDispatchingKeepsTheTeamChosen() {
        // 任务节点明细的下一步“任务分派”打开派工表单时带的 extras
        CreateTaskDispatchingActivity form = launch(CreateTaskDispatchingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateTaskDispatchingActivity.class).putExtra("projectId", 101).putExtra("repairDataId", 7));
        form.findViewById(R.id.submit_btn).performClick();
        // With no duty person chosen, the submit shows this toast at once, with no idle before the
        // check.
        assertEquals("请选择责任人", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.repair_type_linear).performClick();
        // The duty picker takes a single row: clicking row 1 finishes it, so pickPeople hands its
        // result back itself.
        pickPeople(form, 1);
        form.findViewById(R.id.repair_source_linear).performClick();
        // The team picker allows several rows and stays open after rows 0 and 1, so its confirm
        // button is pressed and the result is handed back below.
        PersonSelectorActivity team = pickPeople(form, 0, 1);
        team.findViewById(R.id.submit_more_tx).performClick();
        // 真机上结果经 Parcel 交回, 是所选人员的一份拷贝
        Intent back = new Intent(shadowOf(team).getResultIntent()).putExtra("plans",
                new ArrayList<>((ArrayList<Plan>) shadowOf(team).getResultIntent().getSerializableExtra("plans")));
        // This takes the team picker's queued intent, which pickPeople only peeked at.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(team).getResultCode(), back);

        // 再开班组人员: 已选的两人仍是选中的
        form.findViewById(R.id.repair_source_linear).performClick();
        PersonSelectorActivity again = pickPeople(form);
        // The reopened picker's confirm label counts the two members kept from the first pick.
        assertTrue(text(again), text(again).contains("确定 (2)"));

        form.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/api/AfterSaleRepair", "TaskAssign") != null);
        JSONObject posted = JSON.parseObject(server.lastPost("/api/AfterSaleRepair", "TaskAssign").params.get("body"));
        assertEquals(12, posted.getIntValue("dutyPersonId"));
        // Team rows 0 and 1 are ids 11 and 12, joined by a comma; the duty person picked from row
        // 1 is also 12.
        assertEquals("11,12", posted.getString("teamPersonId"));
    }

    @Test
    public void receiptEditAfterRefreshSendsEachKeptPhotoOnce() {
        // 任务节点明细里“编辑”填写回执时带的 extras
        CreateFillInTheReceiptEditActivity form = launch(CreateFillInTheReceiptEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateFillInTheReceiptEditActivity.class).putExtra("projectId", 101).putExtra("taskId", 3).putExtra("repairDataId", 7));
        // Exactly one FillReceiptTab call marks the first load, and the idle lets its photos
        // settle before the refresh.
        idleUntil(() -> server.calls().stream().filter(c -> "FillReceiptTab".equals(c.action)).count() == 1);
        idleFor(300);
        // 别处保存后发来 Refresh, 回执重新载入
        EventBus.getDefault().post("Refresh");
        // The Refresh event makes the form fetch the receipt a second time.
        idleUntil(() -> server.calls().stream().filter(c -> "FillReceiptTab".equals(c.action)).count() == 2);
        idleFor(300);
        form.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/api/AfterSaleRepair", "EditFillReceipt") != null);
        JSONObject posted = JSON.parseObject(server.lastPost("/api/AfterSaleRepair", "EditFillReceipt").params.get("body"));
        // Each side expects two photo paths. If the reload added to the kept photos instead of
        // replacing them, each path would appear twice.
        assertEquals("/upload/repair/before7-1.jpg,/upload/repair/before7-2.jpg", posted.getString("beforePhotoImagePath"));
        assertEquals("/upload/repair/after7-1.jpg,/upload/repair/after7-2.jpg", posted.getString("afterPhotoImagePath"));
    }

    @Test
    public void internalSettlementTypeCanBePickedWhenFundIsLocked() {
        // 新的内部结算单: 维保金锁定(isEditExternalStaff 1), 没有可重新提交的维修类型
        server.answer("/api/AfterSaleRepair", "GetInternalSettlementForm",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"reSubmit\":0,\"isEditExternalStaff\":1,\"totalRealAmount\":\"0\"}}");
        CreateInternalSettlementActivity form = launch(CreateInternalSettlementActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateInternalSettlementActivity.class).putExtra("projectId", 101).putExtra("repairDataId", 7));
        // On launch the form checks the approval flow with checkischonse; the test waits for that
        // call, then idles so loading ends before a type is picked.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkischonse".equals(c.action)));
        idleFor(300);
        form.findViewById(R.id.repair_type_linear).performClick();
        choose(form, "返工维修", 0);
        form.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/api/AfterSaleRepair", "InternalSettlement") != null);
        // Row 0, 返工维修, is sent as repairType 1.
        assertEquals(1, JSON.parseObject(server.lastPost("/api/AfterSaleRepair", "InternalSettlement").params.get("body")).getIntValue("repairType"));
    }

    @Test
    public void approvalFlowPickedForTheNewRepairFormUnblocksSubmit() {
        // 审批流程已启用, 但没有默认流程: 须在流程页选一项
        server.answer("/newmobilehandle/projectChange.ashx", "checkischonse",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"workFlowCount\":1,\"isEnable\":1,\"workFlowId\":0,\"workFlowName\":\"\"}}");
        AddRepairExampleActivity form = launch(AddRepairExampleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddRepairExampleActivity.class).putExtra("projectId", 101));
        // With flows enabled, one flow counted and workFlowId 0, the form shows the process row
        // and needs a choice.
        idleUntil(() -> form.findViewById(R.id.check_process_rela).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.chose_project_linear).performClick();
        // The picker results are stood in with code 293, the code the repair pickers return,
        // carrying project 301 and its name.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 293,
                new Intent().putExtra("id", 301).putExtra("name", "锦绣花园3栋1202"));
        ((EditText) form.findViewById(R.id.adddiscipmoney_edit)).setText("200");
        form.findViewById(R.id.check_process_rela).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 293,
                new Intent().putExtra("processId", 6).putExtra("name", "维修审批"));
        // The chosen flow's name is shown from the returned intent right away, with no server call
        // between.
        assertEquals("维修审批", ((TextView) form.findViewById(R.id.check_process)).getText().toString());
        form.findViewById(R.id.submit_btn).performClick();
        // Once the project, amount and flow are set, submit posts addv1 to the project accounts
        // handler.
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/projectaccountsdetail.ashx", "addv1") != null);
    }

    /** 打开 form 刚启动的选人页, 名单载入后依次点 rows 各行 */
    private PersonSelectorActivity pickPeople(Activity form, int... rows) {
        // peek leaves the started intent queued. If the picker finishes, its result is delivered
        // below; if it stays open, the caller takes the intent later.
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        PersonSelectorActivity picker = launch(PersonSelectorActivity.class, pick);
        ListView list = picker.findViewById(R.id.listview_all_city);
        // Rows are built only after the staff list has loaded.
        idleUntil(() -> rows(list).contains("王工"));
        for (int row : rows) {
            // getView builds a fresh row view for each position; its click still changes the
            // picker's selection.
            list.getAdapter().getView(row, null, list).findViewById(R.id.planclick_rela).performClick();
        }
        // Only a picker that finished on a click has a result to deliver; a multi-pick picker is
        // left open for its caller.
        if (picker.isFinishing()) {
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        return picker;
    }

    /** 在 form 打开的选择页上点第 row 行(列表显示 shown 后), 结果交回 form */
    private void choose(Activity form, String shown, int row) {
        // Unlike pickPeople, this consumes the started intent, so each call must follow exactly
        // one click that starts a picker.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ChoseRepairDataActivity picker = launch(ChoseRepairDataActivity.class, pick);
        ListView list = picker.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(list).contains(shown));
        // The picker finishes on the item click, leaving its result code and intent to be passed
        // back.
        list.performItemClick(null, row, row);
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
