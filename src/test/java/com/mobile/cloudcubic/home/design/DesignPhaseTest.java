package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** D01 设计阶段（模块 1020100）：项目列表进入设计汇总，显示该项目的设计动态 */
public class DesignPhaseTest extends CustomersTestBase {

    @Test
    public void designProjectOpensSummaryWithItsDynamics() {
        DesignPhaseListActivity list = Robolectric.buildActivity(DesignPhaseListActivity.class,
                new Intent().putExtra("title", "设计阶段")).setup().get();
        idleUntil(() -> text(list).contains("翠湖花园3栋1202"));

        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DesignSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("projectId", 0));

        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class, next).setup().get();
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("平面方案初稿已上传");
        });
        assertEquals(0, DesignSummaryActivity.mPager.getCurrentItem());
    }
}
