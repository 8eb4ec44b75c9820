package com.mobile.cloudcubic.home.project.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.project.standard.HyDropowerActivity;

import org.junit.Test;

/** E15 装修规范: 模块 1030300 打开规范分类, 每类一页列出工艺, 点开看详情 */
public class DecorationStandardTest extends MaterialsJobSupport {

    @Test
    public void categoriesThenCraftsThenDetails() {
        DecorationActivity activity = launch(DecorationActivity.class, null);
        idleUntil(() -> server.calls().stream().anyMatch(c -> "listtoapp".equals(c.action)));
        idleFor(300);
        assertEquals("category", server.calls().get(0).action);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("水电工程"));

        ListView list = activity.findViewById(R.id.gencenter_list);
        assertTrue(rows(list).contains("强弱电间距不小于300mm"));
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HyDropowerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(901, next.getIntExtra("id", 0));
    }
}
