/*
 * Shared helpers for tests that search the stub server's recorded calls and force a layout pass so
 * that list rows exist as views.
 */
package com.mobile.cloudcubic.home.customer;

import android.app.Activity;
import android.view.View;

import com.mobile.cloudcubic.AppTestBase;

import java.util.List;

import server.StubServer;

/** 客户、设计、电子签章任务测试的共用部分：最近的请求与页面布局 */
public abstract class CustomersTestBase extends AppTestBase {

    /** 最近一次对该路径与 action 的请求（GET 或 POST），没有则 null */
    protected StubServer.Call lastCall(String path, String action) {
        List<StubServer.Call> all = server.calls();
        // Walks from the end so the newest matching call wins. Path and action both compare
        // ignoring case; a call whose action is null never matches, because equalsIgnoreCase(null)
        // is false.
        for (int i = all.size() - 1; i >= 0; i--) {
            StubServer.Call c = all.get(i);
            if (c.path.equalsIgnoreCase(path) && action.equalsIgnoreCase(c.action)) {
                return c;
            }
        }
        return null;
    }

    /** 让页面完成一次测量与布局（列表行随之生成） */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A fixed 1080 by 1920 exact size gives the window real bounds so adapters create child
        // rows; without a pass like this getChildAt can return null.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
