package com.mobile.cloudcubic.free.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.IntentBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 审批中的人员申请(入职等)打开员工详情：只读显示资料，“编辑”进入编辑页，编辑保存后重新加载 */
public class StaffDetailsTest extends AppTestBase {

    @Test
    public void staffRequestShowsTheMemberAndOpensTheEditor() {
        Activity approval = Robolectric.buildActivity(Activity.class).setup().get();
        IntentBusiness._goIntent(approval, "ygrz", 0, 21, 0, 0, 0, "", 0, 0);
        Intent start = shadowOf(approval).getNextStartedActivity();
        assertEquals(AddStaffDetailsActivity.class.getName(), start.getComponent().getClassName());

        AddStaffDetailsActivity details = Robolectric.buildActivity(AddStaffDetailsActivity.class, start).setup().get();
        idleUntil(() -> text(details).contains("王芳"));
        String shown = text(details);
        assertTrue(shown, shown.contains("员工详情") && shown.contains("设计部") && shown.contains("2026-12-01"));
        assertEquals("21", server.calls().get(0).params.get("id"));

        details.findViewById(R.id.all_operation_btn).performClick();
        Intent edit = nextStarted(details, AddStaffEditActivity.class);
        assertNotNull(edit);
        assertEquals(21, edit.getIntExtra("memberId", 0));

        int calls = server.calls().size();
        details.sendBroadcast(new Intent("MemberDetails"));
        idleUntilCalls(calls + 1);
    }
}
