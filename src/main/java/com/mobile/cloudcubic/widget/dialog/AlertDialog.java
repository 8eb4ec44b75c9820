/*
 * Centered alert built in code: a white, rounded panel 85% of the screen wide. It holds an
 * optional title and message, a slot for custom views, and a row of up to three equal-width
 * buttons. builder must run first, because every setter writes into the views and the Dialog it
 * creates. Most setters only record what to show in the show flags, and setLayout turns those
 * flags into visibility when show is called. With no button chosen, show adds a default one that
 * just closes the dialog.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;

/**
 * 提示框（链式调用）：标题、内容、自定义布局、取消/确定按钮
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout lLayout_view;
    private LinearLayout lLayout_btn;
    private TextView btn_neg;
    private TextView btn_pos;
    /**
     * Its visibility doubles as its shown flag, and setLayout reads the view instead of a boolean.
     */
    private TextView btn_got;
    /**
     * Set by the setters and applied only in setLayout, so the parts stay hidden until show.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        // A null context falls back to MyApp.getContextObject().
        this.context = context == null ? MyApp.getContextObject() : context;
    }

    /**
     * Converts dp to pixels and truncates.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    /**
     * Shared factory for the centered text views used as title, message and buttons.
     */
    private TextView text(float sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public AlertDialog builder() {
        lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        lLayout_bg.setBackground(bg);
        txt_title = text(17, Color.BLACK);
        txt_title.setPadding(dp(15), dp(15), dp(15), 0);
        txt_title.setVisibility(View.GONE);
        txt_msg = text(15, Color.rgb(0x33, 0x33, 0x33));
        txt_msg.setPadding(dp(15), dp(10), dp(15), dp(5));
        txt_msg.setVisibility(View.GONE);
        lLayout_view = new LinearLayout(context);
        lLayout_view.setOrientation(LinearLayout.VERTICAL);
        lLayout_btn = new LinearLayout(context);
        lLayout_btn.setMinimumHeight(dp(45));
        btn_neg = text(16, Color.rgb(0x99, 0x99, 0x99));
        btn_pos = text(16, Color.rgb(0x03, 0x7B, 0xFF));
        btn_got = text(16, Color.rgb(0x03, 0x7B, 0xFF));
        // Zero width with weight 1 makes visible buttons split the row evenly, for example half
        // each when two show. GONE buttons take no space. Left to right the order is negative,
        // positive, got-it.
        for (TextView b : new TextView[]{btn_neg, btn_pos, btn_got}) {
            b.setVisibility(View.GONE);
            lLayout_btn.addView(b, new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        lLayout_bg.addView(txt_title);
        lLayout_bg.addView(txt_msg);
        lLayout_bg.addView(lLayout_view);
        lLayout_bg.addView(lLayout_btn);
        // Read once at build time, so a 1080 px wide screen gives 918.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        lLayout_bg.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The width is passed again because setContentView applies these params to the panel.
        dialog.setContentView(lLayout_bg, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // Calling setTitle always shows the title, so null or empty text gets placeholder text
        // instead of a blank line.
        txt_title.setText(title == null || title.length() == 0 ? "标题" : title);
        return this;
    }

    public AlertDialog setMsg(CharSequence msg) {
        showMsg = true;
        // Same placeholder rule as the title, applied to the message.
        txt_msg.setText(msg == null || msg.length() == 0 ? "内容" : msg);
        return this;
    }

    public AlertDialog setMsgHtml(String msg) {
        // Null becomes an empty string, which setMsg then replaces with its placeholder.
        return setMsg(msg == null ? "" : Html.fromHtml(msg));
    }

    public AlertDialog setMsgContentHtml(String msg) {
        return setMsgHtml(msg);
    }

    /*内容文字颜色*/
    public AlertDialog setTextColor(int color) {
        txt_msg.setTextColor(color);
        return this;
    }

    /*内容对齐方式（Gravity，如 3 为左对齐）*/
    public AlertDialog setTextIndex(int gravity) {
        txt_msg.setGravity(gravity);
        return this;
    }

    /*内容文字大小与颜色*/
    public AlertDialog setBackGround(int textSize, int color) {
        // textSize is in sp, the unit TextView.setTextSize uses by default.
        txt_msg.setTextSize(textSize);
        txt_msg.setTextColor(color);
        return this;
    }

    /*自定义布局不留内边距*/
    public AlertDialog setBackGround() {
        lLayout_view.setPadding(0, 0, 0, 0);
        return this;
    }

    public AlertDialog setView(View view) {
        if (view != null) {
            // A view can have only one parent, so it is detached first. Otherwise addView throws
            // IllegalStateException. Views stack vertically in call order.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            lLayout_view.addView(view);
        }
        return this;
    }

    /**
     * The context argument is not read, and the dialog keeps its own context.
     */
    public AlertDialog setView(View view, Context context) {
        return setView(view);
    }

    /*下载进度布局*/
    public AlertDialog setProgress(View view) {
        return setView(view);
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setPositiveButton(text, listener, 0);
    }

    /*keep 为 1 时点击不关闭对话框（由回调自行关闭）*/
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener, final int keep) {
        // keep is compared only with 1. A value of 0, or any other value, dismisses after the
        // listener.
        showPosBtn = true;
        btn_pos.setText(text == null || text.length() == 0 ? "确定" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog open.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (keep != 1) {
                    dialog.dismiss();
                }
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, int color, final View.OnClickListener listener) {
        setNegativeButton(text, listener);
        // Applied after delegating, so it replaces the default grey text color.
        btn_neg.setTextColor(color);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text == null || text.length() == 0 ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /*单个"知道了"按钮（倒计时期间由调用方更新文字）*/
    public AlertDialog setGotItButton(String text, final View.OnClickListener listener) {
        // Shown at once rather than at show time. setLayout treats a visible got-it button as a
        // chosen button and adds no default. The button does not dismiss by itself, so its
        // listener must.
        btn_got.setVisibility(View.VISIBLE);
        btn_got.setText(text);
        btn_got.setOnClickListener(listener);
        return this;
    }

    public AlertDialog setGotItTextContent(String text) {
        // Changes only the label, for example to update a countdown while the dialog is open.
        btn_got.setText(text);
        return this;
    }

    private void setLayout() {
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        boolean got = btn_got.getVisibility() == View.VISIBLE;
        // A visible got-it button counts as a chosen button, so no default is added.
        if (!showPosBtn && !showNegBtn && !got) {
            // 未设置按钮时显示一个关闭对话框的"确定"
            btn_pos.setText("确定");
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Setting the flag keeps the default button visible on later shows too.
            showPosBtn = true;
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        // Visibility is worked out again on each show, so setters called between shows take effect
        // next time.
        setLayout();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // False when builder never ran.
        return dialog != null && dialog.isShowing();
    }
}
