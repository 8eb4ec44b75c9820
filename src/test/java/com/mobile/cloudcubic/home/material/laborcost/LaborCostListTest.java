/*
 * Tests the worker-fee list and the two fee request forms against the stub server from
 * MaterialsJobSupport, using Robolectric. Each test launches an activity with extras and idles
 * until the expected server actions are recorded. It then clicks views and checks either the next
 * started Intent or the parameters of the last post. Child pickers are launched from the Intent
 * the form started, and their result is handed back with receiveResult, so the form gets a normal
 * activity result. pickSecondWorker is shared by the single-worker and multi-worker forms and
 * needs the form to have just started SelectWorkerActivity.
 */
package com.mobile.cloudcubic.home.material.laborcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.material.laborcost.activity.LaborCostListNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.SelectWorkerActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.SelectPurchaseOrderSupplierActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostCreateNewActivity;

import org.junit.Test;

import org.robolectric.RuntimeEnvironment;

/** F07 工人工费: 模块 1080700 打开工费单列表, 新增时先取单号再进入申请页 */
public class LaborCostListTest extends MaterialsJobSupport {

    @Test
    public void feeRequestsListedAndCreateOpensRequestForm() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LaborCostListNewActivity.class)
                .putExtra("title", "人工费用单");
        LaborCostListNewActivity activity = launch(LaborCostListNewActivity.class, start);
        // Two recorded calls are needed before index 1 is read; the list action grgflist is
        // expected as the second call, after the one the launch makes first.
        idleUntilCalls(2);

        assertEquals("grgflist", server.calls().get(1).action);
        String shown = rows((ListView) activity.findViewById(R.id.gencenter_list));
        assertTrue(shown, shown.contains("GF20261201001"));

        // Creating a bill must fetch a new order number first, the third call getusercostcode, and
        // only then open the request form; the number from that reply reaches the form through the
        // json extra.
        activity.findViewById(R.id.stick_btn).performClick();
        idleUntilCalls(3);
        assertEquals("getusercostcode", server.calls().get(2).action);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkerCostCreateNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("json").contains("GF20261202001"));
    }

    /** 不可多选工人的公司: 工费申请页带单号打开, 选工人与工费类别、填工费后提交 */
    @Test
    public void singleWorkerRequestFormSubmitsTheFee() {
        // The json extra has the same shape as the order-number reply, so the form starts with
        // number GF20261202001, which the submit below must send back as orderNo.
        WorkerCostCreateActivity form = launch(WorkerCostCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkerCostCreateActivity.class).putExtra("projectId", 101)
                        .putExtra("projectAddress", "阳光花园3栋").putExtra("json", "{\"status\":200,\"num\":\"GF20261202001\"}"));
        idleUntilCalls(2);
        form.findViewById(R.id.line_select_worker).performClick();
        // Opening the worker picker goes through a checkproject call; the extra 300 ms idle gives
        // that reply time to be handled before the picker Intent is read.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkproject".equals(c.action)));
        idleFor(300);
        // 工人选择页列出项目工人, 点第二个工人带回; 工费类别页点第二个类别带回
        pickSecondWorker(form);
        form.findViewById(R.id.category_of_workers_wages_linear).performClick();
        Intent category = nextStarted(form, SelectPurchaseOrderSupplierActivity.class);
        SelectPurchaseOrderSupplierActivity types = launch(SelectPurchaseOrderSupplierActivity.class, category);
        ListView typeRows = types.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(typeRows).contains("零工费"));
        // Position 1 is the second fee category; after choosing it, the post is expected to carry
        // workerFeeType 2.
        typeRows.performItemClick(null, 1, 1);
        // The result goes back with the same Intent the form started, so the form matches it to
        // its category request.
        shadowOf(form).receiveResult(category, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        ((EditText) form.findViewById(R.id.et_cost)).setText("500");
        find(form.getWindow().getDecorView(), "提交").performClick();

        idleUntil(() -> server.lastPost("/newmobilehandle/newRequestOrder.ashx", "addworkercostorder") != null);
        java.util.Map<String, String> sent = server.lastPost("/newmobilehandle/newRequestOrder.ashx", "addworkercostorder").params;
        // exid 32 is expected from the worker picked in pickSecondWorker, fee 500 from the typed
        // text, and orderNo from the json extra given at launch.
        assertEquals("32", sent.get("exid"));
        assertEquals("6", sent.get("stockdetail"));
        assertEquals("500", sent.get("fee"));
        assertEquals("GF20261202001", sent.get("orderNo"));
        assertEquals("2", sent.get("workerFeeType"));
    }

    /** 可多选工人的工费申请页: 改选项目后选工人, 工人资料里的地址是新选的项目 */
    @Test
    public void workerAddressIsThePickedProject() {
        // No projectId extra is given; the project comes only from the ChoseProjectActivity result
        // below, which is what the address check depends on.
        WorkerCostCreateNewActivity form = launch(WorkerCostCreateNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkerCostCreateNewActivity.class)
                        .putExtra("projectAddress", "阳光花园3栋").putExtra("json", "{\"status\":200,\"num\":\"GF20261202001\"}"));
        form.findViewById(R.id.line_select_project).performClick();
        shadowOf(form).receiveResult(nextStarted(form, ChoseProjectActivity.class), 5414,
                new Intent().putExtra("projectId", 102).putExtra("projectName", "绿地小区5栋"));
        // Picking project 102 leads to a checkischonse call; the idle afterwards lets its reply
        // update the worker lines before row 0 is built.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkischonse".equals(c.action)));
        idleFor(300);
        RecyclerView lines = form.findViewById(R.id.recyv);
        // Row 0 is created and bound by hand, which gives a clickable view without depending on
        // layout; clicking its pay_tx starts the worker picker for that line.
        RecyclerView.ViewHolder line = lines.getAdapter().createViewHolder(lines, lines.getAdapter().getItemViewType(0));
        lines.getAdapter().bindViewHolder(line, 0);
        line.itemView.findViewById(R.id.pay_tx).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "checkproject".equals(c.action)));
        idleFor(300);
        pickSecondWorker(form);
        // The address must be the newly picked project, not the "阳光花园3栋" passed as projectAddress
        // at launch.
        assertEquals("绿地小区5栋", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    /** 工人选择页列出项目工人, 点第二个工人带回给 form */
    private void pickSecondWorker(Activity form) {
        // The form's next started activity must be the worker picker; the same Intent is reused
        // below to return the result.
        Intent pick = nextStarted(form, SelectWorkerActivity.class);
        SelectWorkerActivity picker = launch(SelectWorkerActivity.class, pick);
        RecyclerView workers = picker.findViewById(R.id.recyv);
        idleUntil(() -> recyclerRows(workers).contains("王师傅"));
        // The holder uses view type 0 and is bound to position 1, so the click lands on the second
        // worker; that click sets the picker's result code and Intent, which are then forwarded to
        // the form.
        RecyclerView.ViewHolder row = workers.getAdapter().createViewHolder(workers, 0);
        workers.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.tv_name).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
