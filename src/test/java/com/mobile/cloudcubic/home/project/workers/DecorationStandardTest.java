/*
 * Robolectric tests open the decoration standard screen, which first asks for categories and then
 * sends one listtoapp request per category. The first test checks the craft list and the tap into
 * a craft's details. The second test checks that a refresh broadcast after pause and resume
 * fetches each category once more and does not repeat rows in the list.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** E15 装修规范: 模块 1030300 打开规范分类, 每类一页列出工艺, 点开看详情 */
public class DecorationStandardTest extends MaterialsJobSupport {

    @Test
    public void categoriesThenCraftsThenDetails() {
        // The screen is launched without an intent.
        DecorationActivity activity = launch(DecorationActivity.class, null);
        // After the listtoapp requests, the fixed idle lets the pages fill before anything is
        // read.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "listtoapp".equals(c.action)));
        idleFor(300);
        // The category request must be the very first call, ahead of any listtoapp.
        assertEquals("category", server.calls().get(0).action);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("水电工程"));

        ListView list = activity.findViewById(R.id.gencenter_list);
        assertTrue(rows(list).contains("强弱电间距不小于300mm"));
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HyDropowerActivity.class.getName(), next.getComponent().getClassName());
        // The tapped craft's id 901 must be passed to the details screen.
        assertEquals(901, next.getIntExtra("id", 0));
    }

    /** 从详情回来(界面暂停又恢复)后收到刷新广播, 每类只重新取一次, 工艺不重复 */
    @Test
    public void refreshAfterReturningListsEachCraftOnce() {
        // The controller is kept so the test can pause, resume and end the screen itself.
        ActivityController<DecorationActivity> screen = Robolectric.buildActivity(DecorationActivity.class).setup();
        DecorationActivity activity = screen.get();
        // Two listtoapp calls are expected, one for each category.
        idleUntil(() -> server.calls().stream().filter(c -> "listtoapp".equals(c.action)).count() == 2);
        idleFor(300);
        screen.pause().resume();
        activity.sendBroadcast(new Intent("com.mobile.cloudcubic.refresh.all"));
        // The wait accepts four or more calls. The extra idle then lets any late fetch arrive, so
        // the exact count catches a duplicate.
        idleUntil(() -> server.calls().stream().filter(c -> "listtoapp".equals(c.action)).count() >= 4);
        idleFor(300);
        assertEquals(4, server.calls().stream().filter(c -> "listtoapp".equals(c.action)).count());
        // A single adapter row shows that the refetched crafts replaced the old rows and were not
        // added to them.
        assertEquals(1, ((ListView) activity.findViewById(R.id.gencenter_list)).getAdapter().getCount());
        // The lifecycle is ended explicitly because this test built the controller itself.
        screen.pause().stop().destroy();
    }
}
