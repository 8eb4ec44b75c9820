/*
 * Tests the monitoring center activity in two ways. On launch it must request the camera list,
 * filter options and tokens, then render the camera rows, each with a share action that asks the
 * server for a share address. It must also show the title-bar help, which opens the operating
 * instructions for viewing monitoring.
 */
package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.news.MonitoringCenterActivity;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** E12 工地监控: 监控中心列出摄像头(摄像头 SDK 为替身, 设备在线状态不变), 并取筛选与令牌; 每行可分享 */
public class MonitoringCenterTest extends MaterialsJobSupport {

    @Test
    public void camerasListed() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MonitoringCenterActivity.class).putExtra("title", "监控中心");
        MonitoringCenterActivity activity = launch(MonitoringCenterActivity.class, start);
        // The test waits for at least two tokenv1 requests and then idles another 200 ms, before
        // checking that listv1 and fliter were also requested and the rows were drawn.
        idleUntil(() -> server.calls().stream().filter(c -> "tokenv1".equals(c.action)).count() >= 2);
        idleFor(200);

        assertTrue(server.calls().stream().anyMatch(c -> "listv1".equals(c.action)));
        assertTrue(server.calls().stream().anyMatch(c -> "fliter".equals(c.action)));
        String shown = rows((ListView) activity.findViewById(R.id.gencenter_list));
        assertTrue(shown, shown.contains("客厅摄像头"));

        // 分享: 向设备所属公司的域名取分享地址
        ListView list = activity.findViewById(R.id.gencenter_list);
        // The row for position 0 is built straight from the adapter, so its share_tx can be
        // clicked without the list having been laid out. The click must lead to a
        // getcamarashareurl post.
        list.getAdapter().getView(0, null, list).findViewById(R.id.share_tx).performClick();
        idleUntil(() -> server.lastPost("/ajaxsql/GetDocumentList.ashx", "getcamarashareurl") != null);
    }

    /** 现场视频监控(模块 1040700)由监控中心承担: 标题栏的帮助打开查看监控的操作说明 */
    @Test
    public void helpOpensTheMonitoringInstructions() {
        Context app = RuntimeEnvironment.getApplication();
        // A running task whose top activity is MonitoringCenterActivity is registered on the
        // shadow activity manager before launch. With that in place, the test requires help_view
        // to be VISIBLE.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MonitoringCenterActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MonitoringCenterActivity activity = launch(MonitoringCenterActivity.class, new Intent(app, MonitoringCenterActivity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.help_view).getVisibility());
        activity.findViewById(R.id.titlehelp_linear).performClick();
        Intent help = nextStarted(activity, OperatingInstructionsActivity.class);
        // The instructions screen is selected by the pair base "project" and value "CKJK".
        assertEquals("project", help.getStringExtra("base"));
        assertEquals("CKJK", help.getStringExtra("value"));
    }
}
