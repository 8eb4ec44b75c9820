/*
 * Robolectric tests for the acceptance screens: the standard acceptance list with its tabs and
 * filter chips, a node's application for acceptance, opinions on single items, the acceptance
 * details, the patrol templates and the acceptance tab inside the project hub. Tests that need
 * other data register a response with server.answer before launching. Each then waits with
 * idleUntil on view text or on a recorded call, clicks views built directly from adapters, and
 * asserts on the last POST's params. For /api endpoints it parses the JSON body with fastjson.
 * openAcceptanceTab and findRows are shared helpers: the first adds the acceptance tab to the hub,
 * and the second finds the loaded list inside a view pager whose page views are not reachable by
 * id.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.accep_dispatch.ApplyAcceptanceActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceListActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceFollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddAcceptanceActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAllAcceptanceDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.ImportPatrolTemplateActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.PatrolInspectionStandardAddActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.AcceptanceFragment;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** E04 验收: 验收页签的标准验收 "未通过" 页逐条验收; 节点申请验收; 一次验收的各项添加验收意见; 验收详情列出各项; 引入巡检模板逐项巡检 */
public class AcceptanceTabsTest extends MaterialsJobSupport {

    @Test
    public void notPassedTabOffersAcceptancePerItem() {
        StandardAcceptanceListActivity list = launch(StandardAcceptanceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StandardAcceptanceListActivity.class)
                        .putExtra("projectId", 101).putExtra("cspId", 501).putExtra("typeId", 7));
        // findRows returns null until a populated list exists in the pager, so polling on it waits
        // for the first page to load.
        idleUntil(() -> findRows(list.findViewById(R.id.acceptance_tab_viewpage)) != null);
        RecyclerView rows = findRows(list.findViewById(R.id.acceptance_tab_viewpage));
        // The holder is created with the view type of position 0, so a row layout using several
        // types gets the matching one.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(holder, 0);
        assertTrue(texts(holder.itemView), texts(holder.itemView).contains("开槽深度"));
        holder.itemView.findViewById(R.id.go_acceptance_tx).performClick();
        Intent accept = nextStarted(list, StandardAddAcceptanceActivity.class);
        // templateId 31 is the id of the first row, and cspId is passed through from the list's
        // own extras.
        assertEquals(31, accept.getIntExtra("templateId", 0));
        assertEquals(501, accept.getIntExtra("cspId", 0));
    }

    @Test
    public void filterChipReloadsFromFirstPage() {
        StringBuilder rows = new StringBuilder();
        // Builds 20 rows with ids 31 to 50 and names 项0 to 项19; only the first row gets no leading
        // comma, so the array stays valid JSON.
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":").append(31 + i).append(",\"state\":0,\"name\":\"项").append(i).append("\",\"againYhBtn\":1}");
        }
        // One tab, 未通过, with a single child chip 未提交 whose id is 2; that id later comes back as
        // tabIndex.
        server.answer("/api/Acceptance", "bzdetail", "{\"status\":200,\"msg\":\"\",\"data\":{\"tabRows\":[{\"id\":1,\"name\":\"未通过\","
                + "\"childArray\":[{\"id\":2,\"name\":\"未提交\"}]}],\"rows\":[" + rows + "]}}");
        StandardAcceptanceListActivity list = launch(StandardAcceptanceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StandardAcceptanceListActivity.class)
                        .putExtra("projectId", 101).putExtra("cspId", 501).putExtra("typeId", 7));
        idleUntil(() -> findRows(list.findViewById(R.id.acceptance_tab_viewpage)) != null);
        RecyclerViewLayout items = (RecyclerViewLayout) findRows(list.findViewById(R.id.acceptance_tab_viewpage));
        // A very tall layout places every row, so reporting the idle scroll state finds the end of
        // the list and requests the next page.
        items.layout(0, 0, 1000, 100000);
        items.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The request body is a JSON string, checked here by substring rather than parsed.
        idleUntil(() -> server.lastPost("/api/Acceptance", "bzdetail").params.get("body").contains("\"pageIndex\":2"));
        // The chip row sits outside the list, so it is looked up from the root view and laid out
        // before its first child can be clicked.
        RecyclerView chips = ((View) items.getParent()).getRootView().findViewById(R.id.filter_set_rcview);
        chips.layout(0, 0, 1000, 100);
        chips.getChildAt(0).findViewById(R.id.btn_btn).performClick();
        idleUntil(() -> server.lastPost("/api/Acceptance", "bzdetail").params.get("body").contains("\"tabIndex\":2"));
        // Picking a chip sends tabIndex 2 and resets pageIndex to 1 after the list had already
        // reached page 2.
        assertTrue(server.lastPost("/api/Acceptance", "bzdetail").params.get("body").contains("\"pageIndex\":1"));
    }

    @Test
    public void nodeAppliesForAcceptanceAndItemGetsOpinion() {
        ApplyAcceptanceActivity apply = launch(ApplyAcceptanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyAcceptanceActivity.class).putExtra("cspId", 501));
        idleUntil(() -> texts(apply.getWindow().getDecorView()).contains("验收节点：水电阶段 > 水电开槽"));
        apply.findViewById(R.id.date_tx).performClick();
        // The date picker is confirmed with its default date, so the posted date is the day the
        // test runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.determine_tx).performClick();
        ((EditText) apply.findViewById(R.id.remark_added_follow_up)).setText("水电已完工");
        apply.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/applyAccept.ashx", "apply") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/applyAccept.ashx", "apply");
        assertEquals("501", post.params.get("cspId"));
        assertEquals("水电已完工", post.params.get("remark"));
        // Only the yyyy-MM-dd format is checked, because the value depends on the run date.
        assertTrue(post.params.get("acceptanceDate").matches("\\d{4}-\\d{2}-\\d{2}"));

        // 一次验收(验收子列表的"查看全部"打开)的各项: 给开槽深度添加不合格意见
        SingleAllAcceptanceDetails details = launch(SingleAllAcceptanceDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleAllAcceptanceDetails.class)
                        .putExtra("submitState", 1).putExtra("cspId", 501).putExtra("projectId", 101).putExtra("acceptId", 61));
        RecyclerView groups = details.findViewById(R.id.recycler_refresh);
        // Waits until the adapter exists and holds exactly one group card.
        idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder card = groups.getAdapter().createViewHolder(groups, 0);
        groups.getAdapter().bindViewHolder(card, 0);
        ExpandableListView items = card.itemView.findViewById(R.id.id_expandlistview);
        // getChildView builds the first item of the first group directly, so the group does not
        // need to be expanded.
        View item = items.getExpandableListAdapter().getChildView(0, 0, true, null, items);
        assertTrue(texts(item), texts(item).contains("深度符合要求"));
        item.findViewById(R.id.opinion_linear).performClick();
        Intent opinionIntent = nextStarted(details, AddAcceptanceOpinionActivity.class);
        assertEquals(31, opinionIntent.getIntExtra("templateId", 0));
        AddAcceptanceOpinionActivity opinion = launch(AddAcceptanceOpinionActivity.class, opinionIntent);
        // The no-pass choice is pressed before the remark is typed; the status posted for it is
        // checked below as the value sent.
        opinion.findViewById(R.id.no_pass_added_follow_up).performClick();
        ((EditText) opinion.findViewById(R.id.remark_added_follow_up)).setText("管线未固定");
        opinion.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/myproject/myacceptanceitemdetail.ashx", "add") != null);
        StubServer.Call added = server.lastPost("/mobileHandle/myproject/myacceptanceitemdetail.ashx", "add");
        assertEquals("94", added.params.get("status"));
        assertEquals("61", added.params.get("acceptanceId"));
        assertEquals("管线未固定", added.params.get("remarks"));
    }

    @Test
    public void patrolTemplateItemsAreChosenAndPosted() {
        // 项目中心加上"验收"页签, 切到"巡检", 导入巡检标准
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        idleUntil(() -> texts(hub.findViewById(R.id.enhance_tab_layout)).contains("动态"));
        hub.findViewById(R.id.lable_view).performClick();
        GridView candidates = hub.findViewById(R.id.screen_grid_view);
        // The grid's row text is split on the literal separator |+|×|, and the index of the 验收
        // entry is the item clicked to add that tab.
        candidates.performItemClick(null, java.util.Arrays.asList(rows(candidates).split("\\|\\+\\|×\\|")).indexOf("验收"), 0);
        // get() throws if no AcceptanceFragment was added, so a failed tab add fails here.
        View tab = hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AcceptanceFragment).findFirst().get().getView();
        ListView acceptances = tab.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(acceptances).contains("水电开槽"));
        RecyclerView kinds = tab.findViewById(R.id.filter_set_rcview);
        // The chip at adapter position 1 switches the list to patrol;
        // findViewHolderForAdapterPosition needs that chip to be laid out already.
        kinds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_btn).performClick();
        idleUntil(() -> rows(acceptances).contains("水电巡检"));
        tab.findViewById(R.id.import_patrol_template_tx).performClick();
        ImportPatrolTemplateActivity types = launch(ImportPatrolTemplateActivity.class, nextStarted(hub, ImportPatrolTemplateActivity.class));
        ListView list = types.findViewById(R.id.gencenter_list);
        // Waits for the two template types before picking the first.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        PatrolInspectionStandardAddActivity add = launch(PatrolInspectionStandardAddActivity.class,
                nextStarted(types, PatrolInspectionStandardAddActivity.class));
        RecyclerView groups = add.findViewById(R.id.recyv);
        idleUntil(() -> groups.getChildCount() == 1);
        // Clicking the group header opens its items; the 100 ms wait lets the nested list lay out
        // its children.
        groups.getChildAt(0).findViewById(R.id.line_standard).performClick();
        idleFor(100);
        RecyclerView items = groups.getChildAt(0).findViewById(R.id.recyv);
        // 管材(单选自定义项)的选择框交给巡检条目适配器刷新
        items.getChildAt(0).findViewById(20 + 30032).performClick();
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second choice is picked; it comes back as the first item's custom remark PPR.
        choices.performItemClick(null, 1, 1);
        idleFor(100);
        items.getChildAt(0).findViewById(R.id.rb_check).performClick();
        items.getChildAt(1).findViewById(R.id.rb_check_not).performClick();
        add.findViewById(R.id.complement_added_follow_up).performClick();
        // A failed item with no explanation blocks submit, and a dialog asks for one.
        assertTrue(dialogText(), dialogText().contains("请输入说明"));
        ((EditText) items.getChildAt(1).findViewById(R.id.et_explain)).setText("接头渗水");
        add.findViewById(R.id.complement_added_follow_up).performClick();
        idleUntil(() -> server.lastPost("/api/ConstructionAccept", "Add") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/ConstructionAccept", "Add").params.get("body"));
        // templateTypeId 41 comes from the template type picked in the import list.
        assertEquals(41, body.getIntValue("templateTypeId"));
        JSONObject first = body.getJSONArray("itemList").getJSONObject(0);
        assertEquals("PPR", first.getJSONArray("custom").getJSONObject(0).getString("remark"));
        assertEquals("接头渗水", body.getJSONArray("itemList").getJSONObject(1).getString("remark"));
    }

    @Test
    public void acceptanceRowWithFiveLabelsIsListed() {
        StringBuilder labels = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // Builds five labels, 标签1 to 标签5, each with the same text and background color.
            labels.append(i == 1 ? "" : ",").append("{\"name\":\"标签").append(i).append("\",\"color\":\"#1F79FF\",\"bgcolor\":\"#141F79FF\"}");
        }
        server.answer("/api/Acceptance", "list", "{\"status\":200,\"msg\":\"\",\"data\":{\"row\":[{\"id\":501,\"name\":\"水电开槽\","
                + "\"markDate\":\"2026-03-21\",\"newYhCountStr\":\"第1次\",\"yhCount\":1,\"templateTypeId\":7,\"labelRows\":[" + labels + "]}]}}");
        View tab = openAcceptanceTab();
        ListView acceptances = tab.findViewById(R.id.gencenter_list);
        idleUntil(() -> rows(acceptances).contains("水电开槽"));
        // The fourth label showing confirms that a row carrying five labels is listed with its
        // labels.
        assertTrue(rows(acceptances), rows(acceptances).contains("标签4"));
    }

    @Test
    public void acceptanceWithOneWorkflowIsSubmittedForApproval() {
        // 验收待提交审批 (showBtnType 3), 公司只配了一个审批流程
        server.answer("/api/Acceptance", "list", "{\"status\":200,\"msg\":\"\",\"data\":{\"AllStatus\":\"0\",\"status\":0,\"showBtnType\":3,"
                + "\"workFlow\":0,\"myWorkFlowId\":0,\"isRangePerson\":0,\"row\":[{\"id\":501,\"name\":\"水电开槽\",\"labelRows\":[]}]}}");
        // checkischonse reports a single workflow, 903; flowlist and israngeperson mark it as not
        // limited to reviewers, so confirming submits with no reviewer step.
        server.answer("/newmobilehandle/projectChange.ashx", "checkischonse",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"workFlowCount\":1,\"msgStr\":\"\",\"isEnable\":1,\"workFlowId\":903,\"workFlowName\":\"验收审批\"}}");
        server.answer("/newmobilehandle/projectChange.ashx", "flowlist",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"row\":[{\"id\":903,\"name\":\"验收审批\",\"isRangePerson\":0}]}}");
        server.answer("/newmobilehandle/projectChange.ashx", "israngeperson",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"isRangePerson\":0,\"rangePersonnodeId\":0}}");
        View tab = openAcceptanceTab();
        idleUntil(() -> tab.findViewById(R.id.examine_approve_linear).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.examine_approve_linear).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.determine_btn) != null);
        // The extra wait lets the dialog finish filling in before its confirm button is pressed.
        idleFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.determine_btn).performClick();
        idleUntil(() -> server.lastPost("/api/Acceptance", "submitflow") != null);
        // The flowId posted is the id of the only workflow offered.
        assertEquals(903, JSON.parseObject(server.lastPost("/api/Acceptance", "submitflow").params.get("body")).getIntValue("flowId"));
    }

    /** Opens project 101's hub and its 验收 tab; returns the tab's view. */
    private View openAcceptanceTab() {
        ProjectSummaryNewActivity hub = launch(ProjectSummaryNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectSummaryNewActivity.class).putExtra("projectId", 101));
        // The tab labels must have loaded before the tab editor is opened, or the 验收 entry may not
        // be offered yet.
        idleUntil(() -> texts(hub.findViewById(R.id.enhance_tab_layout)).contains("动态"));
        hub.findViewById(R.id.lable_view).performClick();
        GridView candidates = hub.findViewById(R.id.screen_grid_view);
        candidates.performItemClick(null, java.util.Arrays.asList(rows(candidates).split("\\|\\+\\|×\\|")).indexOf("验收"), 0);
        return hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AcceptanceFragment).findFirst().get().getView();
    }

    @Test
    public void acceptanceDetailsListTheItemsAndReopenTheFailedOne() {
        StandardAllAcceptanceDetailsActivity all = launch(StandardAllAcceptanceDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StandardAllAcceptanceDetailsActivity.class)
                        .putExtra("id", 61).putExtra("num", 1).putExtra("cspId", 501).putExtra("projectId", 101));
        RecyclerView items = all.findViewById(R.id.id_list_acceptance_standard_child);
        // The details list shows two items: the failed one and the passed one.
        idleUntil(() -> items.getChildCount() == 2);
        assertTrue(texts(items), texts(items).contains("管线未固定") && texts(items).contains("1.5米"));
        items.getChildAt(1).findViewById(R.id.go_acceptance_tx).performClick();
        // The second item reopens acceptance for its own template, 32.
        assertEquals(32, nextStarted(all, StandardAddAcceptanceActivity.class).getIntExtra("templateId", 0));

        AcceptanceFollowUpDeatilsActivity node = launch(AcceptanceFollowUpDeatilsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AcceptanceFollowUpDeatilsActivity.class).putExtra("projectId", 101).putExtra("id", 501));
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("水电开槽验收合格"));
    }

    @Test
    public void rowWithoutAttachmentsIsListedAndHiddenRowPostsNotVisible() {
        // A single row with no image fields, isJoin 0, noCustomerVisual 0 and noCustomerVisualEdit
        // 1.
        server.answer("/api/Acceptance", "ptdetail", "{\"status\":200,\"msg\":\"\",\"data\":{\"totalRecord\":\"1\",\"projectName\":\"阳光花园3栋1201\","
                + "\"cspId\":501,\"cspName\":\"水电开槽\",\"isOpen\":1,\"rows\":[{\"id\":83,\"isJoin\":0,\"noCustomerVisual\":0,"
                + "\"noCustomerVisualEdit\":1,\"memo\":\"线管已复查\",\"name\":\"孙监理\",\"createTime\":\"2026-03-22 09:00\"}]}}");
        AcceptanceFollowUpDeatilsActivity node = launch(AcceptanceFollowUpDeatilsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AcceptanceFollowUpDeatilsActivity.class).putExtra("projectId", 101).putExtra("id", 501));
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("线管已复查"));
        RecyclerView rows = node.findViewById(R.id.recycler_refresh);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.more_view).performClick();
        // The row's more button opens a popup window, and its submit button posts the row's
        // settings.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit_tx).performClick();
        idleUntil(() -> server.lastPost("/api/Acceptance", "confirmsetting") != null);
        JSONObject body = JSON.parseObject(server.lastPost("/api/Acceptance", "confirmsetting").params.get("body"));
        // Both flags are posted as 0, the values the row carried.
        assertEquals(0, body.getIntValue("noCustomerVisual"));
        assertEquals(0, body.getIntValue("isJoin"));
    }

    @Test
    public void patrolProjectLabelTakesThePickedProject() {
        // One group with one item whose only custom label opens ChoseProjectActivity when clicked.
        server.answer("/api/ConstructionAccept", "GetTemplateItem", "{\"status\":200,\"msg\":\"\",\"data\":{\"actureIsNull\":0,\"remarkIsNull\":0,"
                + "\"acturePlaceholder\":\"实测值\",\"remarkPlaceholder\":\"请输入说明\",\"rows\":[{\"id\":51,\"title\":\"水电管线\",\"chilRows\":["
                + "{\"id\":61,\"title\":\"线管固定\",\"remark\":\"线管每隔1米固定\",\"result\":-1,\"actureValue\":\"\",\"trackArray\":[],\"imageRows\":[],"
                + "\"customLableRows\":[{\"id\":8,\"name\":\"关联工程\",\"type\":11,\"checkNull\":0,\"typeStr\":\"请选择\",\"controlId\":600,\"labelId\":20,\"children\":[]}]}]}]}}");
        PatrolInspectionStandardAddActivity add = launch(PatrolInspectionStandardAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PatrolInspectionStandardAddActivity.class)
                        .putExtra("projectId", 101).putExtra("templateTypeId", 41).putExtra("title", "水电巡检"));
        RecyclerView groups = add.findViewById(R.id.recyv);
        idleUntil(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).findViewById(R.id.line_standard).performClick();
        idleFor(100);
        RecyclerView items = groups.getChildAt(0).findViewById(R.id.recyv);
        items.getChildAt(0).findViewById(20 + 30032).performClick();
        Intent pick = nextStarted(add, com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity.class);
        // The result is delivered with the request code the screen is expected to use; the picked
        // project's name must then appear in the item.
        shadowOf(add).receiveResult(pick, 5414, new Intent().putExtra("projectId", 102).putExtra("projectName", "翠湖天地5栋"));
        idleFor(100);
        assertTrue(texts(items), texts(items).contains("翠湖天地5栋"));
    }

    /**
     * Depth-first search that returns the first RecyclerView with an adapter holding at least one
     * item, skipping the filter chip row even when it is populated; it returns null if none is
     * found, which idleUntil keeps polling on.
     */
    private static RecyclerView findRows(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null && ((RecyclerView) root).getAdapter().getItemCount() > 0
                && root.getId() != R.id.filter_set_rcview) {
            return (RecyclerView) root;
        }
        // The instanceof check in the loop condition makes leaf views loop zero times, so only
        // groups are searched.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = findRows(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
