/*
 * Opens the work-task filter screen with an empty intent and clicks row 1. The screen must finish
 * at once with result code 0x152, fliterState "2" and an empty starttime.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 工作任务筛选：点“只看未读”以 0x152 返回 fliterState 2 */
public class WorkScreenActivityTest extends AppTestBase {

    @Test
    public void unreadFilterReturnsState2() {
        WorkScreenActivity a = Robolectric.buildActivity(WorkScreenActivity.class, new Intent()).setup().get();
        assertTrue(text(a).contains("只看未读"));
        ((ListView) a.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(0x152, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("2", data.getStringExtra("fliterState"));
        // starttime must come back as an empty string, not be missing.
        assertEquals("", data.getStringExtra("starttime"));
    }
}
