/*
 * Covers the login screen with Robolectric and the stub server: password login, server-side and
 * local refusals, SMS-code login with an image captcha, and the custom server settings. Every
 * password case goes through passwordLogin, which ticks the agreement, switches to password mode,
 * fills both fields and submits. The tests then wait on the activity closing, a toast, a started
 * intent or a dialog, and check the recorded posts and the "cloudcubic" preferences. The last test
 * also runs the request-method screen and checks how Utils.getHost treats the stored host.
 */
package com.mobile.cloudcubic.login;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Views;
import com.mobile.cloudcubic.login.activity.ConfigurationRequestMethodActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.wxapi.ConfigurationDomain;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** A02: 登录页，账号密码登录 */
public class LoginTest extends AppTestBase {

    /** 登录页（游客首页之上打开的那一页），勾选协议、切到密码登录，填入手机号与密码 */
    private DecorateLoginActivity passwordLogin(String phone, String password) {
        // A fresh activity per call keeps field contents and mode from leaking between tests.
        DecorateLoginActivity activity = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        // The agreement box must be ticked first; without it the submit is not expected to send
        // anything.
        activity.findViewById(R.id.check_view).performClick();
        activity.findViewById(R.id.phone_btn).performClick();
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_next).performClick();
        return activity;
    }

    @Test
    public void passwordLoginSavesTheUserAndCloses() {
        DecorateLoginActivity activity = passwordLogin("13800000000", "abc123");

        // The activity finishing marks a successful login, so the assertions below run only after
        // the response has been handled.
        idleUntil(activity::isFinishing);
        StubServer.Call login = server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login");
        assertNotNull(login);
        assertEquals("13800000000", login.params.get("mobile"));
        assertEquals("abc123", login.params.get("newpass"));
        assertEquals("13800000000", RuntimeEnvironment.getApplication()
                .getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", ""));
        // The password itself is never kept: "userpwd" reads as the empty default after a
        // successful login.
        assertEquals("", RuntimeEnvironment.getApplication()
                .getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("userpwd", ""));
    }

    @Test
    public void passwordWithAmpersandAndPlusReachesTheServerWhole() {
        DecorateLoginActivity activity = passwordLogin("13800000000", "a+b&c123");

        idleUntil(activity::isFinishing);
        // '+' and '&' both have meaning in form encoding, so the password arriving unchanged shows
        // it was escaped before sending.
        assertEquals("a+b&c123", server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login").params.get("newpass"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // A status of 500 makes the screen show the server's own message instead of logging in.
        server.answer("/mobileHandle/users/UsersInfo.ashx", "login", "{\"status\":500,\"msg\":\"密码错误，请重新输入\"}");

        DecorateLoginActivity activity = passwordLogin("13800000000", "wrong");

        idleUntil(() -> "密码错误，请重新输入".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!activity.isFinishing());
        // A failed login must not store the phone number as the user.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", ""));
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() {
        passwordLogin("13800000000", "");

        // The short idle gives any wrongly sent request time to reach the server before the null
        // check.
        idleFor(300);
        assertEquals("密码不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login"));
    }

    @Test
    public void emptyPhoneIsRefusedWithoutARequest() {
        passwordLogin("", "abc123");

        idleFor(300);
        assertEquals("请填写正确的手机号码", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login"));
    }

    @Test
    public void smsCodeLoginWithImageCaptcha() {
        // No switch to password mode here, so the screen stays in code mode and submitting asks
        // for an SMS code.
        DecorateLoginActivity activity = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        activity.findViewById(R.id.check_view).performClick();
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_imgcode)).setText("ab12");
        activity.findViewById(R.id.tv_next).performClick();

        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StubServer.Call sms = null;
        // The loop keeps the last sendsmsv1 call, so a repeated send would be the one checked.
        for (StubServer.Call c : server.calls()) {
            if ("sendsmsv1".equals(c.action)) {
                sms = c;
            }
        }
        assertNotNull("sendsmsv1 " + server.calls(), sms);
        assertEquals("13800000000", sms.params.get("mobile"));
        assertEquals("ab12", sms.params.get("imgCode"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InputCodeActivity.class.getName(), next.getComponent().getClassName());
        // Mode 4 tells the code screen it is finishing a quick login; registration uses mode 0.
        assertEquals(4, next.getIntExtra("mActivityType", 0));

        InputCodeActivity code = Robolectric.buildActivity(InputCodeActivity.class, next).setup().get();
        int[] boxes = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f};
        // Boxes are filled with 1 to 6 in order, so the code sent is "123456"; the screen submits
        // on its own once all boxes are filled, with no button press.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }

        idleUntil(code::isFinishing);
        StubServer.Call quick = server.lastPost("/mobileHandle/users/UsersInfo.ashx", "quickLogin");
        assertNotNull(quick);
        assertEquals("123456", quick.params.get("mobilecode"));
    }

    @Test
    public void smsCodeStillCoolingDownOpensTheCodeScreenWithTheWaitLeft() {
        // A status of 500 with "seconde" set means a code was sent recently and the caller must
        // wait 42 more seconds.
        server.answer("/mobileHandle/users/UsersInfo.ashx", "sendsmsv1", "{\"status\":500,\"msg\":\"验证码已发送\",\"seconde\":42}");
        DecorateLoginActivity activity = Robolectric.buildActivity(DecorateLoginActivity.class).setup().get();
        activity.findViewById(R.id.check_view).performClick();
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_imgcode)).setText("ab12");
        activity.findViewById(R.id.tv_next).performClick();

        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InputCodeActivity.class.getName(), next.getComponent().getClassName());
        // Even on that refusal the code screen opens, carrying the remaining wait as the "time"
        // extra.
        assertEquals(42, next.getIntExtra("time", 0));
    }

    @Test
    public void serverSettingsPointTheAppAtThePrivateServerOverHttp() {
        // The domain preferences are cleared so no host from another test is in effect.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).edit().clear().commit();
        ConfigurationDomain domain = Robolectric.buildActivity(ConfigurationDomain.class).setup().get();
        ((ToggleButton) domain.findViewById(R.id.config_sw)).setChecked(true);
        String hostPort = server.url().replace("http://", "");
        ((EditText) domain.findViewById(R.id.diomain_edit)).setText(hostPort);
        domain.findViewById(R.id.diomain_submit_btn).performClick();

        idleUntil(() -> Views.dialogTexts().contains("域名配置成功，请重新启动应用!"));
        assertEquals(server.url(), RuntimeEnvironment.getApplication().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getString("diomain", ""));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false));

        ConfigurationRequestMethodActivity method = Robolectric.buildActivity(ConfigurationRequestMethodActivity.class).setup().get();
        ((ToggleButton) method.findViewById(R.id.config_sw)).setChecked(true);
        method.findViewById(R.id.diomain_submit_btn).performClick();
        // Utils.host is set to an https form on purpose; after the request-method toggle is saved,
        // getHost returns the same host with http.
        Utils.host = "https://" + hostPort;
        assertEquals("http://" + hostPort, Utils.getHost());
    }
}
