/*
 * Exercises the project-manager module 1050200 and the worker screens around it. The manager list
 * filters by search text, and a row opens EditWorkerActivity. On the worker forms, row 18 of the
 * project-details recycler opens AddWorkerMoreActivity: when editing, its save posts bindproject;
 * when adding, it returns the picked projects as a serialized list. Further tests cover the add
 * form's code field, agreeing to a member application opened from notification type 10027, and the
 * work-type picker, whose detail page answers by broadcast instead of an activity result.
 */
package com.mobile.cloudcubic.free.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.WorkerMore;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerActivity;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerMoreActivity;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerProjectActivity;
import com.mobile.cloudcubic.free.staff.worker.EditWorkerActivity;
import com.mobile.cloudcubic.free.staff.worker.SelectWorkerTypeActivity;
import com.mobile.cloudcubic.free.staff.worker.SelectWorkerTypeDetailActivity;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** I02 项目经理管理（模块 1050200，工人编辑与绑定项目）、成员申请（通知 10027）、工人表单的工种选择 */
public class StaffManagementTest extends JobTestBase {

    @Test
    public void projectManagersListSearchAndOpen() {
        Intent open = openModule("1050200", "项目经理管理");
        ProjectManagerActivity list = Robolectric.buildActivity(ProjectManagerActivity.class, open).setup().get();
        idleUntil(() -> text(list).contains("陈经理") && text(list).contains("刘经理"));

        ((EditText) list.findViewById(R.id.search_edit)).setText("刘");
        // The text is read right after setText with no wait, so the search filter is expected to
        // apply synchronously. Searching for 刘 must leave only that manager's row, with its 4.5
        // score.
        String found = text(list);
        assertTrue(found, found.contains("刘经理") && found.contains("4.5"));
        assertFalse(found, found.contains("陈经理"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent edit = nextStarted(list, EditWorkerActivity.class);
        assertEquals(42, edit.getIntExtra("exId", 0));

        // 编辑工人：载入详情，“查看/绑定项目”删去一个已绑项目后保存
        EditWorkerActivity worker = Robolectric.buildActivity(EditWorkerActivity.class, edit).setup().get();
        idleUntil(() -> text(worker).contains("13800000042"));
        // onItemClick is called directly with position 18, the view/bind-projects row, instead of
        // tapping a laid-out row.
        worker.onItemClick(worker.findViewById(R.id.project_details_recycler), 18);
        AddWorkerMoreActivity more = Robolectric.buildActivity(AddWorkerMoreActivity.class,
                nextStarted(worker, AddWorkerMoreActivity.class)).setup().get();
        idleUntil(() -> text(more).contains("滨江一号8栋301"));
        // find locates the view labelled 删除 inside the first child row. The removal only takes
        // effect after 确定 is chosen in the dialog.
        find(((ListView) more.findViewById(R.id.child_list)).getChildAt(0), "删除").performClick();
        clickInDialog("确定");
        idleUntil(() -> !text(more).contains("阳光花园3栋1201"));
        more.findViewById(R.id.save_collection_plan_tx).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/InsideEmployee.ashx", "bindproject") != null);
        // After the removal, the posted json holds the one remaining project, id 102, with its
        // score 4 and remark kept.
        assertEquals("[{\"score\":4,\"remark\":\"按期完工\",\"id\":102}]",
                server.lastPost("/newmobilehandle/InsideEmployee.ashx", "bindproject").params.get("json"));
    }

    /** 添加工人：“查看/绑定项目”选两个项目后带回；必填项空着保存被拒 */
    @Test
    public void addingAWorkerBindsPickedProjects() {
        ProjectManagerActivity list = Robolectric.buildActivity(ProjectManagerActivity.class, openModule("1050200", "项目经理管理")).setup().get();
        list.findViewById(R.id.all_operation_btn).performClick();
        AddWorkerActivity add = Robolectric.buildActivity(AddWorkerActivity.class, nextStarted(list, AddWorkerActivity.class)).setup().get();
        add.onItemClick(add.findViewById(R.id.project_details_recycler), 18);
        Intent moreIntent = nextStarted(add, AddWorkerMoreActivity.class);
        AddWorkerMoreActivity more = Robolectric.buildActivity(AddWorkerMoreActivity.class, moreIntent).setup().get();
        // Rows 0 and 2 are picked on two separate passes. Each pass opens a new picker and hands
        // its result to the bind page, so one project is added per pass. The expected ids 101 then
        // 103 show the pick order is kept.
        for (int row : new int[]{0, 2}) {
            more.findViewById(R.id.add_node_linear).performClick();
            Intent pickIntent = nextStarted(more, AddWorkerProjectActivity.class);
            AddWorkerProjectActivity pick = Robolectric.buildActivity(AddWorkerProjectActivity.class, pickIntent).setup().get();
            idleUntil(() -> text(pick).contains("锦绣花园3栋1202"));
            ((ListView) pick.findViewById(R.id.gencenter_list)).performItemClick(null, row, row);
            shadowOf(more).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        }
        more.findViewById(R.id.save_collection_plan_tx).performClick();
        // In add mode the bind page posts nothing. It returns the projects as a serializable list
        // under projectMore, which is cast unchecked here.
        List<WorkerMore> bound = (List<WorkerMore>) shadowOf(more).getResultIntent().getSerializableExtra("projectMore");
        assertEquals(101, bound.get(0).projectId);
        assertEquals(103, bound.get(1).projectId);
        shadowOf(add).receiveResult(moreIntent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // Bound projects alone do not fill the required fields, so saving must be rejected with
        // the required-fields toast. idleFor gives the toast time to appear.
        add.findViewById(R.id.all_operation_btn).performClick();
        idleFor(300);
        assertEquals("必填项不能为空！", ShadowToast.getTextOfLatestToast());
    }

    /** 添加工人：打开即取字段，编号一行填上服务端给的编号 */
    @Test
    public void addingAWorkerFillsTheCodeFromTheFields() {
        // The customerfiled answer supplies GR-007. Seeing it on the form, with no other action
        // taken, shows the fields are fetched as soon as the screen opens.
        server.answer("/newmobilehandle/InsideEmployee.ashx", "customerfiled", "{\"status\":200,\"msg\":\"\",\"data\":{\"code\":\"GR-007\"}}");
        ProjectManagerActivity list = Robolectric.buildActivity(ProjectManagerActivity.class, openModule("1050200", "项目经理管理")).setup().get();
        list.findViewById(R.id.all_operation_btn).performClick();
        AddWorkerActivity add = Robolectric.buildActivity(AddWorkerActivity.class, nextStarted(list, AddWorkerActivity.class)).setup().get();
        idleUntil(() -> text(add).contains("GR-007"));
    }

    @Test
    public void applicationsAreAgreedFromTheNotification() {
        // 有申请权限时员工管理（模块 1050100）给出申请入口
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit()
                .putString("permission_params_isShowApplyUserList", "1").commit();
        EmployeeActivity staff = Robolectric.buildActivity(EmployeeActivity.class, openModule("1050100", "员工管理")).setup().get();
        find(staff.getWindow().getDecorView(), "新成员申请").performClick();
        assertNotNull(nextStarted(staff, MemberApplyListActivity.class));

        Activity notice = Robolectric.buildActivity(Activity.class).setup().get();
        // Notification type 10027 with action apply is expected to start MemberApplyListActivity.
        UtilsManager.getIntentDetails(notice, "10027", 1, "apply", "DEMO01");
        Intent open = nextStarted(notice, MemberApplyListActivity.class);
        MemberApplyListActivity list = Robolectric.buildActivity(MemberApplyListActivity.class, open).setup().get();
        idleUntil(() -> text(list).contains("赵申请"));
        assertTrue(text(list).contains("已同意"));

        ListView listView = list.findViewById(R.id.gencenter_list);
        // getView builds row 0 straight from the adapter, so its agree button can be clicked
        // without a layout pass. The resulting POST must carry application id 51 and state 1.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.apply_agree_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/InsideEmployee.ashx", "applyuser") != null);
        assertEquals("51", server.lastPost("/newmobilehandle/InsideEmployee.ashx", "applyuser").params.get("id"));
        assertEquals("1", server.lastPost("/newmobilehandle/InsideEmployee.ashx", "applyuser").params.get("state"));
    }

    @Test
    public void workTypeDetailHandsBackTheCheckedTypes() {
        // 工人表单的工种行：带着已选的工种 id 打开
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectWorkerTypeActivity.class).putExtra("idStr", "12");
        SelectWorkerTypeActivity types = Robolectric.buildActivity(SelectWorkerTypeActivity.class, open).setup().get();
        idleUntil(() -> text(types).contains("全部工种"));
        ListView tree = types.findViewById(R.id.gencenter_list);
        tree.getAdapter().getView(0, null, tree).findViewById(R.id.tv_more_info).performClick();
        Intent detailIntent = nextStarted(types, SelectWorkerTypeDetailActivity.class);
        // The more-info button on the first tree row, 全部工种, is expected to open the detail page
        // with type -1.
        assertEquals(-1, detailIntent.getIntExtra("type", 0));

        SelectWorkerTypeDetailActivity detail = Robolectric.buildActivity(SelectWorkerTypeDetailActivity.class, detailIntent).setup().get();
        idleUntil(() -> text(detail).contains("水电工"));
        ((ListView) detail.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        detail.findViewById(R.id.all_operation_btn).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent back = sent.get(sent.size() - 1);
        assertEquals("AddWorkType", back.getAction());
        // The result joins the newly checked type with the preselected 12, giving ids 11,12 and
        // names in the same order.
        assertEquals("11,12", back.getStringExtra("workertypeid"));
        assertEquals("水电工,瓦工", back.getStringExtra("name"));
        // Answering through the AddWorkType broadcast also finishes the parent type list, so both
        // pickers close together.
        assertTrue(types.isFinishing());
    }
}
