package com.mobile.cloudcubic.home.coordination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 审批、汇报、考勤、报表、财务任务测试的共用部分：从首页模块进入，读界面与对话框上的文字 */
public abstract class JobTestBase extends AppTestBase {

    /** 像首页宫格一样点击模块，返回打开的界面 Intent */
    protected Intent openModule(String moduleId, String title) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, moduleId, title, 0, true, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /** context 打开的下一个 cls 界面（跳过其它界面），没有则 null */
    protected static Intent nextStarted(ContextWrapper context, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(context).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    /** 界面上的全部文字（含列表行） */
    protected static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) v), sb);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** 点击对话框中写着 text 的按钮 */
    protected static void clickInDialog(String label) {
        View target = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (target == null) {
            throw new AssertionError("dialog has no " + label + ": " + dialogText());
        }
        target.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
