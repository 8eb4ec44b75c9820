package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** E10 派工管理: 模块 1030200 打开的派工列表, 先取标签, 再按第一个标签取派工项目 */
public class WorkManagementListTest extends MaterialsJobSupport {

    @Test
    public void dispatchListShowsProjectsOfFirstTab() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WorkManagementListActivity.class)
                .putExtra("title", "工长管理");
        WorkManagementListActivity activity = launch(WorkManagementListActivity.class, start);
        idleUntilCalls(2);

        assertEquals("getpietab", server.calls().get(0).action);
        assertEquals("newpiesingleinfo", server.calls().get(1).action);
        assertEquals("2", server.calls().get(1).params.get("tabIndex"));
        ListView list = activity.findViewById(R.id.gencenter_list);
        assertTrue(rows(list).contains("阳光花园3栋1201"));

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkMangementDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("projectId", 0));
    }
}
