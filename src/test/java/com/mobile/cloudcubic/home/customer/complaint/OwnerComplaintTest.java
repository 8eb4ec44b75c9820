/*
 * Tests complaint entry and viewing against the complaint handler of the stub server. Submits go
 * through a classification picker whose result is passed back by hand with code 291, and the
 * checks look both at toasts and at whether an addcomplain post was recorded. One test drives
 * project and category results straight into the form to check that a new project clears the
 * category chosen for the old one. The last hosts the feedback list fragment in a plain
 * FragmentActivity and follows a row into the complaint detail.
 */
package com.mobile.cloudcubic.home.customer.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintSelectClassify;
import com.mobile.cloudcubic.mine.ownercomplaint.fragment.ServiceComplaintHomeFragment;
import com.mobile.cloudcubic.mine.ownercomplaint.service.ServiceComplaintDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** C08 客户详情登记投诉建议：没有问题分类时拒绝，选好分类（大类 -> 小类）填写描述后提交；项目“反馈”页签打开投诉详情 */
public class OwnerComplaintTest extends CustomersTestBase {
    /**
     * One handler serves both the addcomplain post and the getadvicedetailv1 request below.
     */
    private static final String ADVICE = "/mobileHandle/client/myclientadvice.ashx";

    /**
     * Submit is refused without a category, then posts once a category is chosen and a description
     * written.
     */
    @Test
    public void complaintNeedsACategoryThenIsPosted() {
        ComplaintCreateActivity create = Robolectric.buildActivity(ComplaintCreateActivity.class, new Intent()
                .putExtra("isService", 1).putExtra("projectId", 101).putExtra("projectName", "翠湖花园3栋1202")).setup().get();
        // Half a second of idle lets the form finish its startup requests before buttons are
        // pressed.
        idleFor(500);

        // The submit control is found by its visible text inside the decor view.
        find(create.getWindow().getDecorView(), "提交").performClick();
        assertEquals("问题类型不能为空！", ShadowToast.getTextOfLatestToast());
        // A refused submit must leave no addcomplain post on the server.
        assertNull(server.lastPost(ADVICE, "addcomplain"));

        find(create.getWindow().getDecorView(), "问题类型").performClick();
        ShadowActivity.IntentForResult classify = shadowOf(create).getNextStartedActivityForResult();
        ComplaintSelectClassify picker = Robolectric.buildActivity(ComplaintSelectClassify.class, classify.intent).setup().get();
        idleUntil(() -> text(picker).contains("施工问题"));
        ListView categories = picker.findViewById(R.id.gencenter_list);
        // The first tap on row 0 opens its sub-categories in the same screen instead of finishing.
        categories.performItemClick(null, 0, 0);
        assertTrue(text(picker).contains("施工质量"));
        // The second tap on row 0, now 施工质量, sets the result and finishes the picker.
        categories.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Code 291 is passed explicitly, the same code the next test uses for every picker result.
        shadowOf(create).receiveResult(classify.intent, 291, shadowOf(picker).getResultIntent());
        assertEquals("施工质量", ((TextView) create.findViewById(R.id.tv_classify_content)).getText().toString());
        ((EditText) create.findViewById(R.id.et_issue)).setText("卫生间墙砖空鼓");
        find(create.getWindow().getDecorView(), "提交").performClick();

        idleUntil(() -> server.lastPost(ADVICE, "addcomplain") != null);
        StubServer.Call post = server.lastPost(ADVICE, "addcomplain");
        // Category "3" matches questionId 3 sent for 施工质量 in the next test.
        assertEquals("3", post.params.get("category"));
        assertEquals("101", post.params.get("projectid"));
        assertEquals("卫生间墙砖空鼓", post.params.get("content"));
    }

    /**
     * Picking a second project must clear the category chosen for the first, so submit is refused
     * again.
     */
    @Test
    public void changingTheProjectDropsTheCategoryOfTheOldOne() {
        // Built with no extras, so project and category both come only from the results fed in
        // below.
        ComplaintCreateActivity create = Robolectric.buildActivity(ComplaintCreateActivity.class, new Intent()).setup().get();
        idleFor(500);
        create.findViewById(R.id.tv_project).performClick();
        // Project 101 is fed in as if picked, then a category, then project 102 replaces it.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, 291,
                new Intent().putExtra("projectId", 101).putExtra("projectName", "翠湖花园3栋1202"));
        create.findViewById(R.id.tv_classify).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, 291,
                new Intent().putExtra("questionId", 3).putExtra("questionName", "施工质量"));
        create.findViewById(R.id.tv_project).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, 291,
                new Intent().putExtra("projectId", 102).putExtra("projectName", "锦绣家园5栋801"));
        // Gives the form time to react to the second project before submitting.
        idleFor(500);
        ((EditText) create.findViewById(R.id.et_issue)).setText("卫生间墙砖空鼓");
        create.findViewById(R.id.tv_submit).performClick();
        // The same empty-category toast as in the first test shows that the category was dropped,
        // and no post is recorded.
        assertEquals("问题类型不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastPost(ADVICE, "addcomplain"));
    }

    /**
     * The feedback tab lists one complaint; tapping it opens the detail with progress and
     * evaluation.
     */
    @Test
    public void feedbackTabOpensComplaintWithProgressAndEvaluation() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // newInstance is called on a fresh instance with 99, 0, project 101 and its name.
        ServiceComplaintHomeFragment fragment = new ServiceComplaintHomeFragment().newInstance(99, 0, 101, "翠湖花园3栋1202");
        // commitNow attaches the fragment at once so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.lv_question);
        // Exactly one row is expected from the stub.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ServiceComplaintDetailActivity.class.getName(), next.getComponent().getClassName());
        ServiceComplaintDetailActivity detail = Robolectric.buildActivity(ServiceComplaintDetailActivity.class, next).setup().get();
        idleUntil(() -> text(detail).contains("空鼓墙砖已重新铺贴"));
        assertTrue(text(detail).contains("施工质量"));
        assertTrue(text(detail).contains("处理及时"));
        // The detail is fetched for complaint id 71, the id of the tapped row.
        assertEquals("71", lastCall(ADVICE, "getadvicedetailv1").params.get("id"));
    }
}
