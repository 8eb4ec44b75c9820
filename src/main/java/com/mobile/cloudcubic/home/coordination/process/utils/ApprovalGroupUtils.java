/*
 * Builds the rows of an approval form in code, along with the pickers that fill them. Each row
 * builder creates a RelativeLayout or LinearLayout with a title on the left (or above) and a
 * value, input, grid or list beside it, sized mostly as fractions of the UI width. Most builders
 * return the row for the caller to add, while getChoicePhotoGroup and getDynamicGroup attach
 * theirs to a container they are given. Several rows send their clicks to the Activity by casting
 * it to View.OnClickListener. The date, single-choice and multi-choice dialogs then find a
 * TextView by id in that Activity and write the chosen text into it, and the two choice dialogs
 * also record the chosen ids in the static ApprovalProcessActivity.hashProcess map under that same
 * id.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds only static helpers and no fields; each row and dialog is built fresh on every call, and
 * the only shared state touched is ApprovalProcessActivity.hashProcess.
 */
public class ApprovalGroupUtils {

    /**
     * 可选框显示详情
     */
    public static LinearLayout getOptionalGroup1(final Activity mContext, int mId, int unifyId,
                                                 int totalId, TextView title, TextView contentStr, View drawable) {


        // Wraps three views made by the caller into one layout; unlike the other row builders it
        // sets no padding or click listener here.
        LinearLayout contentGroup = ViewUtils.getLinearLayout(mContext, mId,
                unifyId, totalId);

        // The title keeps its current measured width, wraps its content in height and takes 0.3
        // weight of the leftover space; a view not yet laid out reports 0 width.
        LinearLayout.LayoutParams view_lp = new LinearLayout.LayoutParams(title.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view_lp.weight = (float) 0.3;
        // Only the title's layout params are replaced; contentStr and drawable are added with
        // whatever params they already carry.
        title.setLayoutParams(view_lp);

        // Views are added in this order, so the title comes first, then the content, then the
        // drawable; none of them may be null, since addView rejects a null child.
        contentGroup.addView(title);
        contentGroup.addView(contentStr);
        contentGroup.addView(drawable);
        return contentGroup;
    }

    /**
     * 选择跳转显示详情
     */
    public static RelativeLayout getChoiceGroup(final Activity mContext, int mId, int unifyId,
                                                View drawable, String title, String unificStr, String contentStr) {

        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, -1, -2,
                mContext.getResources().getColor(R.color.transparent));
        // mId is what the Activity's click handler gets from getId() when this row is tapped.
        contentGroup.setId(mId);
        // Width is a fraction passed to Utils.getUISize. Title 0.25 plus
        // content 0.55 leaves room for the 18dp icon and its 12dp margin.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title gets the fixed id 100000003, which lp2's RIGHT_OF rule below refers to;
        // RelativeLayout resolves such rules only among its own children, so the id must be unique
        // only inside this row.
        TextView titleTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources()
                .getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(titleTx, lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        // unificStr goes to the helper, and contentStr is set as the text right after it, so
        // contentStr is what the row shows.
        TextView unificTx = ViewUtils.getTextView(mContext, unifyId, mContext.getResources()
                .getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, unificStr);
        unificTx.setText(contentStr);
        unificTx.setGravity(Gravity.RIGHT);
        contentGroup.addView(unificTx, lp2);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),
                ViewUtils.dip2px(mContext, 18));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon is placed right of the value view through unifyId, not pinned to the parent's
        // right edge as in getGroup, so its position follows the end of the 0.55-wide value.
        lp3.addRule(RelativeLayout.RIGHT_OF, unifyId);
        lp3.setMargins(Utils.dip2px(mContext, 12), 0, 0, 0);
        // A null drawable leaves the row with only the title and the value.
        if (drawable != null)
            contentGroup.addView(drawable, lp3);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));

        // The Activity must implement View.OnClickListener; otherwise this cast throws
        // ClassCastException while the row is being built.
        contentGroup.setOnClickListener((View.OnClickListener) mContext);
        return contentGroup;
    }

    /**
     * 选择图片操作
     */
    public static GridView getChoicePhotoGroup(final Activity mContext, int mId,
                                               int unifyId, View drawable, String title, int totalId, LinearLayout viewId) {


        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, -1, -2,
                mContext.getResources().getColor(R.color.transparent));
        contentGroup.setId(mId);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView titleTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources()
                .getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(titleTx, lp1);

        // The grid is created through ViewUtils with this row passed in. The grid, not the row, is
        // what the method returns, so the caller gets the grid to populate.
        GridView totalGridView = ViewUtils.getHorizontalScrollView(mContext, totalId, mContext.getResources()
                .getColor(R.color.transparent), contentGroup);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),
                ViewUtils.dip2px(mContext, 18));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        // Here the icon is pinned to the right edge of the row.
        lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        if (drawable != null)
            contentGroup.addView(drawable, lp3);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));

        contentGroup.setOnClickListener((View.OnClickListener) mContext);
        // Because the return value is the grid rather than the row, this builder attaches the row
        // itself to the caller's viewId container.
        viewId.addView(contentGroup);
        return totalGridView;
    }


    /**
     * 普通显示详情
     */
    public static RelativeLayout getDetailsGroup(final Activity mContext, String ordinaryTxt, String unificStr) {

        // This is a read-only detail row: no id is set on the row here, and the value view always
        // gets the fixed id 10000005.
        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, -1, -2,
                mContext.getResources().getColor(R.color.transparent));
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView titleTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources()
                .getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, ordinaryTxt);
        contentGroup.addView(titleTx, lp1);

        // 0.25 for the title plus 0.75 for the value use the whole fraction, leaving no space for
        // an icon, and this row adds none.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView unificTx = ViewUtils.getTextView(mContext, 10000005, mContext.getResources()
                .getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, unificStr);
        // The same unificStr the helper received is set as the text, so the visible text does not
        // depend on what the helper did with it.
        unificTx.setText(unificStr);
        unificTx.setGravity(Gravity.RIGHT);
        contentGroup.addView(unificTx, lp2);


        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));

        // Clicks on this row also go to the Activity, but since no id is assigned to the row in
        // this method, it cannot be told apart by an id set here.
        contentGroup.setOnClickListener((View.OnClickListener) mContext);

        return contentGroup;
    }

    /**
     * 左边标题 右边单行内容（超长省略）
     */
    public static RelativeLayout getPositionGroup(final Activity mContext, int mId, int unifyId,
                                                  View drawable, String title, String unificStr, String contentStr) {


        // The row width comes from DynamicView.dynamicWidth instead of MATCH_PARENT, unlike
        // getChoiceGroup.
        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, DynamicView.dynamicWidth(mContext), -2,
                mContext.getResources().getColor(R.color.transparent));
        contentGroup.setId(mId);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView titleTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources()
                .getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(titleTx, lp1);

        // The value takes 0.57 of the width when an icon is shown and 0.63 without one, so a row
        // without an icon gives its text an extra 0.06.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.57), RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (drawable == null)
            lp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.63), RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The rules are added only after lp2 may have been replaced above; adding them earlier
        // would lose them with the discarded params object.
        lp2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView unificTx = ViewUtils.getTextView(mContext, unifyId, mContext.getResources()
                .getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, unificStr);
        // A single line with end ellipsis keeps a long value on one row, cut off with an ellipsis
        // at its right end.
        unificTx.setSingleLine();
        unificTx.setEllipsize(TextUtils.TruncateAt.END);
        unificTx.setGravity(Gravity.RIGHT);
        unificTx.setText(contentStr);
        contentGroup.addView(unificTx, lp2);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),
                ViewUtils.dip2px(mContext, 18));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        if (drawable != null)
            contentGroup.addView(drawable, lp3);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));

        contentGroup.setOnClickListener((View.OnClickListener) mContext);

        return contentGroup;

    }

    /**
     * 选择跳转显示详情
     */
    public static RelativeLayout getGroup(final Activity mContext, int mId, int unifyId,
                                          View drawable, String title, String unificStr, String contentStr) {


        // The layout matches getChoiceGroup except that the row width comes from
        // DynamicView.dynamicWidth and the icon is pinned to the right edge instead of following
        // the value.
        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, DynamicView.dynamicWidth(mContext), -2,
                mContext.getResources().getColor(R.color.transparent));
        contentGroup.setId(mId);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView titleTx = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources()
                .getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(titleTx, lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView unificTx = ViewUtils.getTextView(mContext, unifyId, mContext.getResources()
                .getColor(R.color.purpose_important_color_212121), 15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, unificStr);
        // contentStr, set after the helper call, is the text shown.
        unificTx.setText(contentStr);
        unificTx.setGravity(Gravity.RIGHT);
        contentGroup.addView(unificTx, lp2);


        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),
                ViewUtils.dip2px(mContext, 18));
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        if (drawable != null)
            contentGroup.addView(drawable, lp3);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));

        contentGroup.setOnClickListener((View.OnClickListener) mContext);

        return contentGroup;

    }

    /**
     * 金额输入
     */
    public static RelativeLayout getMoneySingleInputGroup(final Activity mContext, int mId, int unifyId,
                                                          String title, String unificStr, int inputLine, String contentStr) {


        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, -1, -2,
                mContext.getResources().getColor(R.color.transparent));
        contentGroup.setId(mId);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title uses id 100000049, which lp2's RIGHT_OF rule must match. -1 is passed as the
        // helper's width, but the view is added with lp1, so its width is 0.25 of the UI size.
        TextView titleTx = ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources()
                .getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -1, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(titleTx, lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.63), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.RIGHT_OF, 100000049);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText unificTx = ViewUtils.getEditText(mContext, unifyId, mContext.getResources()
                .getColor(R.color.purpose_important_color_212121), 15, -1, RelativeLayout.LayoutParams.WRAP_CONTENT, unificStr, inputLine);

        unificTx.setText(contentStr);
        unificTx.setGravity(Gravity.RIGHT);
        // The number class with the decimal flag lets the keyboard offer digits and a point; the
        // two-decimal limit comes from InputMoney, not from the input type.
        unificTx.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // setFilters below replaces the whole filter array, so InputMoney ends up as the only
        // filter on this EditText and any filter set on it earlier is dropped.
        InputMoney inputMoney = new InputMoney(unificTx);
        //过滤字符到editText
        unificTx.setFilters(new InputFilter[]{inputMoney});

        contentGroup.addView(unificTx, lp2);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));


        // No row click listener is set here, unlike the choice rows.
        return contentGroup;
    }

    /**
     * This input filter limits a money value to two digits after the point in most edits and
     * inserts a leading 0 when a point is typed at the start. It keeps the EditText only so it can
     * rewrite the text in that leading-point case.
     */
    public static class InputMoney implements InputFilter {
        //定义输入框内容
        private EditText money;

        //构造方法对内容赋值
        public InputMoney(EditText money) {
            super();
            this.money = money;
        }

        //输入框修改时调用
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            /**
             source：新输入的内容
             start：新内容的起始位置
             end：新内容的结束位置
             dest：原始的输入框内容
             dstart：被替换部分在原内容中的起始位置
             dend：被替换部分在原内容中的结束位置
             */

            //输入框开头输入.前面补零
            if ((source.toString()).equals(".") && dstart == 0 && dend == 0) {
                // This runs only when exactly "." is inserted at position 0 with nothing selected
                // (dstart == dend == 0). setText is given "0" + "." + dest, for example "0.5" for
                // dest "5", and the cursor is placed at index 2, right after "0.".
                money.setText("0" + source + dest);
                money.setSelection(2);
            }

            //用户输入整数小数（保存到小数点后面两位）
            if (dest.toString().indexOf(".") != -1 && (dest.length() - dest.toString().indexOf(".")) > 2 && (dest.length() - dstart) < 3) {
                // The insertion is dropped when dest already has two or more characters after the
                // point and the edit starts in the last two characters or at the end. For dest
                // "12.34" (length 5, point at index 2, 5 - 2 = 3 > 2), typing at dstart 5 or 3
                // gives 0 or 2, which is below 3, so the input is dropped. Typing at dstart 1
                // gives 4, so it is kept and the integer part can still grow.
                return "";
            }
            // null tells Android to accept the source as typed. Deletions arrive with an empty
            // source, so the empty return above does not block them.
            return null;
        }
    }

    /**
     * 单行输入框
     */
    public static RelativeLayout getSingleInputGroup(final Activity mContext, int mId, int unifyId,
                                                     String title, String unificStr, int inputLine, String contentStr) {


        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, -1, -2,
                mContext.getResources().getColor(R.color.transparent));
        contentGroup.setId(mId);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title uses id 100000004, which lp2's RIGHT_OF rule must match.
        TextView titleTx = ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources()
                .getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -1, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(titleTx, lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.60), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.RIGHT_OF, 100000004);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        // Unlike the money row, no input type or filter is set here, so the EditText keeps
        // whatever ViewUtils.getEditText set up, including the inputLine value passed through.
        EditText unificTx = ViewUtils.getEditText(mContext, unifyId, mContext.getResources()
                .getColor(R.color.wuse41), 15, -1, RelativeLayout.LayoutParams.WRAP_CONTENT, unificStr, inputLine);
        unificTx.setText(contentStr);
        unificTx.setGravity(Gravity.RIGHT);
        contentGroup.addView(unificTx, lp2);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));


        return contentGroup;
    }

    /**
     * 只能输入英文数字中文
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Only ASCII letters, digits and CJK ideographs in the range U+4E00 to U+9FA5 are kept;
        // everything else, including spaces and punctuation, is removed. For example, "Ab-12 中文!"
        // becomes "Ab12中文". A null str throws NullPointerException from matcher.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 多行输入框
     */
    public static LinearLayout getMultipleLineInputGroup(final Activity mContext, int mId,
                                                         int unifyId, String title, String unificStr, int inputLine, String contentStr) {


        // The title is stacked above the input vertically, for text that needs more than one line.
        // The row is DynamicView.dynamicWidth wide, and each child is that width minus 48dp.
        LinearLayout contentGroup = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), -2,
                mContext.getResources().getColor(R.color.transparent));
        contentGroup.setId(mId);
        contentGroup.setOrientation(LinearLayout.VERTICAL);

        TextView titleTx = ViewUtils.getTitleHintTextView(mContext, 100000005, mContext.getResources()
                .getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, DynamicView.dynamicWidth(mContext) -
                ViewUtils.dip2px(mContext, 48), RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(titleTx);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext) -
                ViewUtils.dip2px(mContext, 48), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 12dp top margin separates the input from the title above it. The view is added with
        // lp2, so lp2's width is the one that applies in the layout.
        lp2.topMargin = ViewUtils.dip2px(mContext, 12);
        EditText unificTx = ViewUtils.getEditText(mContext, unifyId, mContext.getResources()
                .getColor(R.color.wuse41), 15, DynamicView.dynamicWidth(mContext) -
                ViewUtils.dip2px(mContext, 48), RelativeLayout.LayoutParams.WRAP_CONTENT, unificStr, inputLine);
        unificTx.setText(contentStr);

        contentGroup.addView(unificTx, lp2);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12),
                ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));

        return contentGroup;
    }

    public static ListViewScroll getDynamicGroup(Activity mContext,
                                                 LinearLayout orderDisLinear, String hintStr) {

        // The layout is inflated with a null root, so its root layout_* attributes are not
        // applied; orderDisLinear gives it default params when it is added below.
        View dynamicInforView = LayoutInflater.from(mContext)
                .inflate(
                        R.layout.home_coordination_process_approvalprocess_group_item,
                        null);

        ListViewScroll dynamicInforListView = (ListViewScroll) dynamicInforView
                .findViewById(R.id.approvalprocess_groud_list);
        LinearLayout addLinear = (LinearLayout) dynamicInforView
                .findViewById(R.id.approvalprocess_linear);
        TextView addTxt = (TextView) dynamicInforView.findViewById(R.id.add_content_hint_tx);

        addTxt.setText(hintStr);
        // Taps on the add area, not on the list, go to the Activity's onClick, so the Activity
        // must implement View.OnClickListener.
        addLinear.setOnClickListener((View.OnClickListener) mContext);

        orderDisLinear.addView(dynamicInforView);

        // The list is returned so the caller can fill it; the surrounding view is already attached
        // to orderDisLinear.
        return dynamicInforListView;
    }


    /**
     * 时间选择器
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // The configuration locale is made the process-wide default before the picker is built,
        // which affects every later locale-dependent call in the process, not just this dialog.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);

        // c starts at the current date, which the picker shows first, and the listener reuses it
        // to hold the picked date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, as Calendar expects, so c.set takes it unchanged; with
                // month 2 and day 5, the MM-dd part written is "03-05". The view found by id must
                // be a TextView in this Activity, or the cast or setText fails.
                c.set(year, monthOfYear, dayOfMonth);
                ((TextView) mContext.findViewById(id)).setText(DateFormat.format("yyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }


    /**
     * 单选框
     */
    public static void showSingleChoiceDialog(final Activity mContext,
                                              final String[] single_list, final int[] chiId, final int id) {

        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        singleChoiceDialog.setTitle("请选择");//设置一个单选的列表，默认选择第一个
        // Item 0 is shown checked, but the TextView and the map change only when an item is
        // tapped. chiId must be at least as long as single_list, because the tapped index reads
        // both arrays.
        singleChoiceDialog.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {
            //设置监听事件监听
            public void onClick(DialogInterface dialog, int which) {

                ((TextView) mContext.findViewById(id)).setText(single_list[which]);

                // The chosen id is stored as a string in the shared static
                // ApprovalProcessActivity.hashProcess, keyed by the target view id, and replaces
                // any earlier choice for that view. For example, tapping index 1 with chiId {4, 9}
                // stores "9".
                if (ApprovalProcessActivity.hashProcess.containsKey(id)) {
                    ApprovalProcessActivity.hashProcess.remove(id);
                }
                ApprovalProcessActivity.hashProcess.put(id, chiId[which] + "");

                dialog.dismiss();//取消对话框
            }
        });
        // The positive button is labelled as cancel and only dismisses the dialog, leaving the
        // TextView and the map unchanged.
        singleChoiceDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog singleDialog = singleChoiceDialog.create();

        singleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        singleDialog.show();
        //数据过多的情况下大小的设置
        if (single_list.length > 5) {
            // Lists with more than five items get a fixed window height of 800, applied after
            // show(). WindowManager.LayoutParams heights are in pixels, so the size on screen
            // varies with screen density.
            android.view.Window dialogWindow = singleDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = 800;
            dialogWindow.setAttributes(lp);
        }

    }


    /**
     * 多选框
     */
    public static void showMultiselectDialog(final Activity mContext,
                                             final String[] multiselect_list,
                                             final boolean[] flags, final int[] chiId, final int id) {


        AlertDialog.Builder multiChoiceDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        multiChoiceDialog.setTitle("请选择");

        // The listener writes each tick directly into the caller's flags array, so the array also
        // keeps ticks made before the dialog is closed without pressing confirm; there is no
        // cancel button.
        multiChoiceDialog.setMultiChoiceItems(multiselect_list, flags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        // dialogInterface：正在操作的Dialog
                        // i：正在操作的某一个字段
                        // b：i对应的那个字段是否被选中，true选中，false没选中

                        flags[i] = b;
                    }
                });

        multiChoiceDialog.setPositiveButton("确 定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取所选数据
                        String title = "";
                        String idList = "";
                        // Walks flags in order, joining the labels with "、" and the ids with ",".
                        // With labels {A, B, C}, ids {7, 8, 9} and flags {true, false, true}, this
                        // gives "A、C、" and "7,9," before trimming. multiselect_list and chiId must
                        // be at least as long as flags.
                        for (int i = 0; i < flags.length; i++) {
                            if (flags[i]) {
                                title += multiselect_list[i] + "、";
                                idList += chiId[i] + ",";
                            }
                        }

                        TextView titleTx = (TextView) mContext.findViewById(id);

                        // When nothing is ticked, the TextView and the map are left untouched, so
                        // a previous selection stays in place.
                        if (!title.equals("")) {

                            // Each separator is one character, so removing the last character
                            // drops the trailing one, giving "A、C" and "7,9".
                            titleTx.setText(title.substring(0, title.length() - 1));

                            String customLabelSelect = idList.substring(0, idList.length() - 1);

                            if (ApprovalProcessActivity.hashProcess.containsKey(id)) {
                                ApprovalProcessActivity.hashProcess.remove(id);
                            }
                            // As in the single-choice dialog, the comma-joined ids replace any
                            // earlier entry for this view id in
                            // ApprovalProcessActivity.hashProcess.
                            ApprovalProcessActivity.hashProcess.put(id, customLabelSelect);
                        }


                        dialog.dismiss();
                    }
                });
        Dialog multiDialog = multiChoiceDialog.create();
        // 显示对话框

        multiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        multiDialog.show();
        //数据过多的情况下大小的设置
        if (multiselect_list.length > 5) {
            // The same 800-pixel height rule as in the single-choice dialog applies to lists of
            // more than five items.
            android.view.Window dialogWindow = multiDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = 800;
            dialogWindow.setAttributes(lp);
        }

    }


}
