/*
 * Checks the result contract of the person pickers that many screens start for a result. Each test
 * starts a picker with the extras its callers pass, waits for the stub server's reply to fill the
 * list, taps rows or the confirm button, then reads the result code and result intent. The project
 * picker returns code 256 with addId, addName and mobile; the department and selector pickers
 * return 256 with partyId as "type|id" plus partyName. The PickGroupActivity tests replace the
 * getusertab reply to control how many tabs, and so fragments, the screen builds.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorDepartmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** 选择人员(52 处调用): 按项目列出在职人员, 点选后以 256 返回 addId/addName/mobile, 如调用方在 onActivityResult 中读取 */
public class PersonnelPickerTest extends MaterialsJobSupport {

    @Test
    public void pickedPersonIsReturned() {
        // XZPersonnelActivity reads its inputs from a "data" bundle; id is the project id that is
        // later sent as projectid.
        Bundle data = new Bundle();
        data.putInt("num", 1);
        data.putInt("id", 101);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), XZPersonnelActivity.class).putExtra("data", data);
        // Built with Robolectric's setup(), which runs create, start and resume, instead of the
        // shared launch helper.
        XZPersonnelActivity picker = Robolectric.buildActivity(XZPersonnelActivity.class, start).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        idleUntil(() -> rows(list).contains("王工"));
        // The first getinsideuserlist call must carry the project id as the string "101".
        assertEquals("101", server.calls().stream().filter(c -> "getinsideuserlist".equals(c.action)).findFirst().get().params.get("projectid"));

        // Taps the clickable layout inside a fresh view of row 2; with no confirm button pressed,
        // a single tap must already set the result.
        list.getAdapter().getView(2, null, list).findViewById(R.id.planclick_rela).performClick();
        assertEquals(256, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The person id is returned as a String extra, not an int.
        assertEquals("12", result.getStringExtra("addId"));
        assertEquals("王工", result.getStringExtra("addName"));
        assertEquals("13800000012", result.getStringExtra("mobile"));
    }

    /** 审批表单的部门选人: 列出部门与人员, 勾选人员后确定, 以 256 返回 "类型|id" 与姓名 */
    @Test
    public void departmentPickerReturnsCheckedPerson() {
        // Starts in multiple mode with nothing preselected and no project; the url extra names the
        // department list request.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PersonSelectorDepartmentActivity.class).putExtra("projectId", 0)
                .putExtra("mSelectedList", new ArrayList<>()).putExtra("isMultiple", true).putExtra("isCopyUser", 0)
                .putExtra("isSingleDepartment", 1).putExtra("url", "/newmobilehandle/department.ashx?action=departmentlist");
        PersonSelectorDepartmentActivity picker = Robolectric.buildActivity(PersonSelectorDepartmentActivity.class, start).setup().get();
        ListView members = picker.findViewById(R.id.member_list);
        // Departments and members are separate lists filled from the same screen, so both must be
        // loaded before tapping.
        idleUntil(() -> rows(picker.findViewById(R.id.deparment_list)).contains("工程部") && rows(members).contains("李设计"));

        // In multiple mode the tap only checks the member; the result is set when submit is
        // clicked.
        members.getAdapter().getView(0, null, members).findViewById(R.id.planclick_rela).performClick();
        picker.findViewById(R.id.submit_more_tx).performClick();
        assertEquals(256, shadowOf(picker).getResultCode());
        // partyId joins the person's type 1 and id 11 with "|".
        assertEquals("1|11", shadowOf(picker).getResultIntent().getStringExtra("partyId"));
        assertEquals("李设计", shadowOf(picker).getResultIntent().getStringExtra("partyName"));
    }

    /** 多选时勾选又取消一人: 已选的另一类型同 id 的人仍在所选中 */
    @Test
    public void uncheckKeepsAnotherTypeWithTheSameId() {
        // Preselects a person with id 12 whose type is "6", which later appears as the first half
        // of partyId.
        ArrayList<Plan> chosen = new ArrayList<>();
        chosen.add(new Plan(12, "王业主", "wangyezhu", "", "6"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PersonSelectorActivity.class).putExtra("projectId", 101)
                .putExtra("isMultiple", true).putExtra("isSecondLevel", 1).putExtra("mSelectedList", chosen);
        PersonSelectorActivity picker = launch(PersonSelectorActivity.class, start);
        ListView list = picker.findViewById(R.id.listview_all_city);
        idleUntil(() -> rows(list).contains("王工"));
        // Row 0 is a person with the same id 12 but another type; tapping twice checks and then
        // unchecks them.
        View row = list.getAdapter().getView(0, null, list).findViewById(R.id.planclick_rela);
        row.performClick();
        row.performClick();
        picker.findViewById(R.id.submit_more_tx).performClick();
        // Only the preselected type 6 entry may remain; removing by id alone on uncheck would also
        // drop it and change partyId.
        assertEquals("6|12", shadowOf(picker).getResultIntent().getStringExtra("partyId"));
    }

    /** 抄送选人: 后台未配置任何人员页签时, 选人页照常打开, 不因页签为空而崩溃 */
    @Test
    public void copyPickerOpensWithNoTabs() {
        // An empty rows array means the screen gets no tabs at all.
        server.answer("/mobileHandle/publicHandler.ashx", "getusertab", "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[]}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.pick.PickGroupActivity.class)
                .putExtra("isCopy", 1).putExtra("isMultiple", true);
        com.mobile.cloudcubic.home.pick.PickGroupActivity picker = launch(com.mobile.cloudcubic.home.pick.PickGroupActivity.class, start);
        idleUntil(() -> server.calls().stream().anyMatch(c -> "getusertab".equals(c.action)));
        // The extra idle lets the empty reply be handled before checking that the activity did not
        // close.
        idleFor(300);
        assertEquals(false, picker.isFinishing());
    }

    /** 选人页签由后台给出: 翻到供应商页签时, 其人员只列一遍 */
    @Test
    public void supplierTabListsEachPersonOnce() {
        // Two tabs with indexes 2 and 4, so two fragments are expected below.
        server.answer("/mobileHandle/publicHandler.ashx", "getusertab",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"index\":2,\"tabName\":\"承包方\"},{\"index\":4,\"tabName\":\"供应商\"}]}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.pick.PickGroupActivity.class)
                .putExtra("isCopy", 1).putExtra("isMultiple", true).putExtra("projectId", 101);
        com.mobile.cloudcubic.home.pick.PickGroupActivity picker = launch(com.mobile.cloudcubic.home.pick.PickGroupActivity.class, start);
        idleUntil(() -> picker.getSupportFragmentManager().getFragments().size() == 2);
        ((androidx.viewpager.widget.ViewPager) picker.findViewById(R.id.approval_tab_viewpage)).setCurrentItem(1);
        // Fragment 1 is the supplier tab; its own view holds the list read here.
        ListView list = picker.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview_all_city);
        idleUntil(() -> rows(list).contains("王工"));
        // Idles further so a repeated load would have time to add rows before counting.
        idleFor(500);
        // Three rows means each supplier person is listed once; a second load appended to the list
        // would raise the count.
        assertEquals(3, list.getAdapter().getCount());
    }

    /** 选人页签中按名字搜索: 输入的名字原样作为 keyword 送出 */
    @Test
    public void searchSendsTheTypedName() {
        // A single supplier tab, so the search view is in fragment 0.
        server.answer("/mobileHandle/publicHandler.ashx", "getusertab",
                "{\"status\":200,\"msg\":\"\",\"data\":{\"rows\":[{\"index\":4,\"tabName\":\"供应商\"}]}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.pick.PickGroupActivity.class)
                .putExtra("isCopy", 1).putExtra("isMultiple", true).putExtra("projectId", 101);
        com.mobile.cloudcubic.home.pick.PickGroupActivity picker = launch(com.mobile.cloudcubic.home.pick.PickGroupActivity.class, start);
        idleUntil(() -> picker.getSupportFragmentManager().getFragments().size() == 1);
        ((com.mobile.cloudcubic.widget.view.SearchView) picker.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.search_view)).setIntoSearch("H&M");
        // The search is sent asynchronously, so the test waits for any call that has a keyword
        // parameter.
        idleUntil(() -> server.calls().stream().anyMatch(c -> c.params.containsKey("keyword")));
        // The keyword must arrive exactly as typed, including the "&".
        assertEquals("H&M", server.calls().stream().filter(c -> c.params.containsKey("keyword")).findFirst().get().params.get("keyword"));
    }
}
