/*
 * Checks that the settings screen shows the version notice from the stub server and that the
 * feedback form posts the typed text.
 */
package com.mobile.cloudcubic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

/** J01 设置：版本检查走后台替身并提示新版本；意见反馈提交所填文字 */
public class SettingFeedbackTest extends ScreenTestBase {

    @Test
    public void versionCheckAndFeedback() {
        login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView version = setting.findViewById(R.id.verchecknumber_tx);
        // Waits only for the prefix, then compares the full sentence, so a wrong version number
        // fails the assertion rather than the wait.
        idleUntil(() -> version.getText().toString().startsWith("发现新版本"));
        assertEquals("发现新版本V 9.9.9 点击更新", version.getText().toString());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.identbeizhu_ed)).setText("工单页面希望能按项目筛选");
        feedback.findViewById(R.id.submit_btn).performClick();
        // Waits until the submit click has reached the stub server before reading its parameters.
        idleUntil(() -> server.lastPost("/mobileHandle/appFeedback.ashx", null) != null);
        StubServer.Call post = server.lastPost("/mobileHandle/appFeedback.ashx", null);
        assertNotNull(post);
        assertEquals("工单页面希望能按项目筛选", post.params.get("content"));
    }
}
