package com.mobile.cloudcubic.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.security.activity.AccountAndSecurityActivity;
import com.mobile.cloudcubic.security.activity.ChangeNumberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A05 账号与安全：显示保护/绑定状态，更换手机号先显示当前号码 */
public class AccountSecurityTest extends ScreenTestBase {

    @Test
    public void showsStatusAndOpensChangeNumber() {
        login();
        AccountAndSecurityActivity activity = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        idleUntil(() -> "已保护".equals(((TextView) activity.findViewById(R.id.tv_protect_status)).getText().toString()));
        assertEquals("已绑定微信", ((TextView) activity.findViewById(R.id.tv_binding)).getText().toString());

        activity.findViewById(R.id.iv_change_number).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeNumberActivity.class.getName(), next.getComponent().getClassName());

        ChangeNumberActivity change = Robolectric.buildActivity(ChangeNumberActivity.class, next).setup().get();
        idleUntil(() -> text(change).contains("当前手机号：" + USER));
        assertTrue(server.calls().toString().contains("getmobile"));
    }
}
