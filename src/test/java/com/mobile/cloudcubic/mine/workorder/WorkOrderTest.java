package com.mobile.cloudcubic.mine.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.mine.workorder.news.AddReminderOrStatementActivity;
import com.mobile.cloudcubic.mine.workorder.news.AllMyWorkOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J02 我的工单（消息页的工单按钮）：筛选项与工单列表来自后台；行上的催单提交催单内容 */
public class WorkOrderTest extends ScreenTestBase {

    @Test
    public void listsWorkOrders() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllMyWorkOrderActivity.class);
        AllMyWorkOrderActivity activity = Robolectric.buildActivity(AllMyWorkOrderActivity.class, intent).setup().get();
        idleUntil(() -> text(activity).contains("卫生间渗水"));
        String text = text(activity);
        assertTrue(text, text.contains("墙面开裂") && text.contains("待处理"));

        ListView list = (ListView) activity.findViewById(R.id.gencenter_list);
        find(list.getAdapter().getView(0, null, list), "催单").performClick();
        Intent remind = nextStarted(activity, AddReminderOrStatementActivity.class);
        AddReminderOrStatementActivity form = Robolectric.buildActivity(AddReminderOrStatementActivity.class, remind).setup().get();
        ((EditText) form.findViewById(R.id.remark_added_follow_up)).setText("请尽快上门");
        find(form.getWindow().getDecorView(), "提交").performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "reminder") != null);
        assertEquals("501", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "reminder").params.get("workorderid"));
        assertEquals("请尽快上门", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "reminder").params.get("remarks"));
    }
}
