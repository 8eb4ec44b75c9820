/*
 * Opens the SMS module from its home code and checks that the balance and send records load, and
 * that the balance reaches the send screen as smsSurplus. A second test picks a category and
 * template on the send screen, then a group member, and checks the mobiles and templateId posted
 * to the SMS handler before opening the per-record recipient screen.
 */
package com.mobile.cloudcubic.home.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.sms.activity.SmsCountEmployeesActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H09 短信平台：首页模块 1060500 显示剩余条数与发送记录，发送短信带上剩余条数 */
public class SmsPlatformTest extends JobTestBase {
    /**
     * Handler path that the send assertions look up with lastPost.
     */
    private static final String SMS = "/mobilehandle/users/sms_terrace.ashx";

    @Test
    public void showsBalanceAndRecordsAndOpensSending() {
        Intent open = openModule("1060500", "短信平台");
        assertEquals(SmsHomeActivity.class.getName(), open.getComponent().getClassName());
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class, open).setup().get();
        // Waits for the balance line, a record title and its count at once.
        idleUntil(() -> text(home).contains("剩余短信：120条") && text(home).contains("客户回访") && text(home).contains("210条"));

        home.findViewById(R.id.sms_send_btn).performClick();
        Intent send = nextStarted(home, SmsSendActivity.class);
        assertNotNull(send);
        // The balance of 120 is passed to the send screen as smsSurplus.
        assertEquals(120, send.getIntExtra("smsSurplus", 0));
    }

    /** 发送短信：选分类与模板填入内容，从公司成员中选接收人后发送；发送记录看各接收人 */
    @Test
    public void sendingPicksATemplateAndCompanyMembers() {
        // isCustomer false and isReceiver false make the send screen offer company members as
        // recipients.
        SmsSendActivity send = Robolectric.buildActivity(SmsSendActivity.class, new Intent()
                .putExtra("isCustomer", false).putExtra("isReceiver", false).putExtra("smsSurplus", 120)).setup().get();
        idleUntil(() -> text(send).contains("施工通知"));
        RecyclerView classify = send.findViewById(R.id.sms_classify_recycler);
        ((RadioButton) classify.getChildAt(1).findViewById(R.id.radio_sms_classify)).setChecked(true);
        // Checking the second category's radio loads that category's templates.
        idleUntil(() -> text(send).contains("开工通知"));
        RecyclerView templates = send.findViewById(R.id.sms_template_recycler);
        // Clicking the first template writes its text into the content field.
        templates.getChildAt(0).findViewById(R.id.all_view).performClick();
        idleFor(100);
        assertEquals("尊敬的业主，您的新居将于明日开工，敬请知悉。", ((EditText) send.findViewById(R.id.sms_content_et)).getText().toString());

        RecyclerView groups = send.findViewById(R.id.sms_group_recycler);
        // Clicking the first group loads its members.
        groups.getChildAt(0).performClick();
        idleUntil(() -> text(send).contains("李四"));
        RecyclerView receivers = send.findViewById(R.id.sms_receiver_recycler);
        // Selecting one member updates the selected count to one person.
        receivers.getChildAt(0).findViewById(R.id.all_view).performClick();
        assertTrue(text(send).contains("已选1人"));
        send.findViewById(R.id.sms_send_btn).performClick();
        idleUntil(() -> server.lastPost(SMS, "send") != null);
        // The post carries the picked member's mobile and the chosen template id.
        assertEquals("13800000011", server.lastPost(SMS, "send").params.get("mobiles"));
        assertEquals("21", server.lastPost(SMS, "send").params.get("templateId"));

        // The recipient screen for record 31 must show a failed-send state.
        SmsCountEmployeesActivity count = Robolectric.buildActivity(SmsCountEmployeesActivity.class, new Intent().putExtra("id", 31)).setup().get();
        idleUntil(() -> text(count).contains("发送失败"));
    }
}
