/*
 * Robolectric tests for change orders: the details screen and its submit, the add and edit forms
 * for increase and decrease items, the list for one change type, the multi-trade split and the
 * project change tab. Several tests read the detailv1 JSON from disk, rewrite one field with
 * String.replace and register it through server.answer before launching, so the screen loads with
 * altered flags. Each test then drives the views and asserts on StubServer's recorded calls
 * (action name and params) or on started intents, dialogs, toasts and activity results. idleUntil
 * polls until async loads finish, and idleFor adds fixed waits where no condition can be observed.
 */
package com.mobile.cloudcubic.home.project.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** E08 变更签证(动态或通知 10024 打开): 详情显示变更名称与金额, 未开启流程时提交直接送审 */
public class ChangeOrderTest extends MaterialsJobSupport {

    @Test
    public void changeDetailShowsAndIsSubmitted() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OwnerChangeConfirmDetailsActivity.class)
                .putExtra("id", 41).putExtra("projectIdStr", "101");
        // Built directly with Robolectric; setup() takes the activity through create, start and
        // resume.
        OwnerChangeConfirmDetailsActivity details = Robolectric.buildActivity(OwnerChangeConfirmDetailsActivity.class, start).setup().get();
        idleUntil(() -> recyclerRows(details.findViewById(R.id.recycler_change)).contains("客厅增加插座"));
        assertTrue(recyclerRows(details.findViewById(R.id.recycler_change)).contains("1280"));
        assertTrue(texts(details.findViewById(R.id.details_linear)).contains("增项"));

        details.findViewById(R.id.confirm_submit_tx).performClick();
        // Passes once any recorded call has action submit and id 41; only the fact that a submit
        // was sent is checked here.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "submit".equals(c.action) && "41".equals(c.params.get("id"))));
    }

    /** 开启流程且该流程限定审批人(详情 isRangePerson 1)时, 提交先弹出"选择节点审批人", 不直接送审 */
    @Test
    public void rangePersonFlowAsksForReviewerBeforeSubmit() throws Exception {
        String h = "/newmobilehandle/projectChange.ashx";
        // The path is relative, so the test must run with the module root as its working
        // directory, where stubs/ is found.
        String detail = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "stubs/server/data/newmobilehandle/projectchange.ashx/detailv1.json")), "UTF-8");
        // replace only has an effect if this exact substring is in the file; if the JSON's
        // formatting changes, the text stays as it was and the screen loads with workflow 0
        // instead of 901.
        server.answer(h, "detailv1", detail.replace("\"workFlow\":0,\"isEnable\":0,", "\"workFlow\":901,\"isEnable\":1,\"isRangePerson\":1,"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OwnerChangeConfirmDetailsActivity.class)
                .putExtra("id", 41).putExtra("projectIdStr", "101");
        OwnerChangeConfirmDetailsActivity details = launch(OwnerChangeConfirmDetailsActivity.class, start);
        idleUntil(() -> recyclerRows(details.findViewById(R.id.recycler_change)).contains("客厅增加插座"));

        details.findViewById(R.id.confirm_submit_tx).performClick();
        // No request is expected, so a fixed wait replaces idleUntil; 300 ms gives an unwanted
        // submitflow call time to be recorded before the negative check.
        idleFor(300);
        assertTrue(server.calls().stream().noneMatch(c -> "submitflow".equals(c.action)));
        // The latest dialog's decor view text shows that the reviewer picker opened in place of a
        // submit.
        assertTrue(text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择节点审批人"));
    }

    /** 变更类型单中新增增减项(ChangeNewFragment 传 projectId/typeId/title/isDefault): 比例金额 = 金额 × 比例 / 100 (float), 人工内控行的工种总额与金额、比例、合同、回款期次一并提交 */
    @Test
    public void addReduceChangeComputesProportionAndPosts() {
        String h = "/newmobilehandle/projectChange.ashx";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddReduceChangeProjectActivity.class)
                .putExtra("projectId", 101).putExtra("typeId", 2).putExtra("title", "增减项").putExtra("isDefault", 0);
        AddReduceChangeProjectActivity add = launch(AddReduceChangeProjectActivity.class, start);
        // The filter counts calls of either startup action, so a count of 2 is taken to mean that
        // both the contract list and the custom field info have loaded.
        idleUntil(() -> server.calls().stream().filter(c -> "getprojectcontract".equals(c.action) || "GetFormCustomFieldInfo".equals(c.action)).count() == 2);
        // The extra wait lets the loaded responses reach the form's views before typing starts.
        idleFor(500);

        ((EditText) add.findViewById(R.id.input_changeName)).setText("卫生间改造");
        ((EditText) add.findViewById(R.id.remark_added_follow_up)).setText("增加地漏, 减少墙砖");
        EditText money = add.findViewById(R.id.input_changeMoney);
        EditText rate = add.findViewById(R.id.input_changeproportion);
        money.setText("2000.5");
        rate.setText("15");
        // setText does not move focus, so the listener is called with hasFocus false to trigger
        // the recalculation of the proportion amount.
        rate.getOnFocusChangeListener().onFocusChange(rate, false);
        // The expected text comes from the same float expression: 2000.5f × 0.15f keeps float
        // rounding and Float.toString formatting, which need not match the decimal 300.075 written
        // out by hand.
        assertEquals("" + 2000.5f * (15f / 100f), ((TextView) add.findViewById(R.id.input_changeproportion_money)).getText().toString());

        // 人工内控: 添加一行工种, 在该行输入工种总额
        add.findViewById(R.id.add_node_linear).performClick();
        android.widget.ListView rows = add.findViewById(R.id.child_list);
        ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.rece_money_edit)).setText("800");

        add.findViewById(R.id.contract_association_linear).performClick();
        // The first contract is picked; the contractId 7 assertion below depends on the server's
        // contract list having id 7 first.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Picking a contract triggers the pay-number request, so the payment picker is opened only
        // after that call is recorded and given 300 ms to apply.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "getprojectpaynumber".equals(c.action)));
        idleFor(300);
        add.findViewById(R.id.input_changereceivables).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        add.findViewById(R.id.complement_added_follow_up).performClick();
        idleUntil(() -> server.lastPost(h, "add") != null);
        java.util.Map<String, String> sent = server.lastPost(h, "add").params;
        // money and costrate are sent as the strings typed, not as reformatted floats.
        assertEquals("2000.5", sent.get("money"));
        assertEquals("15", sent.get("costrate"));
        assertEquals("7", sent.get("contractId"));
        assertEquals("3", sent.get("addpaytype"));
        // nkPerson is a JSON string of the trade rows; passing it as the assertion message shows
        // the full value if the price is missing.
        assertTrue(sent.get("nkPerson"), sent.get("nkPerson").contains("\"price\":\"800\""));
    }

    /** 变更类型行(ChangeNewFragment 传 data: projectId/isFree/typeid)打开该类变更列表: 合计与变更行显示, 点行进详情 */
    @Test
    public void changeTypeListShowsChangesAndOpensDetail() {
        // This screen reads projectId, isFree and typeid from a Bundle under the data extra, not
        // from top-level extras.
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("projectId", 101);
        data.putInt("isFree", 0);
        data.putInt("typeid", 3);
        ProjectChangeListActivity list = launch(ProjectChangeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectChangeListActivity.class).putExtra("data", data));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recycler_refresh);
        idleUntil(() -> recyclerRows(rows).contains("客厅增加插座"));
        assertEquals("增项金额", ((TextView) list.findViewById(R.id.change_type_tx)).getText().toString());
        assertEquals("1", ((TextView) list.findViewById(R.id.money_count)).getText().toString());

        // Creating and binding a holder directly attaches the row's click listener without needing
        // a layout pass.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.click_item).performClick();
        Intent detail = nextStarted(list, OwnerChangeConfirmDetailsActivity.class);
        assertEquals(41, detail.getIntExtra("id", 0));
        // The project id is forwarded as the string extra projectIdStr, the same form the details
        // screen is launched with in the tests above.
        assertEquals("101", detail.getStringExtra("projectIdStr"));
    }

    /** 多工种拆分(增减项人工内控行“查看”打开): 删去一行后可再添加, 总额为 0 时不能提交, 填写后带回 */
    @Test
    public void multipleTradeSplitDeletesRowsAndReturnsTheTotal() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateMultipleTypesOfWorkActivity.class)
                .putExtra("positionId", 0).putExtra("projectId", 101).putExtra("title", "水电")
                .putExtra("totalPrice", 1000d).putExtra("mList", new java.util.ArrayList<>());
        CreateMultipleTypesOfWorkActivity split = Robolectric.buildActivity(CreateMultipleTypesOfWorkActivity.class, start).setup().get();
        split.findViewById(R.id.add_node_linear).performClick();
        android.widget.ListView rows = split.findViewById(R.id.child_list);
        // Delete on a detached row view still removes the item from the adapter, which leaves 0
        // rows.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete_view).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        split.findViewById(R.id.add_node_linear).performClick();
        split.findViewById(R.id.submit_btn).performClick();
        // endsWith accepts any prefix the toast puts before the message.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("请填写多工种变更总额"));
        ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.total_money_edit)).setText("600");
        split.findViewById(R.id.submit_btn).performClick();
        assertEquals(293, Shadows.shadowOf(split).getResultCode());
        // The returned totalPrice is the rows' sum, 600, not the 1000 passed in.
        assertEquals(600d, Shadows.shadowOf(split).getResultIntent().getDoubleExtra("totalPrice", 0), 0);
    }

    /** 编辑增减项不动收款期直接提交: 提交的是已存的收款期, 不是第一期 */
    @Test
    public void editChangeKeepsSavedPaymentPeriod() throws Exception {
        String h = "/newmobilehandle/projectChange.ashx";
        String detail = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/newmobilehandle/projectchange.ashx/detailv1.json")), "UTF-8");
        // The saved period becomes 第二期; in the pay-number rows below, 第一期 has id 2 and 第二期 has id
        // 3, so keeping the saved period posts 3, while falling back to the first row would post
        // 2.
        server.answer(h, "detailv1", detail.replace("\"changePayNumber\":\"1\"", "\"changePayNumber\":\"第二期\""));
        server.answer(h, "getprojectpaynumber", "{\"status\":200,\"msg\":\"\",\"data\":{\"isHideNK\":0,\"rows\":[{\"id\":2,\"name\":\"第一期\"},{\"id\":3,\"name\":\"第二期\"}]}}");
        EditReduceChangeProjectActivity edit = launch(EditReduceChangeProjectActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditReduceChangeProjectActivity.class)
                .putExtra("id", 41).putExtra("projectId", "101").putExtra("typeId", 2).putExtra("title", "增减项"));
        idleUntil(() -> server.calls().stream().anyMatch(c -> "getprojectpaynumber".equals(c.action)));
        // The wait lets the pay-number rows be matched against the saved period name before submit
        // is pressed.
        idleFor(500);
        edit.findViewById(R.id.complement_added_follow_up).performClick();
        idleUntil(() -> server.lastPost(h, "editchange") != null);
        assertEquals("3", server.lastPost(h, "editchange").params.get("addpaytype"));
    }

    /** 项目"变更"页签(HaierProjectChangeFragment): 列表载入后点新增, 类型单列出后台的变更类型 */
    @Test
    public void changeTabAddSheetListsChangeTypes() {
        String h = "/newmobilehandle/projectChange.ashx";
        // An empty change list lets the tab finish loading with no rows, and the type list offers
        // the single type 增减项.
        server.answer(h, "changelist", "{\"status\":200,\"msg\":\"\",\"data\":{\"isFree\":0,\"row\":[]}}");
        server.answer(h, "changetypelist", "{\"status\":200,\"msg\":\"\",\"data\":{\"row\":[{\"id\":2,\"name\":\"增减项\"}]}}");
        // A bare host with no intent; commitNow attaches the fragment synchronously, so getView is
        // not null afterwards.
        androidx.fragment.app.FragmentActivity host = launch(androidx.fragment.app.FragmentActivity.class, null);
        HaierProjectChangeFragment tab = HaierProjectChangeFragment.newInstance(101);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab is marked visible, as a pager would mark it, and the test then waits for its
        // first server call.
        tab.setUserVisibleHint(true);
        idleUntilCalls(1);
        idleFor(300);
        tab.getView().findViewById(R.id.added_change_project).performClick();
        // dialogText is also the failure message, so a mismatch shows the whole dialog text.
        assertTrue(dialogText(), dialogText().contains("增减项"));
    }
}
