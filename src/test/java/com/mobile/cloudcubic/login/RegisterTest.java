/*
 * Walks the whole sign-up chain with Robolectric: phone number, SMS code, password, first company,
 * then the automatic login. Each screen is built from the intent the previous one started, and the
 * local nextStarted both waits for that intent and takes it off the queue. The posts checked along
 * the way are reg, company add and login, and the password must not end up in the "cloudcubic"
 * preferences.
 */
package com.mobile.cloudcubic.login;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;
import com.mobile.cloudcubic.login.activity.InputCompanyInfoActivity;
import com.mobile.cloudcubic.login.activity.InputPassWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** A03: 注册 → 验证码 → 设置密码 → 初次创建公司 → 登录 */
public class RegisterTest extends AppTestBase {

    /**
     * This overload reads the application-level queue of started activities, so it does not need
     * the starting activity.
     */
    private Intent nextStarted(Class<? extends Activity> expected) {
        // Waiting on the peek avoids taking the intent before the screen has started it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Getting the intent removes it from the queue, so each call returns the next screen in
        // the chain.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void registerThenCreateCompany() {
        DecorateRegisterActivity register = Robolectric.buildActivity(DecorateRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13900000001");
        register.findViewById(R.id.tv_next).performClick();
        Intent toCode = nextStarted(InputCodeActivity.class);
        assertEquals("13900000001", toCode.getStringExtra("phoneStr"));
        // Mode 0 marks the code screen as part of registration; -1 as the default makes a missing
        // extra fail the check.
        assertEquals(0, toCode.getIntExtra("mActivityType", -1));

        InputCodeActivity code = Robolectric.buildActivity(InputCodeActivity.class, toCode).setup().get();
        int[] boxes = {R.id.a, R.id.b, R.id.c, R.id.d, R.id.e, R.id.f};
        // Filling the sixth box is enough to move on; no button is pressed before the password
        // screen opens.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) code.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        Intent toPassword = nextStarted(InputPassWordActivity.class);
        assertEquals("123456", toPassword.getStringExtra("code"));

        InputPassWordActivity password = Robolectric.buildActivity(InputPassWordActivity.class, toPassword).setup().get();
        ((EditText) password.findViewById(R.id.et_password)).setText("abc12345");
        password.findViewById(R.id.tv_next).performClick();
        Intent toCompany = nextStarted(InputCompanyInfoActivity.class);
        // The reg post is sent only when the password is submitted, and it carries the phone, code
        // and password together.
        StubServer.Call reg = server.lastPost("/mobileHandle/users/UsersInfo.ashx", "reg");
        assertNotNull(reg);
        assertEquals("13900000001", reg.params.get("mobile"));
        assertEquals("123456", reg.params.get("mobilecode"));
        assertEquals("abc12345", reg.params.get("newpass"));

        InputCompanyInfoActivity company = Robolectric.buildActivity(InputCompanyInfoActivity.class, toCompany).setup().get();
        ((EditText) company.findViewById(R.id.et_company_name)).setText("示例装饰工程有限公司");
        ((EditText) company.findViewById(R.id.et_user_name)).setText("王五");
        company.findViewById(R.id.tv_next).performClick();

        // The company screen finishes only after the company is added and the user is logged in.
        idleUntil(company::isFinishing);
        StubServer.Call add = server.lastPost("/mobileHandle/company/company.ashx", "add");
        assertEquals("示例装饰工程有限公司", add.params.get("companyname"));
        assertEquals("王五", add.params.get("realname"));
        // The login after sign-up reuses the password chosen earlier.
        assertEquals("abc12345", server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login").params.get("newpass"));
        assertEquals("", company.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("userpwd", ""));
    }
}
