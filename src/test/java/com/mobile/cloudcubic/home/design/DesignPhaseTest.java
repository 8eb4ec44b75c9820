/*
 * Walks from the design phase project list into a project. By default a row click opens the design
 * summary; once the permission_params_projecthome preference is 1, the same click opens the
 * project details screen instead. Both tests wait for the row 翠湖花园3栋1202 before clicking position
 * 0.
 */
package com.mobile.cloudcubic.home.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsActivity;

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
        // The Intent carries projectId 101 from the clicked row.
        assertEquals(101, next.getIntExtra("projectId", 0));

        DesignSummaryActivity summary = Robolectric.buildActivity(DesignSummaryActivity.class, next).setup().get();
        idleUntil(() -> {
            layout(summary);
            return text(summary).contains("平面方案初稿已上传");
        });
        // Without an isContractIntent extra the summary stays on its first page, the dynamics.
        assertEquals(0, DesignSummaryActivity.mPager.getCurrentItem());
    }

    /** 有项目首页权限时进入项目详情：项目财务表按行列出各格（表头与合同行） */
    @Test
    public void projectHomeShowsTheFinanceTable() {
        DesignPhaseListActivity list = Robolectric.buildActivity(DesignPhaseListActivity.class,
                new Intent().putExtra("title", "设计阶段")).setup().get();
        idleUntil(() -> text(list).contains("翠湖花园3栋1202"));
        // The preference is written after the list loads and before the click, so the click routes
        // to ProjectDetailsActivity.
        com.mobile.cloudcubic.utils.SharePreferencesUtils.setBasePreferencesInteger(list, "permission_params_projecthome", 1);
        ((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), next.getComponent().getClassName());

        ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, next).setup().get();
        ListView finance = details.findViewById(R.id.finance_list);
        // Two adapter rows are expected: the header and one contract row.
        idleUntil(() -> finance.getAdapter().getCount() == 2);
        // The header cells 合同, 应收 and 已收 each appear twice before the first data cell 设计合同.
        assertTrue(text(finance).contains("合同|合同|应收|应收|已收|已收|设计合同"));
    }
}
