/*
 * Checks that the WeChat and QQ login buttons, with neither client installed on the Robolectric
 * device, each show a dialog asking the user to install that client.
 */
package com.mobile.cloudcubic.login;

import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A04: 微信 / QQ 登录（设备上没有微信、QQ 客户端） */
public class SocialLoginTest extends AppTestBase {

    @Test
    public void withoutTheClientsTheUserIsToldToInstallThem() {
        DecorateLoginActivity activity = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        // The agreement box is ticked first so the taps reach the client check.
        activity.findViewById(R.id.check_view).performClick();

        activity.findViewById(R.id.line_wechat_login).performClick();
        idleFor(200);
        // The failure message lists every dialog text found, to show what appeared instead.
        assertTrue(Views.dialogTexts().toString(), Views.dialogTexts().contains("请先安装微信客户端！"));
        // The first dialog is closed before the QQ tap so it does not stay on screen during the
        // second check.
        clickInDialog("确定");

        activity.findViewById(R.id.line_qq_login).performClick();
        idleFor(200);
        assertTrue(Views.dialogTexts().toString(), Views.dialogTexts().contains("请先安装QQ客户端！"));
    }
}
