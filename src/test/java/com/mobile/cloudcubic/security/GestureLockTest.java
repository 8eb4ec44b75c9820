/*
 * Opens the gesture lock screen with FLAG_ACTIVITY_NEW_TASK, the way the app does, after logging
 * in and storing an enabled gesture and its pattern under keys suffixed with the user name. It
 * then feeds patterns straight to result().
 */
package com.mobile.cloudcubic.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.mine.ScreenTestBase;
import com.mobile.cloudcubic.security.activity.SetGusetureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A06 手势密码：锁屏页只接受保存的图案，错误图案被拒绝，返回键不能跳过 */
public class GestureLockTest extends ScreenTestBase {

    @Test
    public void wrongPatternIsRefused() {
        login();
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit()
                .putString("permission_params_mine_is_gesture_cipher" + USER, "open")
                .putString("permission_params_mine_gesture_cipher" + USER, "12369").commit();
        // MyApp.initGest 打开锁屏页的方式
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetGusetureActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SetGusetureActivity lock = Robolectric.buildActivity(SetGusetureActivity.class, intent).setup().get();

        // A wrong pattern must leave the screen open with an error toast, and back is then
        // ignored, so only the stored pattern, passed last, finishes the screen.
        lock.result("14789");
        assertFalse(lock.isFinishing());
        assertEquals("手势密码错误，请重新绘制", ShadowToast.getTextOfLatestToast());
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        lock.result("12369");
        assertTrue(lock.isFinishing());
    }
}
