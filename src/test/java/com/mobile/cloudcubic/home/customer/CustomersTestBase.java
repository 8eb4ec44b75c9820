package com.mobile.cloudcubic.home.customer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StubServer;

/** 客户、设计、电子签章任务测试的共用部分：页面上可见的文字（含列表行） */
public abstract class CustomersTestBase extends AppTestBase {

    /** 最近一次对该路径与 action 的请求（GET 或 POST），没有则 null */
    protected StubServer.Call lastCall(String path, String action) {
        List<StubServer.Call> all = server.calls();
        for (int i = all.size() - 1; i >= 0; i--) {
            StubServer.Call c = all.get(i);
            if (c.path.equalsIgnoreCase(path) && action.equalsIgnoreCase(c.action)) {
                return c;
            }
        }
        return null;
    }

    /** 点击最近弹出的对话框中写着 text 的按钮 */
    protected static void clickInLatestDialog(String text) {
        View target = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (target == null) {
            throw new AssertionError("dialog has no " + text);
        }
        target.performClick();
    }

    protected static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 让页面完成一次测量与布局（列表行随之生成） */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    protected static String textOf(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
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
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) v).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) v, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                collect(holder.itemView, sb);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
