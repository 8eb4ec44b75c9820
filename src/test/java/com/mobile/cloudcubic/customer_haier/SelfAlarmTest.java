/*
 * Holds three independent tests that run against stub server replies. The first checks that the
 * site status list shows a row's node count and opens the details screen for project 701. The
 * second checks that pulling the details screen to refresh repeats the month it was opened with.
 * The third checks that the self-organized customer form posts each typed or picked value under
 * its own parameter. Each test waits for screen text or recorded server calls before acting.
 */
package com.mobile.cloudcubic.customer_haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.customer_haier.user.self_alarm.SelfAlarmActivity;
import com.mobile.cloudcubic.customer_haier.user.self_alarm.SelfAlarmDetailsActivity;
import com.mobile.cloudcubic.customer_haier.user.self_organizing.CreateSelfOrganizingActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** C09 海尔版：场景可视状态（模块 1030400）列表进入项目的状态详情；工作室自组建（模块 1010200）提交所填内容 */
public class SelfAlarmTest extends CustomersTestBase {

    @Test
    public void projectOpensItsSiteStatusDetails() {
        SelfAlarmActivity alarm = Robolectric.buildActivity(SelfAlarmActivity.class).setup().get();
        idleUntil(() -> text(alarm).contains("海景湾12栋801"));
        // 行由 SelfAlarmAdapter 显示节点数与各状态计数
        ListView list = (ListView) alarm.findViewById(R.id.picker_list);
        // getView(0, null, list) inflates row 0 fresh, so this check does not depend on the list
        // having been laid out.
        assertEquals("12", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.progress_number)).getText().toString());

        ((ListView) alarm.findViewById(R.id.picker_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(SelfAlarmDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The id travels as the int extra projectId. getIntExtra returns its default 0 when the
        // extra is missing, so the check fails then.
        assertEquals(701, next.getIntExtra("projectId", 0));

        SelfAlarmDetailsActivity details = Robolectric.buildActivity(SelfAlarmDetailsActivity.class, next).setup().get();
        idleUntil(() -> text(details).contains("延期"));
        assertTrue(text(details).contains("瓷砖未进场"));
        // The request parameter is the lowercase projectid, while the intent extra is projectId.
        assertEquals("701", lastCall("/haier/alarm.ashx", "statisticsdetail").params.get("projectid"));
    }

    /** 下拉刷新仍按进入时的月份取数 */
    @Test
    public void pullDownRefreshKeepsTheDate() {
        // The intent is built by hand so the month later sent by the refresh can be compared with
        // the month given here.
        Intent next = new Intent().putExtra("projectId", 701).putExtra("date", "2026-12");
        SelfAlarmDetailsActivity details = Robolectric.buildActivity(SelfAlarmDetailsActivity.class, next).setup().get();
        idleUntil(() -> text(details).contains("延期"));
        int before = server.calls().size();

        // The pull view needs a size from layout before it reacts to touch.
        layout(details);
        PullToRefreshScrollView pull = details.findViewById(R.id.pulltorefreshscrollview_area_material);
        long t = SystemClock.uptimeMillis();
        // The drag goes down at y 100, then 20 moves every 50px from 150 to 1100, then up at 1100:
        // 1000px in all. Each event time is offset by y milliseconds.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 150; y <= 1100; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 500, 1100, 0));
        // subList(before, size) limits the search to new calls. The action is matched without
        // regard to case.
        idleUntil(() -> server.calls().subList(before, server.calls().size()).stream().anyMatch(c -> "statisticsdetail".equalsIgnoreCase(c.action)));
        assertEquals("2026-12", lastCall("/haier/alarm.ashx", "statisticsdetail").params.get("date"));
    }

    /** C09 工作室自组建（海尔版模块 1010200）：填写后各项按其字段提交 */
    @Test
    public void selfOrganizedCustomerPostsEachField() {
        CreateSelfOrganizingActivity create = Robolectric.buildActivity(CreateSelfOrganizingActivity.class).setup().get();
        RecyclerView info = create.findViewById(R.id.customer_info_recycler);
        // Layout runs inside the condition because the rows exist only after layout. The wait ends
        // when 7 rows and the list request are both present.
        idleUntil(() -> {
            layout(create);
            return info.getChildCount() == 7 && lastCall("/mobileHandle/client/myclientadd.ashx", "list") != null;
        });
        idleFor(300);
        String[] typed = {"王先生", "13900000009", "海景湾", "120", "海景湾12栋801"};
        // Rows 0 to 4 are typed in order. Row 3 is checked as mearea and row 4 as projectaddress.
        for (int i = 0; i < typed.length; i++) {
            ((EditText) info.getChildAt(i).findViewById(R.id.input_edit)).setText(typed[i]);
        }
        info.getChildAt(5).performClick();
        // The option picked in row 5's dialog is posted as source 2.
        clickInDialog("网络推广");
        info.getChildAt(6).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so index 11 is posted as month 12, with day 20, in
        // trackTime.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);

        create.findViewById(R.id.customer_add_btn).performClick();
        idleUntil(() -> server.lastPost("/haier/add_client.ashx", "add") != null);
        Map<String, String> post = server.lastPost("/haier/add_client.ashx", "add").params;
        assertEquals("120", post.get("mearea"));
        assertEquals("海景湾12栋801", post.get("projectaddress"));
        assertEquals("2", post.get("source"));
        assertEquals("2026-12-20", post.get("trackTime"));
    }
}
