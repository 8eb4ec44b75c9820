/*
 * Robolectric tests of the measurement workflow for a project. The first test goes from the
 * need-to-measure list to the measurement list, then the create form, a responsible-person picker
 * answered through receiveResult, and a copy-people picker. It then checks every field of the
 * addv1 post. The second test opens a measurement row into the edit screen, changes the opinion,
 * adds an area and checks the editv1 post. Screens are never launched by one another: the test
 * builds each next activity from the intent its predecessor recorded.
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
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.CreateMeasureActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.SelectMeasurePeopleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/** D02 需做测量（模块 1020200）：项目的测量列表，创建测量任务并把所填内容提交到后台 */
public class MeasureTaskTest extends CustomersTestBase {

    @Test
    public void measureIsCreatedForTheChosenProject() {
        DesignNeedToMeasureListActivity need = Robolectric.buildActivity(DesignNeedToMeasureListActivity.class).setup().get();
        idleUntil(() -> text(need).contains("翠湖花园3栋1202"));
        ((ListView) need.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // Robolectric records the started activity instead of launching it. The test reads that
        // intent and builds the next screen from it.
        Intent toList = shadowOf(need).getNextStartedActivity();
        assertEquals(MeasureListActivity.class.getName(), toList.getComponent().getClassName());

        MeasureListActivity list = Robolectric.buildActivity(MeasureListActivity.class, toList).setup().get();
        idleUntil(() -> text(list).contains("主测量"));
        list.findViewById(R.id.all_operation_btn).performClick();
        Intent toCreate = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateMeasureActivity.class.getName(), toCreate.getComponent().getClassName());

        CreateMeasureActivity create = Robolectric.buildActivity(CreateMeasureActivity.class, toCreate).setup().get();
        ((EditText) create.findViewById(R.id.et_title)).setText("复尺");
        ((TextView) create.findViewById(R.id.tv_time)).setText("2026-12-20 10:00");
        ((View) Views.withText(create.getWindow().getDecorView(), "负责人").getParent()).performClick();
        // Clicking the parent of the responsible-person label starts a picker for a result. The
        // test answers with result code 256 and addId 12, which later appears as dutyuser.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(pick.intent, 256, new Intent().putExtra("addId", "12").putExtra("addName", "王设计"));
        create.findViewById(R.id.line_add_copy).performClick();
        // The copy picker is built from the create screen's latest recorded intent. No
        // receiveResult is issued for it, yet the post below still carries its choice.
        SelectMeasurePeopleActivity copy = Robolectric.buildActivity(SelectMeasurePeopleActivity.class, shadowOf(create).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(copy).contains("李测量"));
        // A layout pass is needed so that getChildAt returns the picker's rows.
        layout(copy);
        ListView people = copy.findViewById(R.id.picker_list);
        // Rows 1 and 2 are picked. The post below shows them as ids 15 and 21 joined by a comma.
        people.getChildAt(1).findViewById(R.id.all_view).performClick();
        people.getChildAt(2).findViewById(R.id.all_view).performClick();
        find(copy.getWindow().getDecorView(), "确定").performClick();
        find(create.getWindow().getDecorView(), "创建").performClick();

        String path = "/mobileHandle/designphase/measurementHandle.ashx";
        // Creation completes asynchronously, so the wait ends once an addv1 post has been
        // recorded.
        idleUntil(() -> server.lastPost(path, "addv1") != null);
        StubServer.Call post = server.lastPost(path, "addv1");
        // projectid 101 comes from the need-to-measure row clicked at the start and is carried
        // through both intents.
        assertEquals("101", post.params.get("projectid"));
        assertEquals("复尺", post.params.get("name"));
        assertEquals("2026-12-20 10:00", post.params.get("date"));
        assertEquals("12", post.params.get("dutyuser"));
        assertEquals("15,21", post.params.get("copyuser"));
    }

    /** 测量列表的行打开编辑测量（加载 detailv1），改意见、添加区域后保存为 editv1 */
    @Test
    public void measureRowOpensTheEditableDetailAndSaves() {
        MeasureListActivity list = Robolectric.buildActivity(MeasureListActivity.class,
                new Intent().putExtra("projectId", 101)).setup().get();
        idleUntil(() -> text(list).contains("主测量"));
        ((ListView) list.findViewById(R.id.picker_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditMeasureDetailActivity.class.getName(), next.getComponent().getClassName());

        EditMeasureDetailActivity edit = Robolectric.buildActivity(EditMeasureDetailActivity.class, next).setup().get();
        // The opinion field fills only after the detail reply, so the test waits for its text
        // before reading any other field.
        idleUntil(() -> "户型方正".equals(((EditText) edit.findViewById(R.id.et_opinion)).getText().toString()));
        assertEquals("王设计", ((TextView) edit.findViewById(R.id.tv_respon_names)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_opinion)).setText("户型方正，需改水电");
        // 添加测量区域: 看得见的一行, 点一下多出一个区域
        layout(edit);
        View add = edit.findViewById(R.id.const_add_view);
        // The add row must have a height after layout, not merely exist, so the check proves it is
        // actually visible.
        assertTrue(add.getHeight() > 0 && text(add).contains("添加测量区域"));
        add.performClick();
        // Child 1 is the area just added. The json check below also finds the area that came with
        // the loaded detail.
        ViewGroup areas = edit.findViewById(R.id.line_content_view);
        ((EditText) areas.getChildAt(1).findViewById(R.id.et_name)).setText("主卧");
        find(edit.getWindow().getDecorView(), "保存").performClick();
        String path = "/mobileHandle/designphase/measurementHandle.ashx";
        idleUntil(() -> server.lastPost(path, "editv1") != null);
        StubServer.Call post = server.lastPost(path, "editv1");
        // id 41 identifies the measurement row that was clicked.
        assertEquals("41", post.params.get("id"));
        assertEquals("户型方正，需改水电", post.params.get("remark"));
        assertTrue(post.params.get("json").contains("客厅") && post.params.get("json").contains("主卧"));
    }
}
