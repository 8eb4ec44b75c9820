/*
 * Runs a first-time user from the splash screen to the logged-in home and prints every screen's
 * text instead of asserting on it. Each step takes the next intent Robolectric recorded, loads its
 * target class by name and builds it with setup. The guest home is paused and stopped while the
 * login page is in use, then restarted and resumed to show the logged-in home. After that, every
 * request the server received is printed.
 */
package com.mobile.cloudcubic;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * README 的启动示例: 启动后台替身, 在 Robolectric 里像手机那样从 WaitForActivity 启动,
 * 同意协议 → 引导页 → 游客首页与登录页 → 账号密码登录 → 主页面, 并打印每一步界面上的文字。
 * 运行: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    private static void show(String step, List<String> texts) {
        System.out.println("== " + step);
        for (String t : texts) {
            // Newlines are replaced so that each text prints on one line.
            System.out.println("   " + t.replace('\n', ' '));
        }
    }

    /** 取出最近打开的页面 (Robolectric 里最近的在前) */
    private Intent nextStarted() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ActivityController<? extends Activity> follow() {
        return open(nextStarted());
    }

    private ActivityController<? extends Activity> open(Intent next) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void start() {
        System.out.println("后台替身: " + server.url());
        Activity splash = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        show("启动页 " + splash.getClass().getSimpleName(), Views.texts(splash.getWindow().getDecorView()));

        idleUntil(() -> Views.dialogTexts().contains("同意"));
        show("协议对话框", Views.dialogTexts());
        clickInDialog("同意");

        Activity guide = follow().get();
        show("引导页 " + guide.getClass().getSimpleName(), Views.texts(guide.getWindow().getDecorView()));
        guide.findViewById(R.id.guide_start_btn).performClick();

        // 首页（游客）与其上的登录页
        Intent loginIntent = nextStarted();
        ActivityController<? extends Activity> mainController = follow();
        Activity main = mainController.get();
        idleFor(500);
        show("游客首页 " + main.getClass().getSimpleName(), Views.texts(main.getWindow().getDecorView()));
        // Pausing and stopping the home plays the part of the login page covering it; the restart
        // and resume below bring it back.
        mainController.pause().stop();
        Activity login = open(loginIntent).get();
        show("登录页 " + login.getClass().getSimpleName(), Views.texts(login.getWindow().getDecorView()));

        login.findViewById(R.id.check_view).performClick();
        login.findViewById(R.id.phone_btn).performClick();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.tv_next).performClick();
        // A successful login finishes the login page.
        idleUntil(login::isFinishing);
        System.out.println("== 登录成功, 登录页关闭, 回到主页面");

        mainController.restart().resume();
        // Waits for a request with action yzlistv6 to reach the server, then gives the replies a
        // second to render.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "yzlistv6".equals(c.action)));
        idleFor(1000);
        show("主页面 " + main.getClass().getSimpleName(), Views.texts(main.getWindow().getDecorView()));
        System.out.println("== 后台替身收到的请求");
        for (server.StubServer.Call c : server.calls()) {
            System.out.println("   " + c.method + " " + c.path + " action=" + c.action);
        }
        // This is the only explicit check, and it runs after all output has been printed.
        if (!(login instanceof DecorateLoginActivity)) {
            throw new AssertionError("expected the login page, got " + login);
        }
    }
}
