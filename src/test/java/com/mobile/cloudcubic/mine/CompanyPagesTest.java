/*
 * Drives the company pages of the "mine" area with Robolectric: company profile editing, logo
 * upload and company code, a cooperating unit's detail and review, and the company picker for
 * inviting workers. Each flow starts a screen, waits for server data to show in its text, clicks
 * through to the next screen via the intent it started, and checks the posts recorded by the stub
 * server. openProfile and infoLoads are shared by the profile tests, and infoLoads is what shows
 * the profile reloaded after an edit.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.enterprise.EditEnterpriseInfoActivity;
import com.mobile.cloudcubic.free.enterprise.SetUpCompanyLogoActivity;
import com.mobile.cloudcubic.mine.inviting_workers.ChoseCompanyNameActivity;
import com.mobile.cloudcubic.mine.inviting_workers.InvitingWorkersCodeActivity;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** B02: 公司资料的各项编辑、Logo、公司代码；合作单位详情与点评 */
public class CompanyPagesTest extends ScreenTestBase {

    /**
     * Logs in, opens company 101 and returns only once the signature text has loaded, so callers
     * can click its rows right away.
     */
    private CompanyManagerActivity openProfile() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyManagerActivity.class).putExtra("id", 101);
        CompanyManagerActivity profile = Robolectric.buildActivity(CompanyManagerActivity.class, intent).setup().get();
        idleUntil(() -> text(profile).contains("用心装好每一个家"));
        return profile;
    }

    /**
     * Counts every companyinfo call so far; a rise after saving shows the profile fetched its data
     * again.
     */
    private long infoLoads() {
        return server.calls().stream().filter(c -> "companyinfo".equals(c.action)).count();
    }

    @Test
    public void editedFieldIsPostedAndTheProfileReloads() {
        CompanyManagerActivity profile = openProfile();
        profile.findViewById(R.id.company_Signature_linear).performClick();
        Intent edit = nextStarted(profile, EditEnterpriseInfoActivity.class);
        EditEnterpriseInfoActivity editor = Robolectric.buildActivity(EditEnterpriseInfoActivity.class, edit).setup().get();
        // The editor opens prefilled with the current signature and titled with the field name,
        // both taken from the extras the profile row sends.
        assertEquals("用心装好每一个家", ((EditText) editor.findViewById(R.id.content_ed)).getText().toString());
        assertTrue(text(editor).contains("公司签名"));

        ((EditText) editor.findViewById(R.id.content_ed)).setText("好装修，找示例");
        // The count is taken before saving so the wait below needs a new load, not the one from
        // opening the profile.
        long before = infoLoads();
        find(editor.getWindow().getDecorView(), "保存").performClick();
        idleUntil(() -> editor.isFinishing() && infoLoads() > before);
        assertEquals("好装修，找示例", server.lastPost("/mobileHandle/company/company.ashx", "editcompanyinfo").params.get("content"));
        // typeId "1" is the field code the signature row sends with the edit.
        assertEquals("1", server.lastPost("/mobileHandle/company/company.ashx", "editcompanyinfo").params.get("typeId"));
    }

    @Test
    public void newLogoIsUploadedAndCodeIsShown() throws Exception {
        // A null action answers every call to the upload handler with the same returned path.
        server.answer("/mobileHandle/common/UploadHandlerNew.ashx", null, "{\"status\":200,\"msg\":\"上传成功\",\"data\":\"/upload/logo.jpg\"}");
        CompanyManagerActivity profile = openProfile();
        profile.findViewById(R.id.company_logo_linear).performClick();
        SetUpCompanyLogoActivity logo = Robolectric.buildActivity(SetUpCompanyLogoActivity.class,
                nextStarted(profile, SetUpCompanyLogoActivity.class)).setup().get();
        find(logo.getWindow().getDecorView(), "更换Logo").performClick();
        Intent picker = nextStarted(logo, ImagesSelectorActivity.class);
        // An 8×8 JPEG is written into the app's files directory so the upload has a real image
        // file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's result is fed back by hand under "selector_results", as a list holding the
        // single file path.
        shadowOf(logo).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        idleUntil(logo::isFinishing);
        // The logo post must include the path the upload handler returned.
        assertTrue(server.lastPost("/mobileHandle/company/company.ashx", "editlogo").params.get("logo").contains("/upload/logo.jpg"));

        // The profile screen is still alive after the logo screen closes, so its code row can be
        // clicked next.
        profile.findViewById(R.id.company_code_linear).performClick();
        CompanyCodeActivity code = Robolectric.buildActivity(CompanyCodeActivity.class,
                nextStarted(profile, CompanyCodeActivity.class)).setup().get();
        idleUntil(() -> text(code).contains("DEMO01"));
    }

    @Test
    public void cooperatingUnitShowsDetailAndTakesAReview() {
        login();
        Bundle data = new Bundle();
        // Page id 2 and the title make the units list show cooperating units.
        data.putInt("pageid", 2);
        data.putString("title", "合作单位");
        CoherentUnitsActivity units = Robolectric.buildActivity(CoherentUnitsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoherentUnitsActivity.class).putExtra("data", data)).setup().get();
        idleUntil(() -> text(units).contains("示例装饰公司"));
        ListView list = (ListView) units.findViewById(R.id.gencenter_list);
        // The first row is built from the adapter and its inner area clicked, which opens the
        // detail for unit 71.
        list.getAdapter().getView(0, null, list).findViewById(R.id.int_rela).performClick();
        Intent detailIntent = nextStarted(units, CompanyDepositdeActivity.class);
        assertEquals(71, detailIntent.getBundleExtra("data").getInt("id"));

        CompanyDepositdeActivity detail = Robolectric.buildActivity(CompanyDepositdeActivity.class, detailIntent).setup().get();
        idleUntil(() -> text(detail).contains("深圳市福田区示例路 1 号"));
        find(detail.getWindow().getDecorView(), "查看点评").performClick();
        CompanyScoreActivity score = Robolectric.buildActivity(CompanyScoreActivity.class,
                nextStarted(detail, CompanyScoreActivity.class)).setup().get();
        idleUntil(() -> text(score).contains("工期准时，质量很好"));

        // The score screen's top-right button opens the review form for the same unit.
        score.findViewById(R.id.all_operation_btn).performClick();
        Intent reviewIntent = nextStarted(score, ImeCompanyActivity.class);
        assertNotNull(reviewIntent);
        ImeCompanyActivity review = Robolectric.buildActivity(ImeCompanyActivity.class, reviewIntent).setup().get();
        ((RatingBar) review.findViewById(R.id.score_rating)).setRating(4);
        ((EditText) review.findViewById(R.id.remark_ed)).setText("沟通顺畅");
        find(review.getWindow().getDecorView(), "提交").performClick();
        idleUntil(() -> dialogText().contains("点评成功"));
        // The review is sent for unit 71 with the rating 4 as "grade" and "num" set to "1".
        assertEquals("71", server.lastPost("/mobileHandle/project/companycomment.ashx", "add").params.get("companyid"));
        assertEquals("4", server.lastPost("/mobileHandle/project/companycomment.ashx", "add").params.get("grade"));
        assertEquals("1", server.lastPost("/mobileHandle/project/companycomment.ashx", "add").params.get("num"));
        // No companyCode parameter is sent with this review.
        assertNull(server.lastPost("/mobileHandle/project/companycomment.ashx", "add").params.get("companyCode"));
    }

    /** 邀请工人：选择公司列出可邀请的公司，点一行打开该公司的邀请二维码 */
    @Test
    public void invitingWorkersPicksTheCompanyForTheCode() {
        ChoseCompanyNameActivity companies = Robolectric.buildActivity(ChoseCompanyNameActivity.class).setup().get();
        idleUntil(() -> text(companies).contains("示例装饰南山分公司"));
        ((ListView) companies.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        Intent open = nextStarted(companies, InvitingWorkersCodeActivity.class);
        // The extra key is spelled "comapnyCode"; the reading screen must use the same spelling.
        assertEquals("DEMO02", open.getStringExtra("comapnyCode"));
        assertEquals(5, open.getIntExtra("branchofficeInfo", 0));
        InvitingWorkersCodeActivity code = Robolectric.buildActivity(InvitingWorkersCodeActivity.class, open).setup().get();
        idleUntil(() -> text(code).contains("张三"));
    }

    /** 选择公司：按关键字搜索后上拉加载下一页，仍按该关键字查询 */
    @Test
    public void companySearchLoadsTheNextPageWithTheKeyword() throws Exception {
        ChoseCompanyNameActivity companies = Robolectric.buildActivity(ChoseCompanyNameActivity.class).setup().get();
        idleUntil(() -> text(companies).contains("示例装饰南山分公司"));
        ((SearchView) companies.findViewById(R.id.search_view)).setIntoSearch("南山");
        // The search sends a getexcompany request with the keyword; the idle after it lets the
        // first page settle before pulling.
        idleUntil(() -> server.lastPost("/mobileHandle/publicHandler.ashx", "getexcompany") != null);
        idleFor(300);
        pull(companies.findViewById(R.id.pullScrollview), true);
        // Pulling up must ask for page 2 while keeping the searched keyword.
        idleUntil(() -> "2".equals(server.lastPost("/mobileHandle/publicHandler.ashx", "getexcompany").params.get("pageIndex")));
        assertEquals("南山", server.lastPost("/mobileHandle/publicHandler.ashx", "getexcompany").params.get("keyWord"));
    }
}
