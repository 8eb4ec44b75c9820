/*
 * Checks where WaitForActivity sends a user for each saved state. Credentials saved through
 * AESEncryptor without a cookie trigger a login POST and then MainActivity, while a non-JSON login
 * reply sends the user to DecorateLoginActivity. A saved cookie leads to MainActivity with no
 * login, nothing saved opens the guest MainActivity with the login page on top, and a first run
 * shows the consent dialog and then GuideActivity. The last test checks that
 * HttpClientManager.stopCancel drops exactly one request by its code.
 */
package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import server.StubServer;

/** A01: 启动页 → 自动登录 / 游客首页 */
public class StartTest extends AppTestBase {

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 已看过引导、已同意协议 */
    private void notFirstRun() {
        // Without both values the splash shows the consent dialog, which
        // firstRunAsksConsentThenShowsGuide relies on.
        app().getSharedPreferences("cloudguide", Context.MODE_PRIVATE).edit().putString("guide", "Not_for_the_first_time").commit();
        app().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit().putInt("RegistrationAgreement", 1).commit();
    }

    private Intent nextStarted() {
        // peek waits without consuming the intent; get then removes it, so two calls return two
        // different starts.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void savedUserWithoutCookieLogsInAgainAndLandsOnMain() throws Exception {
        notFirstRun();
        // Username and password are stored encrypted with AESEncryptor, each under its own key, in
        // the form the splash decrypts.
        app().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", AESEncryptor.encrypt("56465465", "13800000000"))
                .putString("userpwd", AESEncryptor.encrypt("56465461", "abc123")).commit();

        Robolectric.buildActivity(WaitForActivity.class).setup();

        Intent main = nextStarted();
        // lastPost gives the most recent POST to that path with that action, or null when there
        // was none.
        StubServer.Call login = server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login");
        assertNotNull("登录请求 " + server.calls(), login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("13800000000", login.params.get("mobile"));
        // The server sees the decrypted plain values in the mobile and newpass fields.
        assertEquals("abc123", login.params.get("newpass"));
    }

    @Test
    public void savedPasswordWithPlusAndAmpersandReachesTheServerWhole() throws Exception {
        notFirstRun();
        app().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", AESEncryptor.encrypt("56465465", "13800000000"))
                .putString("userpwd", AESEncryptor.encrypt("56465461", "a+b&c123")).commit();

        Robolectric.buildActivity(WaitForActivity.class).setup();

        nextStarted();
        // Sent unescaped, '+' would decode to a space and '&' would split the field, so receiving
        // the whole value shows both were encoded.
        assertEquals("a+b&c123", server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login").params.get("newpass"));
    }

    @Test
    public void savedUserWhoseLoginAnswerIsNoJsonGoesToLogin() throws Exception {
        notFirstRun();
        app().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", AESEncryptor.encrypt("56465465", "13800000000"))
                .putString("userpwd", AESEncryptor.encrypt("56465461", "abc123")).commit();
        // An HTML body arrives where the app expects JSON.
        server.answer("/mobileHandle/users/UsersInfo.ashx", "login", "<html><body>Service Unavailable</body></html>");

        Robolectric.buildActivity(WaitForActivity.class).setup();

        assertEquals(DecorateLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void savedUserWithCookieGoesStraightToMain() throws Exception {
        notFirstRun();
        app().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", AESEncryptor.encrypt("56465465", "13800000000")).commit();
        app().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE).edit().putString("cookies", "stub_session=1").commit();

        Robolectric.buildActivity(WaitForActivity.class).setup();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With a cookie present, no login request is made at all.
        assertNull(server.lastPost("/mobileHandle/users/UsersInfo.ashx", "login"));
    }

    @Test
    public void nobodySavedOpensGuestMainWithLoginOnTop() {
        notFirstRun();

        Robolectric.buildActivity(WaitForActivity.class).setup();

        // 最近打开的在前: 登录页在游客首页之上
        assertEquals(DecorateLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstRunAsksConsentThenShowsGuide() {
        // Without notFirstRun, the splash asks for consent before anything else.
        Robolectric.buildActivity(WaitForActivity.class).setup();

        idleUntil(() -> Views.dialogTexts().contains("注册协议和隐私政策"));
        clickInDialog("同意");
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Agreeing stores RegistrationAgreement as 1, the same value notFirstRun writes to skip
        // the dialog.
        assertEquals(1, app().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).getInt("RegistrationAgreement", 0));
    }

    /** 按请求码取消 Volley 请求：码大于 127 的请求也被取消，回复不再交给回调 */
    @Test
    public void requestWithACodeAbove127IsCancelledByItsCode() {
        List<Integer> answered = new ArrayList<>();
        HttpManagerIn callback = new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int code) {
                // Success and failure both record the code, so a cancelled request that still
                // reported back would show up either way.
                answered.add(code);
            }

            @Override
            public void onFailure(Object error, int code) {
                answered.add(code);
            }
        };
        HttpClientManager http = HttpClientManager.getInstance();
        // Both requests are queued before stopCancel runs, so 355 is cancelled after it has been
        // issued.
        http.mRequest_POST(server.url() + "/mobileHandle/users/UsersInfo.ashx?action=cancelled", 355, new HashMap<>(), callback);
        http.mRequest_POST(server.url() + "/mobileHandle/users/UsersInfo.ashx?action=kept", 356, new HashMap<>(), callback);
        http.stopCancel(355);
        idleUntil(() -> answered.contains(356));
        // The extra 500 ms gives a late reply to 355 time to arrive before the list is checked.
        idleFor(500);
        assertEquals(Collections.singletonList(356), answered);
    }
}
