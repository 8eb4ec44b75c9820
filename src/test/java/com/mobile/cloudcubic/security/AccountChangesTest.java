/*
 * Drives the account-change screens under Robolectric against a stub server. It covers changing
 * the bound phone number, a rejected verification code, the six code boxes, the protection and
 * gesture switches, resetting the payment password, and the gesture lock after a login whose
 * stored user name is encrypted. Each test builds one activity, clicks a view, and takes the
 * intent the helper reports as started next. It then builds the following screen from that intent,
 * so the screens are linked only through those intents. Most tests log in first and check both the
 * visible outcome and the parameters the stub server recorded for the last matching POST.
 */
package com.mobile.cloudcubic.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ForgetPasswordActivity;
import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.mine.SetUpPwdActivity;
import com.mobile.cloudcubic.security.activity.AccountAndSecurityActivity;
import com.mobile.cloudcubic.home.push.RecommendedFriendsActivity;
import com.mobile.cloudcubic.security.activity.AccountProtectActivity;
import com.mobile.cloudcubic.security.activity.ChangeNumberActivity;
import com.mobile.cloudcubic.security.activity.EditTextPassWordActivity;
import com.mobile.cloudcubic.security.activity.InputNewCodeActivity;
import com.mobile.cloudcubic.security.activity.InputNewNumberActivity;
import com.mobile.cloudcubic.security.activity.SetGusetureActivity;
import com.mobile.cloudcubic.security.activity.SwitchGestureActivity;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** A05/A06: 更换手机号、账号保护、清除手势密码、重设支付密码；微信登录(加密的用户名)后仍先验证手势密码, 推荐朋友照常加载 */
public class AccountChangesTest extends ScreenTestBase {

    @Test
    public void newNumberAndItsCodeGoToTheAccountHandler() {
        login();
        ChangeNumberActivity change = Robolectric.buildActivity(ChangeNumberActivity.class).setup().get();
        change.findViewById(R.id.tv_next).performClick();
        Intent numberIntent = nextStarted(change, InputNewNumberActivity.class);
        // The default of -1 makes a missing titleNameType extra fail this check instead of reading
        // as 0.
        assertEquals(0, numberIntent.getIntExtra("titleNameType", -1));
        InputNewNumberActivity number = Robolectric.buildActivity(InputNewNumberActivity.class, numberIntent).setup().get();
        ((EditText) number.findViewById(R.id.et_phone)).setText("13900000000");
        number.findViewById(R.id.tv_next).performClick();
        // The test waits until the number screen is finishing, so the next-started lookup does not
        // run before that screen has moved on.
        idleUntil(number::isFinishing);
        Intent codeIntent = nextStarted(number, InputNewCodeActivity.class);

        InputNewCodeActivity code = Robolectric.buildActivity(InputNewCodeActivity.class, codeIntent).setup().get();
        // codeResult is called directly with a success flag and the code, and the POST checked
        // below must carry that same code as mobilecode.
        code.codeResult(true, "1234");
        code.findViewById(R.id.tv_next).performClick();
        // The test inspects the updatemobile POST and the saved user name only after the
        // confirmation dialog names the new number.
        idleUntil(() -> dialogText().contains("手机号已更换为：13900000000"));
        StubServer.Call post = server.lastPost("/mobileHandle/users/UsersInfo.ashx", "updatemobile");
        assertEquals("13900000000", post.params.get("mobile"));
        assertEquals("1234", post.params.get("mobilecode"));
        // The cloudcubic preferences must now hold the new number under username, so later screens
        // reading that key see it.
        assertEquals("13900000000", RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", ""));
    }

    @Test
    public void wrongCodeForSwitchingTheBindingStaysOnTheCodeScreen() {
        login();
        // The stub server answers the smscode request with status 500, so the code screen must not
        // advance.
        server.answer("/mobileHandle/users/UsersInfo.ashx", "smscode", "{\"status\":500,\"msg\":\"验证码错误\"}");
        // The code screen is built directly with titleNameType 1 and the logged-in user's number,
        // skipping the earlier steps.
        Intent codeIntent = new Intent(RuntimeEnvironment.getApplication(), InputNewCodeActivity.class)
                .putExtra("titleNameType", 1).putExtra("phoneStr", USER);
        InputNewCodeActivity code = Robolectric.buildActivity(InputNewCodeActivity.class, codeIntent).setup().get();
        code.codeResult(true, "1234");
        code.findViewById(R.id.tv_next).performClick();

        idleUntil(() -> server.lastPost("/mobileHandle/users/UsersInfo.ashx", "smscode") != null);
        // Waiting for the POST shows the request went out, and the extra 300 ms idle gives any
        // wrongly scheduled navigation time to happen before the negative checks.
        idleFor(300);
        assertNull(nextStarted(code, EditTextPassWordActivity.class));
        assertFalse(code.isFinishing());
    }

    @Test
    public void codeTypedAfterADeleteInAnEmptyBoxStillEnablesNext() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputNewCodeActivity.class).putExtra("phoneStr", "13900000000");
        InputNewCodeActivity code = Robolectric.buildActivity(InputNewCodeActivity.class, intent).setup().get();
        // 第一格还空着时在第二格按删除
        code.findViewById(R.id.b).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // The six boxes are filled in order with 1 to 6, so next must end up enabled even though
        // delete was first pressed in box b while box a was empty.
        int[] boxes = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        assertTrue("six filled boxes complete the code", code.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void protectionAndGestureChangesReachTheAccountScreen() {
        login();
        // The gesture keys are the user name appended to a fixed prefix. Writing "open" and a
        // stored pattern before the account screen is built makes its gesture switch start
        // checked, as asserted further down.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit()
                .putString("permission_params_mine_is_gesture_cipher" + USER, "open")
                .putString("permission_params_mine_gesture_cipher" + USER, "12369").commit();
        AccountAndSecurityActivity account = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        TextView status = (TextView) account.findViewById(R.id.tv_protect_status);
        // The status is filled in asynchronously, so the test waits for "已保护" (protected) instead
        // of reading the text at once.
        idleUntil(() -> "已保护".contentEquals(status.getText()));

        account.findViewById(R.id.iv_protect).performClick();
        Intent protectIntent = nextStarted(account, AccountProtectActivity.class);
        // With protection on, the protect screen must be opened with isProtect 1.
        assertEquals(1, protectIntent.getIntExtra("isProtect", 0));
        AccountProtectActivity protect = Robolectric.buildActivity(AccountProtectActivity.class, protectIntent).setup().get();
        // find locates the view whose text is "关闭保护" (turn off protection). Clicking it must
        // change the still-open account screen to "未保护" (unprotected) and send isProtect "0".
        find(protect.getWindow().getDecorView(), "关闭保护").performClick();
        idleUntil(() -> "未保护".contentEquals(status.getText()));
        assertEquals("0", server.lastPost("/mobilehandle/users/UsersInfo.ashx", "setprotect").params.get("isProtect"));

        Switch gesture = (Switch) account.findViewById(R.id.switch_gesture);
        assertTrue(gesture.isChecked());
        account.findViewById(R.id.real_gesture).performClick();
        SwitchGestureActivity switchGesture = Robolectric.buildActivity(SwitchGestureActivity.class,
                nextStarted(account, SwitchGestureActivity.class)).setup().get();
        // Clearing the gesture password must finish the switch screen and post setgesturepassword,
        // and the 100 ms idle then lets the account screen update before its switch is expected
        // unchecked.
        find(switchGesture.getWindow().getDecorView(), "清除手势密码").performClick();
        idleUntil(switchGesture::isFinishing);
        assertNotNull(server.lastPost("/mobilehandle/users/UsersInfo.ashx", "setgesturepassword"));
        idleFor(100);
        assertFalse(gesture.isChecked());
    }

    @Test
    public void forgottenPayPasswordIsSetAgain() {
        login();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        idleUntilCalls(2);
        ((EditText) forget.findViewById(R.id.codenum_tx)).setText("123456");
        forget.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> dialogText().contains("验证成功"));
        // Only pressing "确定" (OK) in the "验证成功" (verification succeeded) dialog starts
        // SetUpPwdActivity.
        clickInDialog("确定");
        Intent next = nextStarted(forget, SetUpPwdActivity.class);
        // The "data" bundle carries num 2, and the set-up screen receives it through the intent
        // built next.
        assertEquals(2, next.getBundleExtra("data").getInt("num"));

        SetUpPwdActivity setUp = Robolectric.buildActivity(SetUpPwdActivity.class, next).setup().get();
        ((EditText) setUp.findViewById(R.id.pwd_ed)).setText("246810");
        ((EditText) setUp.findViewById(R.id.confirm_pwd_ed)).setText("246810");
        setUp.findViewById(R.id.submit_btn).performClick();
        idleUntil(() -> dialogText().contains("支付密码设置成功"));
        // The password typed identically in both boxes must reach myyunbi.ashx as the setpassword
        // parameter.
        assertEquals("246810", server.lastPost("/mobileHandle/financial/myyunbi.ashx", "setpassword").params.get("password"));
    }

    @Test
    public void gestureLockStillAsksAfterWeChatLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 微信登录存的是加密的用户名
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", AESEncryptor.encrypt("56465465", USER)).commit();
        app.getSharedPreferences("cloudguide", Context.MODE_PRIVATE).edit().putString("guide", "Not_for_the_first_time").commit();
        app.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit()
                .putString("permission_params_mine_is_gesture_cipher" + USER, "open").commit();
        clearPicassoSingleton();
        // 下次启动
        ((MyApp) app).onCreate();
        // The first activity started by the simulated restart must be the gesture lock screen.
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetGusetureActivity.class.getName(), lock.getComponent().getClassName());
        // 推荐朋友读同一个用户名
        Robolectric.buildActivity(RecommendedFriendsActivity.class).setup();
        // RecommendedFriendsActivity must load without the "加载失败" (load failed) dialog when the
        // stored name is encrypted.
        assertFalse(dialogText().contains("加载失败"));
    }
}
