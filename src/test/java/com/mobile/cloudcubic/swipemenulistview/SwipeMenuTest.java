/*
 * Builds a SideslipListView in a bare activity and gives every row a two-item menu through the
 * menu creator. It checks that tapping the second item of row 1 reports the row position, that
 * row's SwipeMenu and the item index. Because the listener returns false, the row must close
 * afterwards.
 */
package com.mobile.cloudcubic.swipemenulistview;

import com.mobile.cloudcubic.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.mobile.cloudcubic.widget.view.SideslipListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** 侧滑菜单：打开某行的菜单，点击菜单项回报行位置、该行菜单和菜单项序号，点击后收起 */
public class SwipeMenuTest extends AppTestBase {

    @Test
    public void menuItemTapReportsRowMenuAndIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideslipListView list = new SideslipListView(activity);
        // The creator fills each menu it is handed with the same two items, so index 1 is always
        // the second title.
        list.setMenuCreator(menu -> {
            for (String title : new String[]{"跟单", "删除"}) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setBackground(new ColorDrawable(Color.RED));
                item.setWidth(120);
                item.setTitle(title);
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        });
        // An array holds the three reported arguments because the lambda can only capture
        // effectively final locals.
        final Object[] got = new Object[3];
        list.setOnMenuItemClickListener((position, menu, index) -> {
            got[0] = position;
            got[1] = menu;
            got[2] = index;
            return false;
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("客户甲", "客户乙", "客户丙")));
        FrameLayout root = new FrameLayout(activity);
        // The fixed 480 px width gives the rows a real layout, and idling the main looper lets the
        // list lay out its children before getChildAt is used.
        root.addView(list, new FrameLayout.LayoutParams(480, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        list.smoothOpenMenu(1);
        // Child 1 is row 1 only because the list is unscrolled and lays out its three rows from
        // the top.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        assertTrue(row.isOpen());
        row.getMenuView().getChildAt(1).performClick();

        assertEquals(1, got[0]);
        assertSame(row.getMenu(), got[1]);
        assertEquals("删除", row.getMenu().getMenuItem((Integer) got[2]).getTitle());
        assertTrue("returning false closes the menu", !row.isOpen());
    }
}
