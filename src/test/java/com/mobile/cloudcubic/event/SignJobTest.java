/*
 * Writes a username, opens the main screen and taps its sign-in entry. It builds the started
 * SignActivity from the recorded intent and waits for the monthly count of 2 days. It then taps
 * sign-in and checks the signIn call's date and the success dialog text.
 */
package com.mobile.cloudcubic.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;

/**
 * B08: 首页“签到”进入签到, 显示本月累计天数, 今天签到后显示所得积分
 */
public class SignJobTest extends AppTestBase {

    @Test
    public void signsInForTodayAndShowsThePoints() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit()
                .putString("username", "13800000001").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the main screen time to settle before its sign-in entry is clicked.
        idleFor(300);
        main.findViewById(R.id.sign_tx1).performClick();
        Intent open = nextStarted(main, SignActivity.class);
        assertNotNull(open);

        SignActivity sign = Robolectric.buildActivity(SignActivity.class, open).setup().get();
        TextView count = sign.findViewById(R.id.num_text);
        // The wait needs this exact count text, which comes from the stub reply.
        idleUntil(() -> count.getText().toString().equals("当月累计签到2天"));

        sign.findViewById(R.id.qiandao_btn).performClick();
        idleUntil(() -> server.calls().stream().anyMatch(c -> "signIn".equalsIgnoreCase(c.action)));
        idleFor(300);
        StubServer.Call call = server.calls().stream().filter(c -> "signIn".equalsIgnoreCase(c.action)).findFirst().get();
        // The expected date is the test's own current day, formatted as yyyy-MM-dd in the default
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), call.params.get("signDate"));
        assertTrue(dialogText().contains("签到成功，获得 5 积分"));
    }
}
