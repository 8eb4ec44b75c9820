/*
 * Bottom sheet built in code, with an optional grey title, a scrollable column of option rows and
 * a separate cancel row. It shows in a full-width dialog pinned to the bottom-left of the screen.
 * builder creates the views and the Dialog, so setTitle, setCancelable, setCanceledOnTouchOutside
 * and setCancelDimss need it to have run first. addSheetItem only records entries. Each show lays
 * out rows from the recorded items, and tapping a row runs its listener with the row's 1-based
 * position, then dismisses.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表：点击某项关闭对话框并回调该项序号（从1开始）
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    /**
     * Read by setSheetItems to add a gap above the first row when a title is present.
     */
    private boolean showTitle = false;
    /**
     * Created by the first addSheetItem. It stays null when nothing was added, which setSheetItems
     * treats as an empty list.
     */
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context == null ? MyApp.getContextObject() : context;
    }

    /**
     * Converts dp to pixels and truncates, so on a density of 3, dp(50) is 150.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    public ActionSheetDialog builder() {
        // The sheet takes the full screen width, read once at build time.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextSize(13);
        txt_title.setTextColor(Color.rgb(0x8F, 0x8F, 0x8F));
        txt_title.setBackgroundColor(Color.WHITE);
        txt_title.setPadding(dp(10), dp(12), dp(10), dp(12));
        txt_title.setVisibility(View.GONE);
        root.addView(txt_title);
        ScrollView sLayout_content = new ScrollView(context);
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        sLayout_content.addView(lLayout_content);
        root.addView(sLayout_content);
        txt_cancel = new TextView(context);
        txt_cancel.setText("取消");
        txt_cancel.setTextSize(18);
        txt_cancel.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        txt_cancel.setGravity(Gravity.CENTER);
        txt_cancel.setBackgroundColor(Color.WHITE);
        // The 8 dp top margin lets the grey root background show as a band between the options and
        // the cancel row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        lp.topMargin = dp(8);
        root.addView(txt_cancel, lp);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling any item listener.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Bottom-left gravity with zero offsets puts the full-width sheet flush against the
            // bottom edge.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
            attrs.x = 0;
            attrs.y = 0;
            dialogWindow.setAttributes(attrs);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /*隐藏取消按钮，必须选择一项*/
    public ActionSheetDialog setCancelDimss() {
        // Only hides the row. The back key and outside taps still close the dialog unless
        // setCancelable or setCanceledOnTouchOutside turn that off.
        txt_cancel.setVisibility(View.GONE);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色，null 时为蓝色
     * @param listener 点击回调
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        // Insertion order fixes both the row order and the number passed to the listener.
        // Duplicate names are kept as separate rows.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /*isShow 为 false 时不加入该条目*/
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener, boolean isShow) {
        // A skipped item shifts later numbers down. Adding A, a hidden B, then C makes C report 2.
        return isShow ? addSheetItem(strItem, color, listener) : this;
    }

    /*设置条目布局*/
    private void setSheetItems() {
        // Clearing first lets show run repeatedly without duplicate rows. Items added after a show
        // appear on the next show.
        lLayout_content.removeAllViews();
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        // Counting from 1 makes index the value listeners receive, so the first row reports 1.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // A missing color defaults to Blue, and Color.parseColor reads the enum's hex string.
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            textView.setTextColor(Color.parseColor(color.getName()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            // The 1 px margin lets the grey background show as a divider between rows. Above the
            // first row, it appears only when a title is shown.
            if (i > 1 || showTitle) {
                lp.topMargin = 1;
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, and the sheet then closes whether or not a listener
                    // was given.
                    if (listener != null) {
                        listener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView, lp);
        }
    }

    public void show() {
        // Rows are rebuilt on every show, so list changes between shows take effect.
        setSheetItems();
        dialog.show();
    }

    /*再次显示已建好的列表*/
    public void show(int type) {
        // type is not read, so this behaves exactly like show().
        show();
    }

    public void dismiss() {
        // Does nothing if builder never ran.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Non-static inner class, so each item holds a reference to its dialog. Its fields are read
     * only by setSheetItems.
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a hex color string that setSheetItems passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Grad("#8F8F8F"), Orange("#FF9800"), InTheDark("#333333");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
