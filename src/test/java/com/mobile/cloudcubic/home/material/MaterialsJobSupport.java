/*
 * Shared base for the material and equipment UI tests. It opens screens through Robolectric
 * controllers and tears each one down after the test. It walks view trees to gather displayed text
 * for assertions, and fills in and saves the purchase material details screen on behalf of a form.
 * The text helpers append '|' after each TextView's text, so tests can match label and value pairs
 * such as "设备类别|测量仪器". rows() and recyclerRows() build item views straight from the adapters, so
 * no layout pass is needed.
 */
package com.mobile.cloudcubic.home.material;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** 材料/工程类任务测试的共用部分: 取出界面上显示的文字 */
public abstract class MaterialsJobSupport extends AppTestBase {

    /**
     * Holds the controller of every screen opened through launch during the current test, in
     * launch order. JUnit creates a new test instance for each test method, so the list starts
     * empty every time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** 像用户进入一样启动界面(intent 可为 null), 测试结束时关闭 */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the caller gets a resumed screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** 关闭本测试打开的界面, 它们才会从共用的 EventBus 注销, 不会收到下一个测试的事件 */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            try {
                // Each screen goes through pause, stop and destroy in that order. A failure on a
                // screen that has already finished is swallowed so the remaining screens still
                // close.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 已经 finish 的界面
            }
        }
    }

    /**
     * 点开表单材料列表第 row 行, 在真实的材料详情(PurchaseMaterialDetailsActivity)里改数量(remark 不为 null 时也改备注)并保存,
     * 详情的结果交回 host(打开详情的 Activity, 表单是 Fragment 时为其所在的 Activity)
     */
    protected void editInDetails(Activity host, ListView lines, int row, String count, String remark) {
        // The click goes to the materials_list_item_relative view of a row freshly built by the
        // adapter, not through the list's item click, so the listener the adapter set on that view
        // is the one that runs.
        lines.getAdapter().getView(row, null, lines).findViewById(R.id.materials_list_item_relative).performClick();
        // The details screen is started for a result, so its intent comes from the for-result
        // queue. The same intent object is needed again when the result is delivered.
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        PurchaseMaterialDetailsActivity details = launch(PurchaseMaterialDetailsActivity.class, open);
        // Edit only after the details screen shows its loaded material.
        idleUntil(() -> texts(details.findViewById(android.R.id.content)).contains("防水涂料"));
        ((EditText) details.findViewById(R.id.number_material_details_et)).setText(count);
        // A null remark leaves the remark field as the screen loaded it.
        if (remark != null) {
            ((EditText) details.findViewById(R.id.remark_material_details)).setText(remark);
        }
        // Saving sets the details screen's result code and intent. These are handed to host
        // together with the original request intent.
        details.findViewById(R.id.added_material_details_bt).performClick();
        shadowOf(host).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    }

    /** view 及其子 view 中所有 TextView 的文字 */
    protected static String texts(View view) {
        // Walks view and all of its descendants in child order. A null view yields an empty
        // string, because the instanceof checks in collect both fail.
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** 列表适配器各行绘出后的文字(列表嵌在 ScrollView 中, 不依赖布局) */
    protected static String rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // A list with no adapter yields an empty string instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built inside a throwaway FrameLayout parent, so no attached window or
            // layout pass is needed.
            collect(adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication())), sb);
        }
        return sb.toString();
    }

    /** view 下第一个 RecyclerView 各项绑定后的文字 */
    @SuppressWarnings("unchecked")
    protected static String recyclerRows(View root) {
        // rv is null when root holds no RecyclerView, and the next line would then throw. Callers
        // must therefore pass a root that contains one.
        RecyclerView rv = findRecycler(root);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Every position gets a new holder of its own view type, bound at that position.
            // Nothing is recycled, and the item views are never attached.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, sb);
        }
        return sb.toString();
    }

    /**
     * Depth-first search in child order that also tests the root itself. It returns the first
     * RecyclerView found, or null if there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            // The '|' after each text marks the field boundary, so a label followed by its value
            // reads "label|value|".
            sb.append(((TextView) view).getText()).append('|');
        }
        // Nested AdapterViews are not descended into, so recycled child views of a list are
        // skipped. rows() reads such lists through their adapters instead.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
