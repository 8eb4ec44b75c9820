/*
 * Tests the worker-fee detail screen and its edit forms against the stub server. The tests open a
 * bill from the list and check that the detail reply decides between the multi-worker and the
 * single-worker edit page. They also submit with a chosen approval flow and check the edit form's
 * rule that changing the project clears the worker. Replies come either from the stub defaults or
 * from overrides set with server.answer before launch. Child screens are found through the Intent
 * the parent started, and clickFlow wraps find so that a missing flow entry fails with a named
 * error.
 */
package com.mobile.cloudcubic.home.material.laborcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.EditWorkerCostActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.SelectWorkerActivity;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.laborcost.activity.LaborCostListNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostDetailNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostEditNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** F07 工人工费: 列表的工费单打开详情, 看到工人、内控额度与审批进度, 可去编辑, 选流程后提交 */
public class WorkerCostDetailTest extends MaterialsJobSupport {

    @Test
    public void detailShowsWorkersOpensEditAndSubmitsWithAFlow() {
        LaborCostListNewActivity list = launch(LaborCostListNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaborCostListNewActivity.class).putExtra("title", "人工费用单"));
        ListView rows = list.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(rows).contains("GF20261201001"));
        // Clicking row 0 opens the detail for that bill; the detail must then query
        // getworkercostdetail with id 61.
        rows.performItemClick(null, 0, 0);
        Intent open = nextStarted(list, WorkerCostDetailNewActivity.class);
        WorkerCostDetailNewActivity detail = launch(WorkerCostDetailNewActivity.class, open);
        idleUntil(() -> text(detail).contains("张师傅"));
        String shown = text(detail);
        // 12000.00 is the internal-control amount and "项目经理审核" is the approval step; both come
        // only from the detail reply, so all three checks prove that reply was rendered.
        assertTrue(shown, shown.contains("水电工") && shown.contains("12000.00") && shown.contains("项目经理审核"));
        assertTrue(server.calls().stream().anyMatch(c -> "getworkercostdetail".equals(c.action) && "61".equals(c.params.get("id"))));

        detail.findViewById(R.id.tv_edit).performClick();
        Intent edit = nextStarted(detail, WorkerCostEditNewActivity.class);
        // The edit page must receive the bill's id 61, not a default of 0.
        assertEquals(61, edit.getIntExtra("id", 0));

        detail.findViewById(R.id.tv_submit).performClick();
        // Submit opens a flow chooser dialog; waiting until the dialog text contains the flow name
        // makes sure its list has loaded before the click, after which flowId 902 is expected in
        // the post.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("延期快速审批"));
        clickFlow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "延期快速审批");
        idleUntil(() -> server.lastPost("/newmobilehandle/newRequestOrder.ashx", "submitworkercostorder") != null);
        assertEquals("902", server.lastPost("/newmobilehandle/newRequestOrder.ashx", "submitworkercostorder").params.get("flowId"));
    }

    /** 不可多选工人的公司: 详情的编辑打开单工人编辑页, 表上是本单的工人与工费, 保存本单 */
    @Test
    public void singleWorkerBillEditsInTheSingleWorkerForm() {
        // This override sets canAddMultiplyWorker to 0 and holds a single worker 13, which should
        // send edit to EditWorkerCostActivity instead of the new edit page.
        server.answer("/newmobilehandle/newRequestOrder.ashx", "getworkercostdetail", "{\"status\":200,\"data\":{\"orderNumber\":\"GF20261201002\","
                + "\"projectName\":\"阳光花园3栋1201\",\"projectAddress\":\"阳光花园3栋1201室\",\"status\":0,\"statusStr\":\"待提交\",\"flowID\":0,"
                + "\"myWorkFlow\":0,\"remark\":\"泥木工费\",\"isShowNK\":0,\"canAddMultiplyWorker\":0,\"workerFeeType\":1,\"workerFeeTypeStr\":\"人工费\","
                + "\"exid\":13,\"exName\":\"李师傅\",\"mobile\":\"13900000013\",\"fee\":2500,\"stockDetail\":4,\"workerType\":\"泥工\",\"stockRows\":[],"
                + "\"workerInfo\":[{\"id\":621,\"exid\":13,\"exName\":\"李师傅\",\"fee\":\"2500.00\",\"workerType\":\"泥工\",\"workerFeeTypeStr\":\"人工费\"}]}}");
        WorkerCostDetailNewActivity detail = launch(WorkerCostDetailNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkerCostDetailNewActivity.class).putExtra("projectId", 101).putExtra("id", 62).putExtra("type", 1));
        idleUntil(() -> text(detail).contains("李师傅"));
        detail.findViewById(R.id.tv_edit).performClick();
        EditWorkerCostActivity form = launch(EditWorkerCostActivity.class, nextStarted(detail, EditWorkerCostActivity.class));
        assertTrue(text(form), text(form).contains("GF20261201002") && text(form).contains("李师傅") && text(form).contains("泥工"));
        // 换项目后须重选工人; 保存时带新项目与本单 id
        form.findViewById(R.id.line_select_project).performClick();
        // The project pick comes back with result code 5414 and project 102, which the later save
        // must send as projectid.
        shadowOf(form).receiveResult(nextStarted(form, ChoseProjectActivity.class), 5414,
                new Intent().putExtra("projectId", 102).putExtra("projectName", "锦绣花园3栋1202"));
        find(form.getWindow().getDecorView(), "保存").performClick();
        // Saving right after the project change must stop with the "choose the payee" toast, even
        // though the bill already had worker 13.
        assertEquals("请选择支付对象", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.line_select_worker).performClick();
        // The worker is built directly instead of going through the picker; stockRows is set to an
        // empty list, and id 13 is what the save must send as exid.
        PeopleInfo worker = new PeopleInfo();
        worker.id = 13;
        worker.name = "李师傅";
        worker.stockRows = new java.util.ArrayList<>();
        shadowOf(form).receiveResult(nextStarted(form, SelectWorkerActivity.class), Activity.RESULT_OK, new Intent().putExtra("peopleInfo", worker));
        ((EditText) form.findViewById(R.id.et_cost)).setText("2500");

        find(form.getWindow().getDecorView(), "保存").performClick();
        // The save posts submitworkercostorder with the bill id 62, the new project 102, worker 13
        // and status 0, the same status as in the detail reply.
        idleUntil(() -> server.lastPost("/newmobilehandle/newRequestOrder.ashx", "submitworkercostorder") != null);
        java.util.Map<String, String> sent = server.lastPost("/newmobilehandle/newRequestOrder.ashx", "submitworkercostorder").params;
        assertEquals("62", sent.get("id"));
        assertEquals("102", sent.get("projectid"));
        assertEquals("13", sent.get("exid"));
        assertEquals("0", sent.get("status"));
    }

    /** 换项目后先填工费: 原工人不被带回, 保存仍要求重选支付对象 */
    @Test
    public void projectChangeThenCostStillAsksForTheWorker() {
        // The form is launched directly with a minimal data extra holding worker 13 and fee 2500,
        // so its only source for the worker is that extra.
        EditWorkerCostActivity form = launch(EditWorkerCostActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditWorkerCostActivity.class)
                .putExtra("id", 62).putExtra("projectId", 101).putExtra("type", 1)
                .putExtra("data", "{\"data\":{\"remark\":\"\",\"exid\":13,\"exName\":\"李师傅\",\"fee\":2500}}"));
        form.findViewById(R.id.line_select_project).performClick();
        shadowOf(form).receiveResult(nextStarted(form, ChoseProjectActivity.class), 5414,
                new Intent().putExtra("projectId", 102).putExtra("projectName", "锦绣花园3栋1202"));
        ((EditText) form.findViewById(R.id.et_cost)).setText("2500");
        // Typing a fee does not bring the old worker back; after the project change, save is still
        // refused with the choose-payee toast.
        find(form.getWindow().getDecorView(), "保存").performClick();
        assertEquals("请选择支付对象", ShadowToast.getTextOfLatestToast());
    }

    /**
     * find returns null when no view shows the name, so the explicit AssertionError names the
     * missing flow instead of failing with a NullPointerException.
     */
    private static void clickFlow(android.view.View root, String name) {
        android.view.View target = find(root, name);
        if (target == null) {
            throw new AssertionError("no flow " + name);
        }
        target.performClick();
    }
}
