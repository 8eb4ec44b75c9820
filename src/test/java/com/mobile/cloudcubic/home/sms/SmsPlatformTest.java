package com.mobile.cloudcubic.home.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.JobTestBase;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** H09 短信平台：首页模块 1060500 显示剩余条数与发送记录，发送短信带上剩余条数 */
public class SmsPlatformTest extends JobTestBase {

    @Test
    public void showsBalanceAndRecordsAndOpensSending() {
        Intent open = openModule("1060500", "短信平台");
        assertEquals(SmsHomeActivity.class.getName(), open.getComponent().getClassName());
        SmsHomeActivity home = Robolectric.buildActivity(SmsHomeActivity.class, open).setup().get();
        idleUntil(() -> text(home).contains("剩余短信：120条") && text(home).contains("客户回访") && text(home).contains("210条"));

        home.findViewById(R.id.sms_send_btn).performClick();
        Intent send = nextStarted(home, SmsSendActivity.class);
        assertNotNull(send);
        assertEquals(120, send.getIntExtra("smsSurplus", 0));
    }
}
