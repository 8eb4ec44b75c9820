/*
 * Drives the field-attendance module under Robolectric. It opens module 1040200 from the home
 * screen and checks the statistics screen and its signinlist request. It then follows each
 * outgoing intent into the sign, per-person details, history map and settings screens. Every child
 * activity is built from the intent that an earlier screen started, so the steps must run in this
 * order on the same screen instance. The assertions read the calls recorded by the shared stub
 * server, whose replies feed every screen.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignSetUpActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignSetUpCheckActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.FieldSignStatisticsDetailsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.activity.SignHistoryMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H04 外勤考勤：首页模块 1040200 打开外勤签到，显示今日签到记录，点签到圈进入外勤签到；统计页、签到历史分布与签到设置 */
public class FieldPunchTheClockTest extends JobTestBase {

    @Test
    public void showsTodaysFieldSignIns() {
        // Module code and title go in together, and the returned intent must target the field
        // statistics screen before that screen is built from it.
        Intent open = openModule("1040200", "外勤考勤");
        assertEquals(FieldPunchTheClockStatisticsActivity.class.getName(), open.getComponent().getClassName());
        FieldPunchTheClockStatisticsActivity screen =
                Robolectric.buildActivity(FieldPunchTheClockStatisticsActivity.class, open).setup().get();
        // The condition needs both the fixture address and the settings label, so the text read
        // below sees the loaded record list and the finished toolbar together.
        idleUntil(() -> text(screen).contains("锦绣花园3栋1202") && text(screen).contains("设置"));
        String shown = text(screen);
        assertTrue(shown, shown.contains("外勤考勤") && shown.contains("陈先生"));
        // The request date must be four digits, a dash, one or two digits, a dash, and one or two
        // digits. No fixed day is compared, so the check holds whenever the test runs.
        assertTrue(server.lastPost("/mobileHandle/myproject/Fieldcheckin.ashx", "signinlist")
                .params.get("attendancetime").matches("\\d{4}-\\d{1,2}-\\d{1,2}"));

        screen.findViewById(R.id.the_outer_ring_rela).performClick();
        Intent sign = nextStarted(screen, FieldSignActivity.class);
        assertNotNull(sign);
        // The -1 default makes a missing isProject extra fail the assertion instead of passing as
        // the expected 0.
        assertEquals(0, sign.getIntExtra("isProject", -1));

        // 统计页：今日统计列出人员，点一行进入其签到详情
        screen.findViewById(R.id.tab_rb_b).performClick();
        // The list view is looked up inside the condition and null-checked, because it may not
        // exist until the statistics tab has inflated it.
        idleUntil(() -> screen.findViewById(R.id.gencenter_list) != null
                && text(screen.findViewById(R.id.gencenter_list)).contains("李四"));
        ((ListView) screen.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 0);
        // Position 1 is the second row of the adapter, and its account value must reach the
        // details screen as the UserName string extra.
        assertEquals("13800000002", nextStarted(screen, FieldSignStatisticsDetailsActivity.class).getStringExtra("UserName"));
        // 历史分布：列出当日签到人员，点一人显示其签到次数
        screen.findViewById(R.id.sign_history_linear).performClick();
        // The history screen is built from the intent the statistics screen started, so any extras
        // the history screen needs come from that intent.
        SignHistoryMapActivity history = Robolectric.buildActivity(SignHistoryMapActivity.class,
                nextStarted(screen, SignHistoryMapActivity.class)).setup().get();
        RecyclerView people = history.findViewById(R.id.recyv_respon);
        // Exactly two people are expected. The test then creates and binds a holder for position 0
        // by hand and clicks that holder's item view, instead of looking for a laid-out child.
        idleUntil(() -> people.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = people.getAdapter().createViewHolder(people, 0);
        people.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        // Selecting the first person must show that person's count, which is two sign-ins in the
        // stub data.
        idleUntil(() -> text(history).contains("签到2次"));

        // 设置：定位规则改为两次后保存
        screen.findViewById(R.id.all_operation_btn).performClick();
        FieldSignSetUpActivity setUp = Robolectric.buildActivity(FieldSignSetUpActivity.class,
                nextStarted(screen, FieldSignSetUpActivity.class)).setup().get();
        // The settings screen shows its loaded range text before any rule is changed, so the later
        // save starts from the server's values.
        idleUntil(() -> text(setUp).contains("300米"));
        setUp.findViewById(R.id.location_role_tx).performClick();
        Intent check = nextStarted(setUp, FieldSignSetUpCheckActivity.class);
        FieldSignSetUpCheckActivity rule = Robolectric.buildActivity(FieldSignSetUpCheckActivity.class, check).setup().get();
        rule.findViewById(R.id.location_two_linear).performClick();
        rule.findViewById(R.id.all_operation_btn).performClick();
        // The rule screen's result code and intent are passed back to the settings screen by hand,
        // because the two activities were built separately and nothing links them.
        shadowOf(setUp).receiveResult(check, shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());
        setUp.findViewById(R.id.all_operation_btn).performClick();
        // Saving posts an authority call, and the waiting condition matches on the action alone.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "authority".equals(c.action)));
        // After the two-location option is chosen, the first authority call must carry
        // localtionrule "2".
        assertEquals("2", server.calls().stream().filter(c -> "authority".equals(c.action)).findFirst().get().params.get("localtionrule"));
    }
}
