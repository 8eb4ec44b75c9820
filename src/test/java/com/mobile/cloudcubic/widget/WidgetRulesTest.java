/*
 * Exercises shared widgets in bare activities: action-sheet numbering and dismissal,
 * ListViewScroll measuring inside a ScrollView, and how MessageEditText adds and resets mentions.
 * Two private helpers walk a dialog's view tree depth-first to find a TextView by its exact text.
 * The action-sheet test uses them both to tap an item and to prove a hidden item is absent.
 */
package com.mobile.cloudcubic.widget;

import com.mobile.cloudcubic.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MessageEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 共用控件的规则：选项表回报所点条目的序号；ScrollView 中的列表测量出全部行 */
public class WidgetRulesTest extends AppTestBase {

    /**
     * Recursively appends every TextView under the view, in child order, to out and returns that
     * same list. Views that are neither a TextView nor a ViewGroup are skipped.
     */
    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first TextView in the dialog's decor view whose text equals the given string
     * exactly, or null if none does. contentEquals compares the CharSequence without converting
     * it.
     */
    private static TextView find(Dialog dialog, String text) {
        for (TextView tv : texts(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    @Test
    public void actionSheetReportsTheIndexOfTheItemTappedAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 is written by the first and the hidden item, slot 1 by the third, so each slot
        // shows whether its own listener ran.
        final int[] which = {-1, -1};
        new ActionSheetDialog(activity).builder().setTitle("请选择")
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, i -> which[0] = i)
                .addSheetItem("录制小视频", ActionSheetDialog.SheetItemColor.Blue, i -> which[0] = 99, false)
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Red, i -> which[1] = i)
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("an item added with isShow false is not listed", null, find(dialog, "录制小视频"));

        // The third added item is only the second one shown. Numbering from 1 in shown order, it
        // must report 2, because the hidden item takes no number.
        find(dialog, "从相册选择").performClick();
        // Idling the main looper runs any work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("only the tapped item's listener runs", -1, which[0]);
        assertEquals("items are numbered from 1 in the order shown", 2, which[1]);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void listViewScrollInsideAScrollViewMeasuresEveryRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("第" + i + "行");
        }
        ListViewScroll list = new ListViewScroll(activity);
        // A divider height of 0 keeps the expected total an exact multiple of the row height.
        list.setDividerHeight(0);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Each row is forced to 40 px, so the full list is 30 × 40 = 1200 px.
                row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return row;
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // A ScrollView measures its child with an unbounded height spec, under which a plain
        // ListView measures only its first row. The assertion rules that out.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));

        assertEquals("30 rows of 40px, not just the first one", 30 * 40, list.getMeasuredHeight());
    }

    @Test
    public void mentionOfAnIdContainedInAnEarlierIdIsStillAdded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageEditText edit = new MessageEditText(activity);
        // The second id, "1|12", is a prefix of the first, "1|123", and both mentions must still
        // be added, giving two persons and both names in the text.
        edit.addPersion("1|123", "@张三 ");
        edit.addPersion("1|12", "@李四 ");

        assertEquals("@张三 @李四 ", edit.getText().toString());
        assertEquals(2, edit.getPersons().size());
    }

    @Test
    public void mentionsStartAfreshOnceTheTextIsCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageEditText edit = new MessageEditText(activity);
        edit.addPersion("1|5", "@张三 ");
        // Clearing the text must also drop the stored mention, leaving only the second one, with
        // key "1|6".
        edit.setText("");
        edit.addPersion("1|6", "@李四 ");

        assertEquals("@李四 ", edit.getText().toString());
        assertEquals(1, edit.getPersons().size());
        assertEquals("1|6", edit.getPersons().get(0).get("key"));
    }
}
