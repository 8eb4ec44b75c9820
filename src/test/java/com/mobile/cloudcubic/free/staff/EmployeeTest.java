/*
 * Tests the staff-management screens. The first test checks the employee list from the server,
 * that the add button starts AddStaffActivity, and that tapping a row starts AddStaffEditActivity
 * with the member id. The second test checks that the mobile-number check is posted once when the
 * number is entered, and not again when the form's RecyclerView is rebound.
 */
package com.mobile.cloudcubic.free.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** I02 员工管理（模块 1050100）：员工列表来自后台，可添加员工、编辑员工 */
public class EmployeeTest extends ScreenTestBase {

    @Test
    public void listsStaffAndOpensAddAndEdit() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeActivity.class).putExtra("title", "员工管理");
        EmployeeActivity activity = Robolectric.buildActivity(EmployeeActivity.class, intent).setup().get();
        idleUntil(() -> text(activity).contains("王工"));
        assertTrue(text(activity).contains("设计部"));

        activity.findViewById(R.id.all_operation_btn).performClick();
        assertEquals(AddStaffActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((ListView) activity.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddStaffEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(12, edit.getIntExtra("memberId", 0));
    }

    /** 添加员工: 手机号填满 11 位时校验一次, 之后列表重绘(如选完性别)不再重复校验 */
    @Test
    public void mobileIsCheckedOnceNotOnEveryRebind() {
        login();
        // Overrides the customerfiled answer so the form shows code YG-022. The wait below uses
        // that code as the sign that the fields have loaded.
        server.answer("/newmobilehandle/InsideEmployee.ashx", "customerfiled", "{\"status\":200,\"msg\":\"\",\"data\":{\"code\":\"YG-022\"}}");
        AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class).setup().get();
        idleUntil(() -> text(add).contains("YG-022"));
        RecyclerView info = add.findViewById(R.id.customer_info_recycler);
        ((EditText) info.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.input_edit)).setText("13800000022");
        // notifyDataSetChanged rebinds every row, the same as the redraw after picking a gender.
        // The count below stays at 1 only if rebinding does not trigger a second checkinfo call
        // with checktype 0.
        info.getAdapter().notifyDataSetChanged();
        idleFor(300);
        assertEquals(1, server.calls().stream().filter(c -> "checkinfo".equals(c.action) && "0".equals(c.params.get("checktype"))).count());
    }
}
