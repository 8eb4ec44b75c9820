/*
 * Covers the office punch-clock module and two go-field screens that are opened with hand-made
 * intents. The first test opens module 1040100 and checks the attendancedetail request. It then
 * checks that the ring raises a remark dialog instead of starting a field sign, and follows the
 * rule link. The other tests build the sign-details screen and the customer-project picker
 * directly, then check the request parameters and the returned result.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.ChoseCustomerProjectActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignStatisticsDetailsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** H04 考勤打卡：模块 1040100 显示当天考勤记录，点打卡圈按考勤组规则弹出拍照打卡；考勤规则；员工签到详情；外勤签到选客户项目 */
public class PunchTheClockTest extends JobTestBase {

    @Test
    public void officePunchShowsTodaysRecordAndAsksForThePhoto() {
        Intent open = openModule("1040100", "考勤打卡");
        assertEquals(PunchTheClockStatisticsActivity.class.getName(), open.getComponent().getClassName());
        PunchTheClockStatisticsActivity screen = Robolectric.buildActivity(PunchTheClockStatisticsActivity.class, open).setup().get();
        idleUntil(() -> text(screen).contains("公司总部"));
        // The screen must have posted attendancedetail to the mysinginnew handler while loading;
        // only the presence of that call is checked.
        assertNotNull(server.lastPost("/mobileHandle/myproject/mysinginnew.ashx", "attendancedetail"));
        screen.findViewById(R.id.the_outer_ring_rela).performClick();
        // For this attendance group, a ring click must open a dialog containing the remark prompt.
        assertTrue(dialogText(), dialogText().contains("打卡备注"));
        // No FieldSignActivity may be started, so a null from nextStarted is the expected outcome
        // here.
        assertTrue(nextStarted(screen, FieldSignActivity.class) == null);

        // The rule link opens AttendanceRuleActivity, which the test builds from the started
        // intent and checks for a shift name with its hours.
        screen.findViewById(R.id.attendance_tx).performClick();
        Intent rule = nextStarted(screen, AttendanceRuleActivity.class);
        AttendanceRuleActivity rules = Robolectric.buildActivity(AttendanceRuleActivity.class, rule).setup().get();
        idleUntil(() -> text(rules).contains("早班 09:00-18:00"));
    }

    @Test
    public void signDetailsListThePersonsRecordsOfTheDay() {
        // The details screen gets only UserName, name and timeStr extras. Its header joins the
        // name with the details suffix and shows timeStr unchanged.
        FieldSignStatisticsDetailsActivity details = Robolectric.buildActivity(FieldSignStatisticsDetailsActivity.class, new Intent()
                .putExtra("UserName", "13800000000").putExtra("name", "陈工").putExtra("timeStr", "2026-12-17")).setup().get();
        idleUntil(() -> text(details).contains("锦绣花园3栋1202"));
        assertTrue(text(details).contains("陈工的签到详情") && text(details).contains("2026-12-17"));
        // The UserName extra must be forwarded unchanged as the UserName parameter of the
        // signinlist request.
        assertEquals("13800000000", server.lastPost("/mobileHandle/myproject/Fieldcheckin.ashx", "signinlist").params.get("UserName"));
    }

    @Test
    public void fieldSignPicksTheVisitedCustomerProject() {
        // isProject 0 is the value the field statistics ring passes, so this screen is opened the
        // same way.
        FieldSignActivity sign = Robolectric.buildActivity(FieldSignActivity.class, new Intent().putExtra("isProject", 0)).setup().get();
        sign.findViewById(R.id.projectname_tx).performClick();
        // The project picker is started for a result, so the next started-for-result record is
        // read here instead of a plain started intent.
        ShadowActivity.IntentForResult pick = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(ChoseCustomerProjectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChoseCustomerProjectActivity chose = Robolectric.buildActivity(ChoseCustomerProjectActivity.class, pick.intent).setup().get();
        idleUntil(() -> text(chose).contains("客户：陈先生"));
        ListView list = chose.findViewById(R.id.gencenter_list);
        // Clicking position 0 must set result code 5414 on the picker and return the first
        // project's id, 301, in the projectId int extra.
        list.performItemClick(null, 0, 0);
        assertEquals(5414, shadowOf(chose).getResultCode());
        assertEquals(301, shadowOf(chose).getResultIntent().getIntExtra("projectId", 0));
    }
}
