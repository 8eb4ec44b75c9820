/*
 * Covers the customer service order screens without logging in first. Picking a classify starts
 * the create form with its id and name. The order detail shows the replies and opens the message
 * form for the same order. A progress node posts its name, and the order list loads and shows its
 * status filter. Each screen is built directly with the extras it needs, not reached through the
 * app's navigation.
 */
package com.mobile.cloudcubic.mine.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.activity.CreateOrderActivity;
import com.mobile.cloudcubic.mine.workorder.activity.CustomerWorkOrderActivity;
import com.mobile.cloudcubic.mine.workorder.activity.LeaveMessageActivity;
import com.mobile.cloudcubic.mine.workorder.activity.OrderDetailActivity;
import com.mobile.cloudcubic.mine.workorder.activity.SelectClassifyActivity;
import com.mobile.cloudcubic.mine.workorder.news.DevelopmentProgressDetailsFindActivity;
import com.mobile.cloudcubic.mine.workorder.news.NewConstructionProgressNodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J02 客服工单：创建工单先选问题分类；工单详情的回复与相似问题、继续留言；工单的施工进度节点与进度详情 */
public class CustomerWorkOrderTest extends AppTestBase {

    @Test
    public void creatingAnOrderPicksItsClassifyFirst() {
        SelectClassifyActivity classify = Robolectric.buildActivity(SelectClassifyActivity.class, new Intent().putExtra("type", 0)).setup().get();
        idleUntil(() -> text(classify).contains("审批问题"));
        assertTrue(text(classify).contains("账号服务"));
        RecyclerView children = classify.findViewById(R.id.recyv_child);
        // getChildAt counts the laid-out children, so this is the second row on screen, whose id
        // 12 and name the create intent must carry.
        children.getChildAt(1).findViewById(R.id.rb_name).performClick();
        Intent create = nextStarted(classify, CreateOrderActivity.class);
        assertEquals(12, create.getIntExtra("id", 0));
        assertEquals("审批问题", create.getStringExtra("name"));
    }

    @Test
    public void orderDetailShowsTheRepliesAndLeadsToAMessage() {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", 81)).setup().get();
        idleUntil(() -> text(detail).contains("请在流程设置中为节点指定审批人"));
        assertTrue(text(detail).contains("审批流程如何设置默认审批人") && text(detail).contains("处理中"));
        // find locates the view by its shown text, so the button needs no id here.
        find(detail.getWindow().getDecorView(), "继续留言").performClick();
        Intent message = nextStarted(detail, LeaveMessageActivity.class);
        assertEquals(81, message.getIntExtra("id", 0));
    }

    @Test
    public void orderProgressNodeIsAddedAndItsRecordsShown() {
        NewConstructionProgressNodeActivity node = Robolectric.buildActivity(NewConstructionProgressNodeActivity.class,
                new Intent().putExtra("id", 81).putExtra("projectId", 5).putExtra("cspId", 9)).setup().get();
        ((EditText) node.findViewById(R.id.et_node_name)).setText("复查水电");
        ((android.widget.TextView) node.findViewById(R.id.tv_begin_date)).setText("2026-12-18");
        ((android.widget.TextView) node.findViewById(R.id.tv_end_date)).setText("2026-12-19");
        node.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "addnode") != null);
        // Only the node name is checked; the ids passed in the intent are not asserted.
        assertEquals("复查水电", server.lastPost("/mobileHandle/workorder/workorderhandler.ashx", "addnode").params.get("nodeName"));

        DevelopmentProgressDetailsFindActivity progress = Robolectric.buildActivity(DevelopmentProgressDetailsFindActivity.class,
                new Intent().putExtra("projectId", 5).putExtra("cspId", 9)).setup().get();
        idleUntil(() -> text(progress).contains("开槽完成八成"));
        // The detail screen gets the same projectId and cspId as the node form, and it must show
        // the node and a count of two replies.
        assertTrue(text(progress).contains("水电开槽") && text(progress).contains("共2条回复"));
    }

    @Test
    public void myOrdersListTheOrdersAndFilterByStatus() {
        CustomerWorkOrderActivity orders = Robolectric.buildActivity(CustomerWorkOrderActivity.class).setup().get();
        // Waits for two stub calls before reading the text, since the rows arrive by request.
        idleUntilCalls(2);
        assertTrue(text(orders).contains("续费后账号仍提示到期"));
        // tabLeft fills the type_list grid, which must then offer the in-progress status.
        orders.tabLeft();
        assertTrue(text(orders.findViewById(R.id.type_list)).contains("处理中"));
    }
}
