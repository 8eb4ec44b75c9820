package com.mobile.cloudcubic.home.customer.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomersTestBase;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** C08 客户详情登记投诉建议：没有问题分类时拒绝，选好分类填写描述后提交 */
public class OwnerComplaintTest extends CustomersTestBase {
    private static final String ADVICE = "/mobileHandle/client/myclientadvice.ashx";

    @Test
    public void complaintNeedsACategoryThenIsPosted() {
        ComplaintCreateActivity create = Robolectric.buildActivity(ComplaintCreateActivity.class, new Intent()
                .putExtra("isService", 1).putExtra("projectId", 101).putExtra("projectName", "翠湖花园3栋1202")).setup().get();
        idleFor(500);

        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("问题类型不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastPost(ADVICE, "addcomplain"));

        create.findViewById(R.id.tv_classify).performClick();
        ShadowActivity.IntentForResult classify = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(classify.intent, 291, new Intent().putExtra("questionId", 3).putExtra("questionName", "施工质量"));
        ((EditText) create.findViewById(R.id.et_issue)).setText("卫生间墙砖空鼓");
        create.findViewById(R.id.tv_submit).performClick();

        idleUntil(() -> server.lastPost(ADVICE, "addcomplain") != null);
        StubServer.Call post = server.lastPost(ADVICE, "addcomplain");
        assertEquals("3", post.params.get("category"));
        assertEquals("101", post.params.get("projectid"));
        assertEquals("卫生间墙砖空鼓", post.params.get("content"));
    }
}
