/*
 * Walks the decoration-company screens under Robolectric. The home entry opens the company list, a
 * row opens company details, and the details screen launches the case, owner-review, profile and
 * commission screens. Each screen is built from the intent the previous one started, and the test
 * waits with idleUntil on shown text or on recorded server calls. The other tests set replies on
 * the company handler: a profile with no serviceflow, a detail refresh that fails while a case is
 * still shown, and a next page that fails and must be asked for again.
 */
package com.mobile.cloudcubic.home.push.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.mine.ImeCompanyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * B10: 首页“装修公司”列出公司 (评分、评价数、距离), 点一家打开公司详情, 再打开其设计案例与业主评价
 */
public class DecoCompanyJobTest extends AppTestBase {

    @Test
    public void listsCompaniesAndOpensDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // goToIntent is given the home label; the assertion below only checks that an intent for
        // DecoCompanyActivity was started from main.
        AllHomeIntentEntityUtils.goToIntent(main, "装修公司", "装修公司", 0, true, 0);
        Intent open = nextStarted(main, DecoCompanyActivity.class);
        assertNotNull(open);

        // Building the list from the captured intent gives it the same extras the home screen
        // passed.
        DecoCompanyActivity list = Robolectric.buildActivity(DecoCompanyActivity.class, open).setup().get();
        ListView companies = list.findViewById(R.id.gencenter_list);
        // The adapter is null until the list reply is bound, so it is checked before getCount,
        // which must reach 2 companies.
        idleUntil(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        mDecoCom first = (mDecoCom) companies.getAdapter().getItem(0);
        assertEquals("示例装饰公司", first.getCompanyName());
        assertEquals(12, first.getCommentCount());

        // performItemClick needs a row view, so getView(0, null, ...) builds the first row;
        // position and id are both 0.
        companies.performItemClick(companies.getAdapter().getView(0, null, companies), 0, 0);
        Intent details = nextStarted(list, CompanyDetailsActivity.class);
        // The company id travels inside a "data" Bundle rather than as a top-level extra.
        assertEquals(71, details.getBundleExtra("data").getInt("id"));
        CompanyDetailsActivity company = Robolectric.buildActivity(CompanyDetailsActivity.class, details).setup().get();
        TextView name = company.findViewById(R.id.profilecompanychang_tx);
        // Waiting for the company name means the detail reply has been bound, so the case list
        // adapter read next is already filled.
        idleUntil(() -> "示例装饰公司".equals(name.getText().toString()));

        ListView cases = company.findViewById(R.id.profilecase_list);
        cases.performItemClick(cases.getAdapter().getView(0, null, cases), 0, 0);
        Intent caseIntent = nextStarted(company, CaseDetailsActivity.class);
        assertEquals(801, caseIntent.getBundleExtra("data").getInt("id"));
        CaseDetailsActivity caseDetails = Robolectric.buildActivity(CaseDetailsActivity.class, caseIntent).setup().get();
        // Waits until the case screen shows the style line from the case reply.
        idleUntil(() -> text(caseDetails).contains("风格：现代简约"));

        // 业主评价：标题栏的评价按钮可见，点它打开评价表单
        company.findViewById(R.id.profileownerev_rela).performClick();
        // nextStarted runs before setup, so the review screen gets exactly the intent the details
        // screen started.
        OwnerEvaluationActivity reviews = Robolectric.buildActivity(OwnerEvaluationActivity.class,
                nextStarted(company, OwnerEvaluationActivity.class)).setup().get();
        // A non-null background on all_operation is what shows the title-bar review button.
        assertNotNull(reviews.findViewById(R.id.all_operation).getBackground());
        // 两条评价都排出来
        ListView rows = reviews.findViewById(R.id.gencenter_list);
        // getChildCount counts laid-out rows, so both reviews must be drawn, not only held by the
        // adapter.
        idleUntil(() -> rows.getChildCount() == 2);
        reviews.findViewById(R.id.all_operation_btn).performClick();
        // The review form gets the company id and the review count, here 2, under "num".
        Bundle review = nextStarted(reviews, ImeCompanyActivity.class).getBundleExtra("data");
        assertEquals(71, review.getInt("id"));
        assertEquals(2, review.getInt("num"));

        // 公司简介
        company.findViewById(R.id.profilecommpro_rela).performClick();
        CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class,
                nextStarted(company, CompanyProfileActivity.class)).setup().get();
        // Waits for both the service-flow text and the attachment count label.
        idleUntil(() -> text(profile).contains("量房 → 设计") && text(profile).contains("共2张"));

        // 佣金说明: 分档提成与设计提成
        company.findViewById(R.id.profilecomm_rela).performClick();
        Activity commission = Robolectric.buildActivity(CommissionNoteActivity.class,
                nextStarted(company, CommissionNoteActivity.class)).setup().get();
        // Both commission tier labels must appear.
        idleUntil(() -> text(commission).contains("10万-50万") && text(commission).contains("0万-999万"));

        // 项目详情的地图: 按项目取工地坐标, 不报失败
        ShadowToast.reset();
        // The map is opened directly with intentType 1 and projectId 301, the way project details
        // opens it.
        Robolectric.buildActivity(InstalledMapActivity.class, new Intent().putExtra("intentType", 1).putExtra("projectId", 301)).setup();
        // The request params are compared as strings, so the project id is matched as "301".
        idleUntil(() -> server.calls().stream().anyMatch(c -> "maplist".equals(c.action) && "301".equals(c.params.get("projectId"))));
        // The toast shadow was reset just before, so any toast after this idle comes from the map
        // screen; the pause lets a late failure toast show up before the null check.
        idleFor(300);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** 公司简介未填服务流程 (无 serviceflow): 显示“暂无信息”, 不闪退 */
    @Test
    public void profileWithoutServiceFlowShowsNoInfo() {
        // The intro reply has no serviceflow field and an empty attachmentRows array.
        server.answer("/mobileHandle/company/company.ashx", "intro", "{\"status\":200,\"msg\":\"\",\"data\":{\"id\":71,"
                + "\"intro\":\"专注家装十年\",\"attachmentCount\":0,\"businessscope\":\"100-200人\",\"serviceregion\":\"深圳市全境\","
                + "\"servicespecialty\":\"环保材料\",\"acceptprice\":\"10-50万\",\"specialtystyle\":\"现代简约\",\"attachmentRows\":[]}}");
        Bundle data = new Bundle();
        data.putInt("id", 71);
        // A data Bundle with id 71 is what the details screen passes to the profile.
        CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class, new Intent().putExtra("data", data)).setup().get();
        // Waiting for the service-region text shows the reply was bound before servicehot is read.
        idleUntil(() -> text(profile).contains("深圳市全境"));
        assertEquals("暂无信息", ((TextView) profile.findViewById(R.id.servicehot)).getText().toString());
    }

    /** 下拉刷新时后台答失败, 再点仍显示着的设计案例: 打开该案例, 不闪退 */
    @Test
    public void caseStillShownAfterFailedRefreshOpens() throws Exception {
        Bundle data = new Bundle();
        data.putInt("id", 71);
        CompanyDetailsActivity company = Robolectric.buildActivity(CompanyDetailsActivity.class, new Intent().putExtra("data", data)).setup().get();
        TextView name = company.findViewById(R.id.profilecompanychang_tx);
        idleUntil(() -> "示例装饰公司".equals(name.getText().toString()));

        // The first detail load has already succeeded; from here the detail action answers status
        // 500.
        server.answer("/mobileHandle/company/company.ashx", "detail", "{\"status\":500,\"msg\":\"服务器繁忙\"}");
        // false pulls down to refresh.
        pull(company.findViewById(R.id.pullScrollview), false);
        // Two detail calls means the first load plus the failed refresh.
        idleUntil(() -> server.calls().stream().filter(c -> "detail".equals(c.action)).count() == 2);
        // The pause lets the failure handling finish before the case row is clicked.
        idleFor(300);
        ListView cases = company.findViewById(R.id.profilecase_list);
        cases.performItemClick(cases.getAdapter().getView(0, null, cases), 0, 0);
        // The case row kept from the first load still opens case 801.
        assertEquals(801, nextStarted(company, CaseDetailsActivity.class).getBundleExtra("data").getInt("id"));
    }

    /** 上拉取第 2 页时后台答失败, 再上拉: 仍取第 2 页, 不跳过 */
    @Test
    public void failedNextPageIsAskedAgain() throws Exception {
        // Built with no intent, unlike the path from the home screen.
        DecoCompanyActivity list = Robolectric.buildActivity(DecoCompanyActivity.class).setup().get();
        ListView companies = list.findViewById(R.id.gencenter_list);
        idleUntil(() -> companies.getAdapter().getCount() == 2);

        // companyCoordinate is the list action; every later page answers status 500.
        server.answer("/mobileHandle/company/company.ashx", "companyCoordinate", "{\"status\":500,\"msg\":\"服务器繁忙\"}");
        // true pulls up for the next page, so the second call asks for page 2 and fails.
        pull(list.findViewById(R.id.pullScrollview), true);
        idleUntil(() -> server.calls().stream().filter(c -> "companyCoordinate".equals(c.action)).count() == 2);
        idleFor(300);
        pull(list.findViewById(R.id.pullScrollview), true);
        idleUntil(() -> server.calls().stream().filter(c -> "companyCoordinate".equals(c.action)).count() == 3);
        // reduce((a, b) -> b) keeps the last recorded call; after the failure it must ask for page
        // 2 again, not page 3.
        assertEquals("2", server.calls().stream().filter(c -> "companyCoordinate".equals(c.action))
                .reduce((a, b) -> b).get().params.get("pageIndex"));
    }
}
