package com.mobile.cloudcubic.home.coordination.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H04 外勤考勤：首页模块 1040200 打开外勤签到，显示今日签到记录，点签到圈进入外勤签到 */
public class FieldPunchTheClockTest extends JobTestBase {

    @Test
    public void showsTodaysFieldSignIns() {
        Intent open = openModule("1040200", "外勤考勤");
        assertEquals(FieldPunchTheClockStatisticsActivity.class.getName(), open.getComponent().getClassName());
        FieldPunchTheClockStatisticsActivity screen =
                Robolectric.buildActivity(FieldPunchTheClockStatisticsActivity.class, open).setup().get();
        idleUntil(() -> text(screen).contains("锦绣花园3栋1202") && text(screen).contains("设置"));
        String shown = text(screen);
        assertTrue(shown, shown.contains("外勤考勤") && shown.contains("陈先生"));
        assertTrue(server.lastPost("/mobileHandle/myproject/Fieldcheckin.ashx", "signinlist")
                .params.get("attendancetime").matches("\\d{4}-\\d{1,2}-\\d{1,2}"));

        screen.findViewById(R.id.the_outer_ring_rela).performClick();
        Intent sign = nextStarted(screen, FieldSignActivity.class);
        assertNotNull(sign);
        assertEquals(0, sign.getIntExtra("isProject", -1));
    }
}
