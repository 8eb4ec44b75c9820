/*
 * Writes a username into the shared preferences, opens the event list and waits for the first
 * event, then taps the like area of row 0. It checks that the earliest acxq call carries activeid
 * 31.
 */
package com.mobile.cloudcubic.event;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** 红包活动: 列表显示活动, 点赞请求带上所点活动的 id */
public class RedActivityTest extends AppTestBase {

    @Test
    public void likeNamesTheEventThatWasTapped() {
        // commit writes synchronously, so the username is stored before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000001").commit();
        RedActivity red = Robolectric.buildActivity(RedActivity.class).setup().get();
        idleUntil(() -> text(red).contains("五一装修红包"));

        ListView list = red.findViewById(R.id.rows_list);
        // Row 0 is inflated through the adapter rather than taken from the laid-out list, and its
        // like area is clicked directly.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.lehappy_rela).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "acxq".equals(c.action)));
        // findFirst takes the earliest acxq call, and the wait above guarantees that one exists.
        StubServer.Call like = server.calls().stream().filter(c -> "acxq".equals(c.action)).findFirst().get();
        assertEquals("31", like.params.get("activeid"));
    }
}
