/*
 * Walks a view tree depth-first to read what a test can see. texts and dialogTexts share collect,
 * which gathers the text of visible, non-empty TextViews in pre-order, parent before children.
 * withText recurses on its own and returns the first TextView whose text matches exactly.
 */
package com.mobile.cloudcubic;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 测试里按文字找控件、读对话框与界面上可见的文字 */
public class Views {

    /** root 下所有 TextView 的文字 */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Visibility is checked only on each TextView itself, and collect still descends into a hidden
     * ViewGroup, so text under an invisible parent is collected. Buttons and EditTexts are
     * TextView subclasses, so their text is included too.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** root 下文字为 text 的控件, 没有则 null */
    public static TextView withText(View root, String text) {
        // Unlike collect, this ignores visibility and stops at the first pre-order match. text
        // must be non-null because equals is called on it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** 最近显示的对话框的全部文字 */
    public static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // When no dialog has been shown this returns a new empty list, so callers can use contains
        // without a null check.
        return d == null ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }
}
