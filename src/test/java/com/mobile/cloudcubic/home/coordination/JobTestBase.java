/*
 * Shared base for the job, report, and finance tests: openModule launches a home module by id and
 * title from a bare Activity and returns the Intent that the launch produced.
 */
package com.mobile.cloudcubic.home.coordination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;

import org.robolectric.Robolectric;

/** 审批、汇报、考勤、报表、财务任务测试的共用部分：从首页模块进入 */
public abstract class JobTestBase extends AppTestBase {

    /** 像首页宫格一样点击模块，返回打开的界面 Intent */
    protected Intent openModule(String moduleId, String title) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, moduleId, title, 0, true, 0);
        // The shadow's getNextStartedActivity removes the intent from its queue, and it returns
        // null if goToIntent started nothing.
        return shadowOf(home).getNextStartedActivity();
    }
}
