/*
 * Covers three admin modules opened through openModule: workflow settings, progress templates and
 * role permissions. The workflow list opens an update screen with the form id or a create screen,
 * and it reloads when the string FormList is posted on the EventBus. Progress templates branch by
 * row: a construction template opens TemplateNodeActivity and adds picked nodes, while a design
 * template opens a level page whose add screen posts name, weight and level. The role screen posts
 * the chosen permission ids and member ids for the selected role.
 */
package com.mobile.cloudcubic.free.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.process.CreateApprovalTemplatesActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.process.UpdateApprovalTemplatesActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.template.design.AddDesignProgressNodeActivity;
import com.mobile.cloudcubic.free.template.design.NewsDesignTemplateNodeChildActivity;
import com.mobile.cloudcubic.home.coordination.JobTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.eventbus.EventBus;
import server.StubServer;

/** I03 流程设置（1060300）、进度模板（1060100）、角色权限（1060400） */
public class TemplateAndRoleAdminTest extends JobTestBase {

    @Test
    public void approvalTemplatesListOpenCreateAndEditAndReload() {
        ProcessSettingActivity list = Robolectric.buildActivity(ProcessSettingActivity.class, openModule("1060300", "流程设置")).setup().get();
        idleUntil(() -> text(list).contains("[请假申请]"));
        assertTrue(text(list).contains("部门经理 → 总经理"));
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // Row 1 is expected to be the form with id 22.
        assertEquals(22, nextStarted(list, UpdateApprovalTemplatesActivity.class).getIntExtra("formId", 0));
        list.findViewById(R.id.all_operation_btn).performClick();
        assertEquals(CreateApprovalTemplatesActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The condition looks only at the first call made after the post, so it holds only if that
        // first new call is formlist.
        int calls = server.calls().size();
        EventBus.getDefault().post("FormList");
        idleUntil(() -> server.calls().size() > calls && "formlist".equals(server.calls().get(calls).action));
    }

    @Test
    public void progressTemplatesAddConstructionAndDesignNodes() {
        ProgressTemplateSetActivity list = Robolectric.buildActivity(ProgressTemplateSetActivity.class, openModule("1060100", "进度模板")).setup().get();
        // Each template is labelled with its kind in parentheses. Row 0 is the construction
        // template and row 1 the design template, and that decides which screen each click below
        // starts.
        idleUntil(() -> text(list).contains("标准施工模板（施工）"));
        ListView templates = list.findViewById(R.id.gencenter_list);

        // 施工模板：节点，添加节点勾选后提交
        templates.performItemClick(null, 0, 0);
        TemplateNodeActivity nodes = Robolectric.buildActivity(TemplateNodeActivity.class, nextStarted(list, TemplateNodeActivity.class)).setup().get();
        idleUntil(() -> text(nodes).contains("开工") && text(nodes).contains("水电"));
        nodes.findViewById(R.id.add_template_btn).performClick();
        GetProgressNodeActivity pick = Robolectric.buildActivity(GetProgressNodeActivity.class, nextStarted(nodes, GetProgressNodeActivity.class)).setup().get();
        idleUntil(() -> text(pick).contains("泥木"));
        ((ListView) pick.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        pick.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/ContructionProjectTemplate.ashx", "addnode") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/ContructionProjectTemplate.ashx", "addnode");
        // Template 7 and node 91 come from the first template row and the first picked node row.
        assertEquals("7", post.params.get("templateid"));
        assertEquals("91", post.params.get("nodeIds"));

        // 设计模板：层级页的“添加”输入名称与权重
        templates.performItemClick(null, 1, 1);
        NewsDesignTemplateNodeChildActivity design = Robolectric.buildActivity(NewsDesignTemplateNodeChildActivity.class,
                nextStarted(list, NewsDesignTemplateNodeChildActivity.class)).setup().get();
        idleUntil(() -> text(design).contains("量房"));
        design.findViewById(R.id.add_template_btn).performClick();
        AddDesignProgressNodeActivity add = Robolectric.buildActivity(AddDesignProgressNodeActivity.class,
                nextStarted(design, AddDesignProgressNodeActivity.class)).setup().get();
        idleUntil(() -> text(add).contains("施工图"));
        // The weight field must be visible on this add screen, because the weight is posted
        // together with the name.
        assertEquals(View.VISIBLE, add.findViewById(R.id.weight_edit).getVisibility());
        ((EditText) add.findViewById(R.id.node_name_edit)).setText("深化设计");
        ((EditText) add.findViewById(R.id.weight_edit)).setText("20");
        add.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/designphase/scheduleTemplateHandle.ashx", "addnode") != null);
        post = server.lastPost("/mobileHandle/designphase/scheduleTemplateHandle.ashx", "addnode");
        assertEquals("8", post.params.get("templateid"));
        assertEquals("深化设计", post.params.get("name"));
        assertEquals("20", post.params.get("weight"));
        // A node added from this level page is expected to be posted at level 2.
        assertEquals("2", post.params.get("level"));
    }

    @Test
    public void rolePermissionsAndEmployeesAreSaved() {
        RoleAuthorizeManageActivity roles = Robolectric.buildActivity(RoleAuthorizeManageActivity.class, openModule("1060400", "角色权限")).setup().get();
        idleUntil(() -> text(roles).contains("设计师"));
        ((GridView) roles.findViewById(R.id.role_grid)).performItemClick(null, 1, 1);
        idleUntil(() -> text(roles).contains("查看客户") && text(roles).contains("李设计"));
        assertTrue(text(roles).contains("设计部") && text(roles).contains("(2人)"));

        ((ListView) roles.findViewById(R.id.member_list)).performItemClick(null, 1, 1);
        roles.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/RoleManager.ashx", "setpermission") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/RoleManager.ashx", "setpermission");
        assertEquals("2", post.params.get("roleId"));
        assertEquals("101,201", post.params.get("permissionIds"));
        assertEquals("12,13", post.params.get("userIds"));
    }
}
