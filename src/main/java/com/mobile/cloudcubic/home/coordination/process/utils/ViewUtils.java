/*
 * Builds Android views in code: captions, text fields, divider lines, layout containers and a
 * horizontally scrolling grid. Most sizes are given in dp and converted to pixels through dip2px.
 * Each factory makes a new view from the given Activity, sets its layout params, colors and text
 * size, and returns it unattached. The one exception is getHorizontalScrollView, which inserts its
 * scroll view into the RelativeLayout passed in and returns the inner grid for the caller to fill.
 * No state is kept between calls.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * Holds only static factory and conversion methods and declares no fields, so calls are
 * independent of one another.
 */
public class ViewUtils {

    //添加审批控件
    public static RelativeLayout getDropDownOption(final Activity mContext) {
        // Builds a white row with 15dp padding on every side, holding a fixed caption and a
        // borderless text field placed to its right.
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));//白色
        layout.setPadding(dip2px(mContext, 15), dip2px(mContext, 15), dip2px(mContext, 15), dip2px(mContext, 15));
        TextView privinceTx = new TextView(mContext);
        // This id is what the text field's RIGHT_OF rule below points at, so the two values must
        // stay equal.
        privinceTx.setId(100000001);
        privinceTx.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        privinceTx.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        privinceTx.setTextSize(15);
        privinceTx.setText("旅游事由");
        // Precondition: the Activity passed in must implement View.OnClickListener, because it is
        // cast to that type here; any other Activity throws ClassCastException at this cast.
        privinceTx.setOnClickListener((View.OnClickListener) mContext);
        //点击标题的事件由页面实现的onClick处理
        RelativeLayout.LayoutParams privinceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        privinceParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(privinceTx, privinceParams);
        EditText text_note = new EditText(mContext);
        text_note.setBackgroundColor(mContext.getResources().getColor(R.color.no_color));
        text_note.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        text_note.setTextSize(15);
        text_note.setHint("请输入文本");
        RelativeLayout.LayoutParams linParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linParams1.leftMargin = dip2px(mContext, 20);
        // Anchors the field beside the caption through the id set above, with a 20dp gap, and
        // centers both children vertically in the row.
        linParams1.addRule(RelativeLayout.RIGHT_OF, 100000001);
        linParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(text_note, linParams1);
        return layout;
    }

    //创建0.5dp高的分割线,左边距为dp值
    public static View getLinesView(final Activity mContext, int number) {
        // The number argument is in dp and is converted, so 15 gives a 45px indent at density 3.0.
        // The 0.5dp height becomes 1px at density 2.0 (0.5*2+0.5=1.5, truncated to 1).
        View lines = new View(mContext);
        lines.setBackgroundColor(mContext.getResources().getColor(R.color.purpose_line_undertone_color_f6f6f6));
        LinearLayout.LayoutParams editParams_number = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, 0.5f));
        editParams_number.leftMargin = ViewUtils.dip2px(mContext, number);
        lines.setLayoutParams(editParams_number);
        return lines;
    }

    //创建0.5dp高的分割线,左边距为像素值
    public static View getLeftLinesView(final Activity mContext, int number) {
        View lines = new View(mContext);
        lines.setBackgroundColor(mContext.getResources().getColor(R.color.purpose_line_undertone_color_f6f6f6));
        // These are LinearLayout.LayoutParams, so the left margin takes effect only when the line
        // is added to a LinearLayout.
        LinearLayout.LayoutParams editParams_number = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, 0.5f));
        editParams_number.leftMargin = number;
        lines.setLayoutParams(editParams_number);
        return lines;
    }

    /**
     * Same divider as the two-argument overload, but height is a dp value converted with dip2px,
     * while number is still a raw pixel margin. Height 1 at density 2.0 gives 2px (1*2+0.5=2.5,
     * truncated).
     */
    public static View getLeftLinesView(final Activity mContext, int number, int height) {
        View lines = new View(mContext);
        lines.setBackgroundColor(mContext.getResources().getColor(R.color.purpose_line_undertone_color_f6f6f6));
        LinearLayout.LayoutParams editParams_number = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, height));
        editParams_number.leftMargin = number;
        lines.setLayoutParams(editParams_number);
        return lines;
    }

    /**
     * Builds a dp-sized TextView whose content argument becomes the grey hint, not the text, so
     * callers set the text afterwards. A long press copies the current text through Utils.copy and
     * shows a toast.
     */
    public static TextView getTextView(final Activity mContext, int id, int color, int textsize, int width, int height, final String content) {
        final TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        // Width and height are dp, so the layout constants must not be passed here: at density
        // 2.0, WRAP_CONTENT (-2) turns into (int)(-3.5) = -3, which is not a valid size constant.
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(textsize);
        remarksTx.setHint(content);
        remarksTx.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        remarksTx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copy(remarksTx.getText().toString(), mContext);
                ToastUtils.showShortCenterToast(mContext, "文本复制成功");
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        return remarksTx;
    }

    /**
     * Same setup as the seven-argument getTextView, without the long-press copy.
     */
    public static TextView getTextHint(final Activity mContext, int id, int color, int textsize, int width, int height, final String content) {
        final TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(textsize);
        remarksTx.setHint(content);
        remarksTx.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        return remarksTx;
    }

    /**
     * Variant of getTextView that also applies the given Gravity to the text and has no long-press
     * copy.
     */
    public static TextView getTextView(final Activity mContext, int id, int color, int textsize, int width, int height, final String content, int gravity) {
        final TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(textsize);
        remarksTx.setHint(content);
        remarksTx.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        remarksTx.setGravity(gravity);
        return remarksTx;
    }

    /**
     * Sets content as the real text, after passing it through Utils.isContentHtml, instead of as a
     * hint. Width and height are dp.
     */
    public static TextView getHintTextView(final Activity mContext, int id, int color, int textsize, int width, int height, final String content) {
        final TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(textsize);
        remarksTx.setText(Utils.isContentHtml(content));
        return remarksTx;
    }

    /**
     * Like getHintTextView, but width and height go into the layout params unconverted. Callers
     * therefore pass pixels or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public static TextView getTitleHintTextView(final Activity mContext, int id, int color, int textsize, int width, int height, final String content) {
        final TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(textsize);
        remarksTx.setText(Utils.isContentHtml(content));
        return remarksTx;
    }

    public static TextView getSingleTextView(Activity mContext, int id, int color, int textsize, int width, int height, String content) {
        TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        // Keeps the text on one line and cuts any overflow at the end with an ellipsis.
        remarksTx.setSingleLine();
        remarksTx.setEllipsize(TextUtils.TruncateAt.END);
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(textsize);
        remarksTx.setHint(content);
        remarksTx.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        return remarksTx;
    }

    public static View getDrawView(final Activity mContext, int id, int width, int height, int dravle) {
        final View contactview = new View(mContext);
        contactview.setId(id);
        contactview.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        // The dravle argument is a drawable resource id, used as the view's whole background.
        contactview.setBackgroundResource(dravle);
        return contactview;
    }

    /**
     * Builds a text field with the approval_edit_line background, whose line mode is chosen by
     * number.
     */
    public static EditText getEditText(Activity mContext, int id, int color, int textsize, int width, int height, String content, int number) {
        EditText editText = new EditText(mContext);
        editText.setId(id);
        editText.setBackgroundResource(R.drawable.approval_edit_line);
        // Gravity.TOP keeps the first line at the top when setMinLines makes the field taller than
        // its text.
        editText.setGravity(Gravity.TOP);
        editText.setTextColor(color);
        editText.setTextSize(textsize);
        editText.setHint(content);
        // A value of 1 makes a single-line field. Any other value, including 0, goes to
        // setMinLines as the minimum height in lines.
        if (number == 1) {
            editText.setSingleLine();
        } else {
            editText.setMinLines(number);
        }
        editText.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        return editText;
    }

    public static RelativeLayout getRelaLayout(final Activity mContext, int width, int height, int color) {
        RelativeLayout rela = new RelativeLayout(mContext);
        // Both dimensions are dp, so 48 at density 2.0 gives a 96px-high container.
        rela.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        rela.setBackgroundColor(color);
        return rela;
    }

    /**
     * Full width, with a height that wraps its children; only the background color varies.
     */
    public static RelativeLayout getRelaLayout(final Activity mContext, int color) {
        RelativeLayout rela = new RelativeLayout(mContext);
        rela.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rela.setBackgroundColor(color);
        return rela;
    }

    /**
     * No orientation is set, so the LinearLayout keeps its default horizontal orientation.
     */
    public static LinearLayout getLinearLayout(final Activity mContext, int width, int height, int color) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mContext, width), ViewUtils.dip2px(mContext, height)));
        linearLayout.setBackgroundColor(color);
        return linearLayout;
    }

    /**
     * Nests a GridView in a horizontal LinearLayout inside a HorizontalScrollView. It adds the
     * scroll view to all, right of the child with id 100000003 and vertically centered, and
     * returns the grid so the caller can set its adapter and columns.
     */
    public static GridView getHorizontalScrollView(Activity mContext, int column_width, int column_color, RelativeLayout all) {
        HorizontalScrollView horizonscrollview = new HorizontalScrollView(mContext);
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (DynamicView.dynamicWidth(mContext) * 0.2));
        horizonscrollview.setLayoutParams(viewParams);
        LinearLayout linearLayout1 = new LinearLayout(mContext);
        linearLayout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setBackgroundColor(column_color);
        horizonscrollview.addView(linearLayout1);
        GridView gridView2 = new GridView(mContext);
        // Spacing is in pixels, not dp; the transparent selector hides the default highlight on
        // touched cells.
        gridView2.setHorizontalSpacing(20);
        gridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        linearLayout1.addView(gridView2);
        // Width comes from Utils.getUISize with factor 0.55, and height wraps the content.
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        gridParams.addRule(RelativeLayout.CENTER_VERTICAL);
        all.addView(horizonscrollview, gridParams);
        return gridView2;
    }


    //根据屏幕密度将dp值转换成像素
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 15dp at
        // density 2.75 is 41.25+0.5, giving 41.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //根据屏幕密度将像素转换成dp值
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 45px at density 3.0 gives 15.5, truncated to
        // 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


}
