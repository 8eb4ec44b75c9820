package com.mobile.cloudcubic.mine.workorder;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.mine.workorder.news.AllMyWorkOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J02 我的工单（消息页的工单按钮）：筛选项与工单列表来自后台 */
public class WorkOrderTest extends ScreenTestBase {

    @Test
    public void listsWorkOrders() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllMyWorkOrderActivity.class);
        AllMyWorkOrderActivity activity = Robolectric.buildActivity(AllMyWorkOrderActivity.class, intent).setup().get();
        idleUntil(() -> text(activity).contains("卫生间渗水"));
        String text = text(activity);
        assertTrue(text, text.contains("墙面开裂") && text.contains("待处理"));
    }
}
