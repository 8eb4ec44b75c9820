/*
 * Opens the department list through openModule and taps position 1, which starts the edit form for
 * id 2. The test renames the department, picks a type and a parent in two picker screens, and
 * saves. It then checks the edit post for id, name, type id and parent id.
 */
package com.mobile.cloudcubic.free.department;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.framework.AddFrameWorkActivity;
import com.mobile.cloudcubic.home.coordination.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** I01 部门管理（模块 1050400）：列出部门，点部门编辑：类别与上级部门由两个选择页交回，保存后后台收到 */
public class DepartmentManagementTest extends JobTestBase {

    @Test
    public void editsADepartmentWithTypeAndParentPickers() {
        Intent open = openModule("1050400", "部门管理");
        DepartmentManagementActivity list = Robolectric.buildActivity(DepartmentManagementActivity.class, open).setup().get();
        idleUntil(() -> text(list).contains("设计部（5人）"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        Intent edit = nextStarted(list, AddFrameWorkActivity.class);
        assertEquals(2, edit.getIntExtra("id", 0));

        AddFrameWorkActivity form = Robolectric.buildActivity(AddFrameWorkActivity.class, edit).setup().get();
        idleUntil(() -> text(form).contains("业务部门"));
        assertTrue(text(form).contains("总经办"));
        ((EditText) form.findViewById(R.id.department_name_edit)).setText("设计一部");

        // 部门类别
        form.findViewById(R.id.depttype_linear).performClick();
        // getNextStartedActivity returns the pending intent and removes it, so each picker intent
        // is read once, right after its click.
        Intent typeIntent = shadowOf(form).getNextStartedActivity();
        ChoseDepartmentTypeActivity type = Robolectric.buildActivity(ChoseDepartmentTypeActivity.class, typeIntent).setup().get();
        idleUntil(() -> text(type).contains("管理部门"));
        ((ListView) type.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // The picker's result is handed to the form by hand with receiveResult.
        shadowOf(form).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertTrue(text(form).contains("管理部门"));

        // 上级部门
        form.findViewById(R.id.superior_linear).performClick();
        Intent parentIntent = shadowOf(form).getNextStartedActivity();
        // The parent picker receives the edited department's id, 2.
        assertEquals(2, parentIntent.getIntExtra("departmentId", 0));
        CheckDepartmentActivity parent = Robolectric.buildActivity(CheckDepartmentActivity.class, parentIntent).setup().get();
        idleUntil(() -> text(parent).contains("工程部"));
        ((ListView) parent.findViewById(R.id.deparment_list)).performItemClick(null, 2, 2);
        parent.findViewById(R.id.all_operation_btn).performClick();
        idleFor(100);
        // No receiveResult call is made for the parent picker; the chosen parent is expected on
        // the form after the confirm click and a short idle.
        assertTrue(text(form).contains("工程部"));

        form.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/department.ashx", "edit") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/department.ashx", "edit");
        // id 2 is the edited department, depttypeId 1 comes from the type picker's row 0, and pid
        // 3 comes from the parent picker's row 2.
        assertEquals("2", post.params.get("id"));
        assertEquals("设计一部", post.params.get("name"));
        assertEquals("1", post.params.get("depttypeId"));
        assertEquals("3", post.params.get("pid"));
    }
}
