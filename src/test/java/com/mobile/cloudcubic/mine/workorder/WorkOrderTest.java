/*
 * Exercises the work order list, form and detail screens against the stub server. listsWorkOrders
 * runs one chain: it filters by status, sends a reminder from the first row, then opens the second
 * row's detail and closes that order, each check reading the last matching post. The form tests
 * use pick to choose a type and a priority from single-choice dialogs before submitting. The
 * filter test shows that clearing the filters puts the priority back to 0. The attachment test
 * rewrites the stub detail reply to add one attachment, then checks that the download keeps its
 * path case and query.
 */
package com.mobile.cloudcubic.mine.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.mine.workorder.news.AddReminderOrStatementActivity;
import com.mobile.cloudcubic.mine.workorder.news.AllMyWorkOrderActivity;
import com.mobile.cloudcubic.mine.workorder.news.NewWorkOrderActivity;
import com.mobile.cloudcubic.mine.workorder.news.WorkOrderDetailsActivity;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** J02 我的工单（消息页的工单按钮）：筛选项（状态页签）与工单列表来自后台；行上的催单提交催单内容，第二行的反馈进详情并结单 */
public class WorkOrderTest extends ScreenTestBase {

    @Test
    public void listsWorkOrders() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllMyWorkOrderActivity.class);
        AllMyWorkOrderActivity activity = Robolectric.buildActivity(AllMyWorkOrderActivity.class, intent).setup().get();
        idleUntil(() -> text(activity).contains("卫生间渗水"));
        String text = text(activity);
        assertTrue(text, text.contains("墙面开裂") && text.contains("待处理"));

        // 状态页签列出后台的状态，选“处理中”按它重新取列表
        activity.tabCenter();
        // The same type_list grid holds whichever filter tab is open; after tabCenter it lists the
        // statuses.
        GridView states = (GridView) activity.findViewById(R.id.type_list);
        assertTrue(text(states), text(states).contains("已结单"));
        states.performItemClick(null, 1, 1);
        // Position 1 maps to status 2. The lambda reads the last list post, which already exists
        // from the initial load awaited above.
        idleUntil(() -> "2".equals(server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "list").params.get("status")));

        ListView list = (ListView) activity.findViewById(R.id.gencenter_list);
        // Row 0 is a fresh view from the adapter, and its button must start the reminder form for
        // order 501.
        find(list.getAdapter().getView(0, null, list), "催单").performClick();
        Intent remind = nextStarted(activity, AddReminderOrStatementActivity.class);
        AddReminderOrStatementActivity form = Robolectric.buildActivity(AddReminderOrStatementActivity.class, remind).setup().get();
        ((EditText) form.findViewById(R.id.remark_added_follow_up)).setText("请尽快上门");
        find(form.getWindow().getDecorView(), "提交").performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "reminder") != null);
        // The reminder carries the first row's order id and the typed remark.
        assertEquals("501", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "reminder").params.get("workorderid"));
        assertEquals("请尽快上门", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "reminder").params.get("remarks"));

        // 第二行的反馈打开第二张工单的详情，详情里结单
        find(list.getAdapter().getView(1, null, list), "反馈").performClick();
        WorkOrderDetailsActivity details = Robolectric.buildActivity(WorkOrderDetailsActivity.class, nextStarted(activity, WorkOrderDetailsActivity.class)).setup().get();
        idleUntil(() -> text(details).contains("已安排师傅明天上门查看"));
        // This row opens the same reminder-or-statement form, which is submitted here without text
        // to close the order.
        details.findViewById(R.id.measure_examine_linear).performClick();
        AddReminderOrStatementActivity close = Robolectric.buildActivity(AddReminderOrStatementActivity.class, nextStarted(details, AddReminderOrStatementActivity.class)).setup().get();
        find(close.getWindow().getDecorView(), "提交").performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "overworkorder") != null);
        // Closing posts overworkorder with the second row's id, 502.
        assertEquals("502", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "overworkorder").params.get("workorderid"));
    }

    @Test
    public void newWorkOrderPicksTypeAndPriority() {
        login();
        AllMyWorkOrderActivity list = Robolectric.buildActivity(AllMyWorkOrderActivity.class).setup().get();
        idleUntil(() -> text(list).contains("卫生间渗水"));
        list.findViewById(R.id.all_operation_btn).performClick();
        NewWorkOrderActivity form = Robolectric.buildActivity(NewWorkOrderActivity.class, nextStarted(list, NewWorkOrderActivity.class)).setup().get();
        View root = form.getWindow().getDecorView();
        // Submitting the empty form must first fail on the type check.
        find(root, "提交").performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.type_tx, 0);
        pick(form, R.id.priority_tx, 1);
        // Each picked label shows followed by a pipe.
        assertTrue(text(form), text(form).contains("系统问题|") && text(form).contains("紧急|"));
        ((EditText) form.findViewById(R.id.input_work_order_title)).setText("无法登录");
        ((EditText) form.findViewById(R.id.sign_remark_ed)).setText("输入密码后无反应");
        find(root, "提交").performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "add") != null);
        StubServer.Call add = server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "add");
        // Type index 0 is posted as category_id 1 and priority index 1 as priority 2, so here each
        // posted id is one above the picked index.
        assertEquals("1", add.params.get("category_id"));
        assertEquals("2", add.params.get("priority"));
        assertEquals("无法登录", add.params.get("title"));
    }

    @Test
    public void newWorkOrderSendsTheTypedMobile() {
        login();
        // Built directly, without the list, so the form's own setup must be enough to submit.
        NewWorkOrderActivity form = Robolectric.buildActivity(NewWorkOrderActivity.class).setup().get();
        pick(form, R.id.type_tx, 0);
        pick(form, R.id.priority_tx, 1);
        ((EditText) form.findViewById(R.id.input_work_order_title)).setText("无法登录");
        ((EditText) form.findViewById(R.id.input_work_order_mobile)).setText("13800001111");
        ((EditText) form.findViewById(R.id.sign_remark_ed)).setText("输入密码后无反应");
        find(form.getWindow().getDecorView(), "提交").performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "add") != null);
        // The typed mobile goes out as txmobile.
        assertEquals("13800001111", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "add").params.get("txmobile"));
    }

    @Test
    public void resettingTheFiltersDropsThePriority() {
        login();
        AllMyWorkOrderActivity activity = Robolectric.buildActivity(AllMyWorkOrderActivity.class).setup().get();
        idleUntil(() -> text(activity).contains("卫生间渗水"));
        // The grid is fetched once and reused, since every filter tab shows its options in it.
        GridView options = (GridView) activity.findViewById(R.id.type_list);
        activity.tabRight1();
        // After tabRight1, position 1 gives priority 2 in the next list request.
        options.performItemClick(null, 1, 1);
        idleUntil(() -> "2".equals(server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "list").params.get("priority")));
        activity.tabCenter();
        // Clearing the filters and then picking a status must send priority 0 again, along with
        // status 2.
        activity.findViewById(R.id.clear_screen_tx).performClick();
        options.performItemClick(null, 1, 1);
        idleUntil(() -> "2".equals(server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "list").params.get("status")));
        assertEquals("0", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "list").params.get("priority"));
    }

    /** 详情里点附件：按后台给的地址下载，大小写与查询参数原样保留 */
    @Test
    public void attachmentIsFetchedByItsGivenAddress() throws Exception {
        login();
        // Reads the stub's detail reply from the project directory and swaps its empty attachment
        // list for one entry; if the file text differs from the searched string, nothing is
        // replaced and the wait below is never met.
        String detail = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/server/data/mobilehandle/workorder/workorderhandler.ashx/detail.json")), "UTF-8")
                .replace("\"attachRows\":[]", "\"attachRows\":[{\"path\":\"/upload/WorkOrder/Plan.dwg?v=2\"}]");
        // Registered before the screen is built, so the first detail request gets the edited
        // reply.
        server.answer("/mobileHandle/workorder/workorderhandler.ashx", "detail", detail);
        WorkOrderDetailsActivity details = Robolectric.buildActivity(WorkOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailsActivity.class).putExtra("id", 502)).setup().get();
        // The count line reflects the single added attachment.
        idleUntil(() -> text(details).contains("共 1 张"));
        GridView annex = (GridView) details.findViewById(R.id.annex_grid);
        annex.performItemClick(null, 0, 0);
        // The search lowercases the path, so the wait matches whatever case the request used; the
        // asserts that follow then require the original case.
        idleUntil(() -> server.calls().stream().anyMatch(c -> c.path.toLowerCase().endsWith("plan.dwg")));
        StubServer.Call fetch = server.calls().stream().filter(c -> c.path.toLowerCase().endsWith("plan.dwg")).findFirst().get();
        assertEquals("/upload/WorkOrder/Plan.dwg", fetch.path);
        // The query part is recorded as a parameter, so v must arrive as 2.
        assertEquals("2", fetch.params.get("v"));
    }

    /** 点选择行，在弹出的单选框里选第 i 项并确定 */
    private void pick(NewWorkOrderActivity form, int row, int i) {
        // Keeps the dialog shown before the click, so the wait can tell a new dialog from it.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(row).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position i with a null view selects the choice, and the positive button then confirms
        // it.
        dialog.getListView().performItemClick(null, i, i);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor(0) lets the confirm's posted work run before the caller continues.
        idleFor(0);
    }
}
