package com.mobile.cloudcubic.customer_haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.customer_haier.user.self_alarm.SelfAlarmActivity;
import com.mobile.cloudcubic.customer_haier.user.self_alarm.SelfAlarmDetailsActivity;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C09 场景可视状态（模块 1030400）：项目状态统计列表进入项目的状态详情 */
public class SelfAlarmTest extends CustomersTestBase {

    @Test
    public void projectOpensItsSiteStatusDetails() {
        SelfAlarmActivity alarm = Robolectric.buildActivity(SelfAlarmActivity.class).setup().get();
        idleUntil(() -> text(alarm).contains("海景湾12栋801"));
        // 行由 SelfAlarmAdapter 显示节点数与各状态计数
        ListView list = (ListView) alarm.findViewById(R.id.picker_list);
        assertEquals("12", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.progress_number)).getText().toString());

        ((ListView) alarm.findViewById(R.id.picker_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(alarm).getNextStartedActivity();
        assertEquals(SelfAlarmDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(701, next.getIntExtra("projectId", 0));

        SelfAlarmDetailsActivity details = Robolectric.buildActivity(SelfAlarmDetailsActivity.class, next).setup().get();
        idleUntil(() -> text(details).contains("延期"));
        assertTrue(text(details).contains("瓷砖未进场"));
        assertEquals("701", lastCall("/haier/alarm.ashx", "statisticsdetail").params.get("projectid"));
    }
}
