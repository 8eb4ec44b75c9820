/*
 * Builds an approval template across three screens: the form-type picker, the add-field page and
 * CreateApprovalTemplatesActivity. Each child screen is built on its own, and its result code and
 * intent are fed back to the creator with receiveResult, as if the user had returned from it. The
 * final addform POST to WorkFlowManager.ashx is checked for the template name, the form type and
 * the field string.
 */
package com.mobile.cloudcubic.free.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** I03 创建审批模板：选表单类型、加字段、保存，后台收到模板名称、类型与字段 */
public class ApprovalTemplateTest extends ScreenTestBase {

    @Test
    public void createsTemplateWithField() {
        login();
        CreateApprovalTemplatesActivity create = Robolectric.buildActivity(CreateApprovalTemplatesActivity.class).setup().get();
        // Waits for one server call, so the screen's start-up load is done before the name is
        // typed in.
        idleUntilCalls(1);
        ((EditText) create.findViewById(R.id.role_name_edit)).setText("请假申请");

        // 表单类型：选择页从后台取类型，点第一项返回
        create.findViewById(R.id.form_type_tx).performClick();
        Intent typeIntent = shadowOf(create).getNextStartedActivity();
        CheckProcessTypeActivity type = Robolectric.buildActivity(CheckProcessTypeActivity.class, typeIntent).setup().get();
        idleUntil(() -> text(type).contains("人事类"));
        ((ListView) type.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        // The picker's result is delivered under the same intent that started it. The test expects
        // the first type row to end up as formtype 3 in the saved POST.
        shadowOf(create).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());

        // 字段：添加字段页填写名称后保存
        Intent fieldIntent = new Intent(create, AddFieldActivity.class).putExtra("typeId", 1)
                .putExtra("typeName", "添加单行文本字段").putExtra("isItem", 0);
        AddFieldActivity field = Robolectric.buildActivity(AddFieldActivity.class, fieldIntent).setup().get();
        ((EditText) field.findViewById(R.id.field_name_edit)).setText("请假事由");
        field.findViewById(R.id.all_operation_btn).performClick();
        // 添加字段菜单（ActionSheetDialog）选中类型后以请求码 1315 打开该页
        create.startActivityForResult(fieldIntent, 1315);
        shadowOf(create).receiveResult(fieldIntent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());

        create.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/WorkFlowManager.ashx", "addform") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/WorkFlowManager.ashx", "addform");
        assertNotNull(post);
        assertEquals("请假申请", post.params.get("formname"));
        assertEquals("3", post.params.get("formtype"));
        // The expected field string is the field name, a pipe, then the typeId 1 passed in
        // fieldIntent.
        assertEquals("请假事由|1", post.params.get("fieldStr"));
    }
}
