/*
 * Opens the screens behind system notices. Each test either goes through IMNotifyActivity with a
 * system account userId and follows the screen it starts, or opens the target screen directly with
 * its extras. It then checks the loaded text and the next launch or request: a today-plan node, an
 * announcement, an approval and a customer building list. A logged-in username is stored before
 * each test.
 */
package com.mobile.cloudcubic.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.IMNotifyActivity;
import com.mobile.cloudcubic.MesNotificaClassDetailsActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.TodayPlanActivity;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.im.notice_module.NoticeCustomerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B03: 系统通知打开的今日计划、新闻公告、审批详情与客户列表 */
public class NoticeTargetsTest extends AppTestBase {

    /**
     * Runs before every test so each screen sees a logged-in user.
     */
    @Before
    public void loggedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000000").commit();
    }

    /** 点开系统账号 userId 的离线推送后打开的界面 */
    private Intent openNotice(String userId) {
        // The notice screen is built only for its routing; its launch is read from the application
        // shadow.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), IMNotifyActivity.class).putExtra("userId", userId);
        Robolectric.buildActivity(IMNotifyActivity.class, push).setup();
        // Returns null when the notice started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void todayPlanNoticeListsPlansAndOpensANode() {
        // The 10032 account routes to TodayPlanActivity.
        Intent open = openNotice("10032");
        assertEquals(TodayPlanActivity.class.getName(), open.getComponent().getClassName());
        TodayPlanActivity plans = Robolectric.buildActivity(TodayPlanActivity.class, open).setup().get();
        idleUntil(() -> text(plans).contains("水电开槽布管"));
        assertTrue(text(plans).contains("卫生间闭水试验"));

        RecyclerView list = (RecyclerView) plans.findViewById(R.id.todayplan_list);
        // The first row is created and bound by hand with view type 0, so its click does not
        // depend on laid-out children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent node = nextStarted(plans, SinglePlanOrNodeProgressDetailsActivity.class);
        assertEquals(301, node.getIntExtra("projectId", 0));
        // The node screen gets both the project id and the plan node id as int extras.
        assertEquals(501, node.getIntExtra("cspId", 0));
    }

    @Test
    public void newsNoticeRowOpensTheAnnouncement() {
        // The message list reply holds one row whose url is "id=61".
        server.answer("/mobileHandle/users/message.ashx", "list", "{\"status\":200,\"data\":{\"isopen\":0,\"rows\":["
                + "{\"id\":601,\"title\":\"关于五一假期工地停工安排的通知\",\"url\":\"id=61\",\"state\":0,\"isTongBu\":1,"
                + "\"companycode\":\"DEMO01\",\"createtime\":\"2024-04-28 10:00\",\"tongBuMsg\":\"\"}]}}");
        Intent open = openNotice("10038");
        MesNotificaClassDetailsActivity notices = Robolectric.buildActivity(MesNotificaClassDetailsActivity.class, open).setup().get();
        idleUntil(() -> text(notices).contains("关于五一假期工地停工安排的通知"));
        // The list has no id used here, so findList picks the first ListView with an adapter under
        // the window.
        ListView list = findList(notices.getWindow().getDecorView());
        list.getAdapter().getView(0, null, list).findViewById(R.id.find_details).performClick();
        Intent detail = nextStarted(notices, AnnounceDetailActivity.class);
        // The announcement id 61 is taken from the row's url.
        assertEquals(61, detail.getIntExtra("id", 0));

        AnnounceDetailActivity announce = Robolectric.buildActivity(AnnounceDetailActivity.class, detail).setup().get();
        idleUntil(() -> text(announce).contains("请项目经理提前做好材料与安全安排"));
        assertTrue(text(announce).contains("行政部"));
    }

    @Test
    public void approvalNoticeShowsTheApplication() {
        // The approval screen takes requestId as a string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailsNewActivity.class).putExtra("requestId", "88");
        ApprovalDetailsNewActivity approval = Robolectric.buildActivity(ApprovalDetailsNewActivity.class, intent).setup().get();
        idleUntil(() -> text(approval).contains("瓷砖 50 箱"));
        assertTrue(text(approval).contains("部门经理审批"));
    }

    @Test
    public void customerNoticeListsBuildings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeCustomerListActivity.class)
                .putExtra("title", "我的客户").putExtra("ids", "301").putExtra("companyCode", "DEMO01");
        NoticeCustomerListActivity customers = Robolectric.buildActivity(NoticeCustomerListActivity.class, intent).setup().get();
        idleUntil(() -> text(customers).contains("示例花园3栋201"));
        // The ids extra is posted unchanged as idArr.
        assertEquals("301", server.lastPost("/mobileHandle/users/message.ashx", "getbulidinglist").params.get("idArr"));
    }

    /**
     * Depth-first search that returns the first ListView with an adapter set, or null when none is
     * found.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
