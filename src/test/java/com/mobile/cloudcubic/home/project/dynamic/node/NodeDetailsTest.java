package com.mobile.cloudcubic.home.project.dynamic.node;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** E03 施工进度: 节点通知打开单项计划详情, 显示节点、计划与工人签到记录 */
public class NodeDetailsTest extends MaterialsJobSupport {

    @Test
    public void nodeDetailShowsPlanAndWorkerSignIn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SinglePlanOrNodeProgressDetailsActivity.class)
                .putExtra("projectId", 101).putExtra("cspId", 501);
        SinglePlanOrNodeProgressDetailsActivity node = Robolectric.buildActivity(SinglePlanOrNodeProgressDetailsActivity.class, start).setup().get();
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("水电开槽"));
        String shown = texts(node.getWindow().getDecorView());
        assertTrue(shown, shown.contains("施工中") && shown.contains("2026-03-10 至 2026-03-20"));
        assertTrue(shown, texts(node.findViewById(R.id.enhance_tab_layout)).contains("工人签到"));
        idleUntil(() -> texts(node.getWindow().getDecorView()).contains("刘师傅"));
        idleUntil(() -> server.calls().stream().anyMatch(c -> "workersigndetail".equalsIgnoreCase(c.action)));
    }
}
