/*
 * Starts the splash screen for a logged-in user under two other pack types and follows where it
 * leads. With pack type 1 the user lands on DecorationMainActivity, whose "all" grid item opens
 * DecorationAllApplicationActivity with a "modular" extra. With pack type 13 an intermediate
 * screen comes first; it finishes on its own after setting the condition to 1, and then
 * DecorationMainActivity shows its home.
 */
package com.mobile.cloudcubic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.fragment.decoration.DecorationAllApplicationActivity;
import com.mobile.cloudcubic.login.activity.HaierSelectUseAreaActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B01/A02: 其他打包的版本类型从启动页起运行：装修版首页、海尔版身份与首页 */
public class EditionTest extends AppTestBase {

    @After
    public void backToThisBuild() {
        // Puts the pack type back to 0 after each test, so the next test starts from the default.
        ProjectDisUtils.setAppPackType(0);
    }

    /** 已登录用户从启动页进入的界面 */
    private Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        // These four preferences mark the guide as seen, the agreement as accepted, a saved
        // username and a session cookie. The splash treats this as a logged-in user and goes
        // straight on.
        app.getSharedPreferences("cloudguide", Context.MODE_PRIVATE).edit().putString("guide", "Not_for_the_first_time").commit();
        app.getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit().putInt("RegistrationAgreement", 1).commit();
        app.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().putString("username", "13800000000").commit();
        app.getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE).edit().putString("cookies", "stub_session=1").commit();
        Robolectric.buildActivity(WaitForActivity.class).setup();
        // peek waits without consuming the intent; the following get removes it and returns it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void decorationEditionHomeListsModulesAndOpensAllApplications() {
        ProjectDisUtils.setAppPackType(1);
        Intent main = launch();
        assertEquals(DecorationMainActivity.class.getName(), main.getComponent().getClassName());

        DecorationMainActivity home = Robolectric.buildActivity(DecorationMainActivity.class, main).setup().get();
        idleUntil(() -> text(home).contains("我的工地"));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.decoration_framework_list);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Position 3 is bound into a holder of view type 0 and must show the expected label.
        RecyclerView.ViewHolder all = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(all, 3);
        assertEquals("全部", ((android.widget.TextView) all.itemView.findViewById(R.id.text_sudo_item)).getText().toString());
        all.itemView.performClick();
        Intent next = nextStarted(home, DecorationAllApplicationActivity.class);
        assertNotNull(next);
        assertNotNull(next.getSerializableExtra("modular"));
    }

    @Test
    public void haierEditionAsksIdentityThenShowsHaierHome() {
        ProjectDisUtils.setAppPackType(13);
        Intent step = launch();
        assertEquals(HaierSelectUseAreaActivity.class.getName(), step.getComponent().getClassName());

        HaierSelectUseAreaActivity identity = Robolectric.buildActivity(HaierSelectUseAreaActivity.class, step).setup().get();
        // The intermediate screen needs no input, so the test simply waits for it to finish
        // itself.
        idleUntil(identity::isFinishing);
        assertEquals(1, ProjectDisUtils.getHaierCondition());
        Intent main = nextStarted(identity, DecorationMainActivity.class);

        DecorationMainActivity home = Robolectric.buildActivity(DecorationMainActivity.class, main).setup().get();
        idleUntil(() -> text(home).contains("装修进度"));
        // This is checked only after the first label has appeared, which means the home has
        // finished loading.
        assertEquals(true, text(home).contains("空气良"));
    }
}
