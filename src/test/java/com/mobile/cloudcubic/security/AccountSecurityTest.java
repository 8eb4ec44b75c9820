/*
 * Checks the account-and-security screen after login: the asynchronously loaded protection status,
 * the WeChat binding label, the binding screen where WeChat is on and QQ cannot be switched on,
 * and the change-number screen showing the current number after a getmobile request.
 */
package com.mobile.cloudcubic.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.security.activity.AccountAndSecurityActivity;
import com.mobile.cloudcubic.security.activity.AccountBindingActivity;
import com.mobile.cloudcubic.security.activity.ChangeNumberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A05 账号与安全：显示保护/绑定状态（A04 社交账号绑定），更换手机号先显示当前号码 */
public class AccountSecurityTest extends ScreenTestBase {

    @Test
    public void showsStatusAndOpensChangeNumber() {
        login();
        AccountAndSecurityActivity activity = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        // The status is filled in after setup, so the test polls for it instead of reading it
        // once.
        idleUntil(() -> "已保护".equals(((TextView) activity.findViewById(R.id.tv_protect_status)).getText().toString()));
        assertEquals("已绑定微信", ((TextView) activity.findViewById(R.id.tv_binding)).getText().toString());

        // 社交账号绑定：微信已绑定，QQ 未绑定时不能在此打开
        activity.findViewById(R.id.iv_binding_account).performClick();
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class,
                nextStarted(activity, AccountBindingActivity.class)).setup().get();
        Switch wechat = binding.findViewById(R.id.switch_wechat), qq = binding.findViewById(R.id.switch_qq);
        assertEquals("微信", wechat.getText().toString());
        assertEquals("QQ", qq.getText().toString());
        assertTrue(wechat.isChecked());
        // Clicking the QQ switch must leave it unchecked and show the toast asking the user to
        // bind QQ from the login screen.
        qq.performClick();
        assertFalse(qq.isChecked());
        assertEquals("请到登陆界面绑定QQ", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_change_number).performClick();
        // The intent is taken from the activity's own shadow, which records what the change-number
        // entry started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeNumberActivity.class.getName(), next.getComponent().getClassName());

        ChangeNumberActivity change = Robolectric.buildActivity(ChangeNumberActivity.class, next).setup().get();
        idleUntil(() -> text(change).contains("当前手机号：" + USER));
        // The call log is matched only as text, so this proves a getmobile request was made but
        // says nothing about its parameters.
        assertTrue(server.calls().toString().contains("getmobile"));
    }
}
