/*
 * Drives the organisation-structure screen from start to finish. After login it opens
 * FrameWorkActivity and waits for the company name and the department tree to arrive from the
 * server. It then taps a department row and follows the started intent into AddFrameWorkActivity.
 * There it renames the department, saves, and reads the last edit POST to department.ashx to check
 * the branch-office parameter.
 */
package com.mobile.cloudcubic.free.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** I01 组织架构（模块 1050500/1060200）：公司名与部门树来自后台，点部门进入编辑，保存时带上分公司 */
public class FrameWorkTest extends ScreenTestBase {

    @Test
    public void showsDepartmentTree() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameWorkActivity.class)
                .putExtra("title", "组织架构").putExtra("typeId", 0);
        FrameWorkActivity activity = Robolectric.buildActivity(FrameWorkActivity.class, intent).setup().get();
        idleUntil(() -> text(activity).contains("示例装饰工程有限公司"));
        String text = text(activity);
        assertTrue(text, text.contains("总经办") && text.contains("设计部") && text.contains("工程部"));
        assertTrue(text, text.contains("李设计"));

        ListView tree = activity.findViewById(R.id.framework_view);
        // Position 1 is clicked, not 0, and the started intent must carry id 2, so the test
        // expects the row at position 1 to be the department whose id is 2.
        tree.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddFrameWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));

        AddFrameWorkActivity form = Robolectric.buildActivity(AddFrameWorkActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.department_name_edit)).setText("设计一部");
        form.findViewById(R.id.all_operation_btn).performClick();
        // Saving posts asynchronously, so the test waits until the edit POST is recorded. Without
        // the wait, lastPost could still return null when its params are read.
        idleUntil(() -> server.lastPost("/newmobilehandle/department.ashx", "edit") != null);
        assertEquals("101", server.lastPost("/newmobilehandle/department.ashx", "edit").params.get("branchOfficeInfo"));
    }
}
