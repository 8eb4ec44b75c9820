/*
 * Builds the rows of a form in code and shows the pickers that fill them. Each row builder creates
 * a title view and a value view (text, edit field, photo grid or list) inside a white layout with
 * dp padding. It gives the row the id the caller passes and sends clicks to the calling Activity
 * as its View.OnClickListener. It then either returns the row or appends it to a container the
 * caller supplies. Edit fields are put into a caller's map keyed by their id so their text can be
 * read later. There are two sets of dialog helpers: one writes the pick into the TextView found by
 * id and records the chosen ids in BidSubmitApprovalProcessActivity.hashProcess, and the other
 * writes into a Process entry of a ProcessGroupType list and refreshes its ApprovalGroupAdapter.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds only static builders; the only shared state it touches is the static hashProcess map of
 * BidSubmitApprovalProcessActivity, keyed by view id.
 */
public class BidSubmitControlGroupUtils {
    //选填项目组
    public static LinearLayout getOptionalGroup1(Activity mContext, int height, int ID, int color, TextView lable, TextView Content, View draw) {
        // The container comes from ViewUtils.getLinearLayout with the caller's height, ID and
        // color. The label, content and icon views are created by the caller and must not already
        // have a parent, since addView throws IllegalStateException for a child that has one.
        LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, height, ID, color);

        // A label that has not been laid out yet reports 0 for width and height, so its width then
        // comes from the 0.3 weight and its height wraps its content. Children are added as label, content, icon.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lable.getWidth(),
                lable.getHeight() > 0 ? lable.getHeight() : LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 0.3f;
        lable.setLayoutParams(layoutParams);

        linearLayout.addView(lable);
        linearLayout.addView(Content);
        linearLayout.addView(draw);

        return linearLayout;
    }

    //请选择项目组 height要展示的类型 ， ID通用Id
    public static RelativeLayout getChoiceGroup(Activity mContext, int height, int ID, View draw, String title, String hint) {
        //最顶部的布局
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        // The parameter named height becomes this row's view id, so the caller can tell rows apart
        // in its onClick. The value TextView gets ID, and the title always gets 100000003.
        relaLayout.setId(height);
        LayoutParams layoutParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF below looks up the id only among this row's own children, so every row can
        // reuse the fixed title id 100000003.
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), layoutParams);
        // Title and value widths come from Utils.getUISize with factors 0.25 and 0.55, leaving the
        // right edge for the 18dp icon pinned to the parent's right.
        LayoutParams layoutParams2 = new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF,
                100000003);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relaLayout.addView(ViewUtils.getTextView(mContext, ID, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, hint), layoutParams2);
        LayoutParams drawpayParams = new LayoutParams(
                ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        drawpayParams.addRule(RelativeLayout.CENTER_VERTICAL);
        drawpayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // With no icon the row holds just the two text views; no rule refers to the icon, so
        // nothing else moves.
        if (draw != null)
            relaLayout.addView(draw, drawpayParams);

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // The cast requires the Activity to implement View.OnClickListener; otherwise building the
        // row throws ClassCastException.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    //多选照片 height要展示的类型 ， ID通用Id
    public static GridView getChoicePhotoGroup(Activity mContext, int height, int ID, View draw, String hint, int number, LinearLayout contentL) {
        //最顶部的布局
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        // Like getChoiceGroup, but the row fills the width, has no value text and gets a photo
        // grid. This method adds only the title and the icon to the row directly, and it returns
        // the grid so the caller can attach an adapter to it.
        relaLayout.setId(height);
        LayoutParams layoutParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint), layoutParams);

        // The grid is made by ViewUtils.getHorizontalScrollView from the count number, the white
        // color and this row.
        GridView horizontalScrollView = ViewUtils.getHorizontalScrollView(mContext, number, mContext.getResources().getColor(R.color.white), relaLayout);
        LayoutParams layoutParams2 = new LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null)
            relaLayout.addView(draw, layoutParams2);
        relaLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        // The row is appended to contentL here, so each call adds one more row to that container.
        contentL.addView(relaLayout);
        return horizontalScrollView;
    }

    //查看用的布局
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String value) {
        // Read-only row with a title in the Gray_Auxiliary_Label_Prompt color and the value text
        // to its right. It sets no row id, and the value view always gets id 10000005.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        LayoutParams layoutParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(
                R.color.Gray_Auxiliary_Label_Prompt), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), layoutParams);
        // Factors 0.25 and 0.75 split the row between title and value, since there is no icon slot
        // here.
        LayoutParams layoutParams2 = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF,
                100000003);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView valueTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, value);
        valueTextView.setText(value);
        relaLayout.addView(valueTextView, layoutParams2);

        // Horizontal padding is 20dp and vertical padding is 15dp; the overload below uses a
        // single value for all four sides.
        relaLayout.setPadding(ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15));
        // Even a view-only row forwards clicks to the Activity, so the Activity must implement
        // View.OnClickListener here too.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    //查看用的布局
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String value, int padding) {
        // Identical to the two-argument version except for the padding.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                mContext.getResources().getColor(R.color.white));
        LayoutParams layoutParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(
                R.color.Gray_Auxiliary_Label_Prompt), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), layoutParams);
        LayoutParams layoutParams2 = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF,
                100000003);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView valueTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, value);
        valueTextView.setText(value);
        relaLayout.addView(valueTextView, layoutParams2);

        // For example, padding 10 gives ViewUtils.dip2px(mContext, 10) on each side, while the
        // other overload keeps its fixed 20/15 split.
        relaLayout.setPadding(ViewUtils.dip2px(mContext, padding), ViewUtils.dip2px(mContext, padding), ViewUtils.dip2px(mContext, padding), ViewUtils.dip2px(mContext, padding));
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    //单行省略显示的选择组件
    public static RelativeLayout getPositionGroup(Activity mContext, int height, int ID, View draw, String title, String hint) {
        //最顶部的布局
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        // Same row as getChoiceGroup, except the value text is limited to one line.
        relaLayout.setId(height);

        LayoutParams layoutParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), layoutParams);
        LayoutParams layoutParams2 = new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF,
                100000003);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textview = ViewUtils.getTextView(mContext, ID, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, hint);
        // A long value stays on one line and is cut with an ellipsis at its end instead of
        // wrapping and making the row taller.
        textview.setSingleLine();
        textview.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(textview, layoutParams2);
        LayoutParams drawpayParams = new LayoutParams(
                ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        drawpayParams.addRule(RelativeLayout.CENTER_VERTICAL);
        drawpayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null)
            relaLayout.addView(draw, drawpayParams);

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    /**
     * 带小数点的只允许输入两位小数的组件
     **/
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int height, int ID, String title, String hint, int maxWidth,
                                                          HashMap<Integer, EditText> mApprovalContentMap) {
        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        // The title uses its own fixed id 100000049 and the edit field gets ID, so the row is
        // found by height and the field by ID.
        contentGroup.setId(height);
        LayoutParams layoutParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentGroup.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, title), layoutParams);
        LayoutParams layoutParams2 = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF,
                100000049);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, ID, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, hint, maxWidth);
        // Registering is optional here and a null map skips it; the plain and multi-line input
        // builders put into the map without a check.
        if (mApprovalContentMap != null)
            mApprovalContentMap.put(ID, editText);

        //只能输入小数
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces any filters the field already had with the single InputMoney filter.
        // The filter keeps this field so it can rewrite its text when a leading point is typed.
        editText.setFilters(new InputFilter[]{new InputMoney(editText)});
        contentGroup.addView(editText, layoutParams2);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return contentGroup;
    }

    /**
     * InputFilter that limits a decimal entry to two digits after the point and turns a "." typed
     * at the very start into "0.".
     */
    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        /**
         * Returning null accepts the edit unchanged; returning "" drops the typed text.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Typing "." at the start of "5" rewrites the field to "0" + "." + "5" = "0.5" and
            // puts the cursor after "0.".
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {//第一次输入"."的时候在text前加0
                money.setText("0" + source + dest);
                money.setSelection(2);
            }
            // While the current text has no point, any insertion is accepted, including the first
            // point.
            if (dest.toString().indexOf(".") == -1) {//text中没有"."，不为其他字符
                return null;
            } else if (dest.length() - dest.toString().indexOf(".") <= 2 || dest.length() - dstart >= 3) {//两位小数以内，不是"."这个字符，光标是小数后两位
                // An edit is accepted when at most one digit follows the point, or when the cursor
                // is at least three characters from the end. For "12.3" the difference 4 - 2 is 2,
                // so a second decimal is allowed. For "12.34", typing at the end (dstart 5) gives
                // 5 - 5 = 0 and is refused, while typing at dstart 0 gives 5 and is accepted.
                return null;
            }
            // Reached only when two decimals already follow the point and the cursor sits within
            // the last two characters, so the keystroke is discarded.
            return "";
        }
    }

    /**
     * 清除掉所有特殊字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只保留字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public static RelativeLayout getSingleInputGroup(Activity mContext, int height, int ID, String title, String hint, int maxWidth,
                                                     final HashMap<Integer, EditText> mApprovalContentMap) {
        RelativeLayout contentGroup = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        // Plain text row with a title whose id is fixed at 100000004 and an edit field with id ID.
        // The map must not be null, because the field is put into it directly.
        contentGroup.setId(height);
        LayoutParams layoutParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentGroup.addView(ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, title), layoutParams);
        LayoutParams layoutParams2 = new LayoutParams(Utils.getUISize(mContext, 0.75), LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF,
                100000004);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        final EditText editText = ViewUtils.getEditText(mContext, ID, mContext.getResources().getColor(
                R.color.wuse41), 13, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, hint, maxWidth);
        mApprovalContentMap.put(ID, editText);
        // For each edit, beforeTextChanged records the old text, onTextChanged moves the cursor,
        // and afterTextChanged strips the listed characters.
        editText.addTextChangedListener(new TextWatcher() {
            // Holds the text as it stood before the current edit, and after a filtering pass the
            // text that pass produced.
            String tmp = "";
            // The characters removed from input are '|', '^' and '$'; indexOf on this string tests
            // each typed character for membership.
            String digits = "|^$";

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every change moves the cursor to the end, so after text is inserted mid-field
                // the cursor ends up at the end rather than after the insertion.
                editText.setSelection(s.length());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                tmp = s.toString();
            }

            // setText below runs only when a character was removed. It fires this watcher again,
            // and that pass finds nothing to remove, so the chain stops.
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // An edit that leaves the text as it was before is skipped without filtering.
                if (str.equals(tmp))
                    return;
                //过滤特殊字符
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    if (digits.indexOf(str.charAt(i)) < 0) {
                        buffer.append(str.charAt(i));
                    }
                }
                // Example: typing "$" after "ab" gives "ab$", the loop keeps "ab", and
                // setText("ab") puts the field back.
                tmp = buffer.toString();
                if (!tmp.equals(str)) editText.setText(tmp);
            }
        });
        contentGroup.addView(editText, layoutParams2);
        contentGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return contentGroup;
    }

    /**
     * id 当前控件ID
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int height, int ID, String title, String hint, int maxWidth,
                                                         HashMap<Integer, EditText> mApprovalContentMap) {
        // Vertical layout of DynamicView.dynamicWidth width with the title on top and the edit
        // field below it.
        LinearLayout contentGroup = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        contentGroup.setId(height);
        contentGroup.setOrientation(LinearLayout.VERTICAL);

        // Title and field are dynamicWidth minus 30dp wide, which matches the 15dp left and right
        // padding set at the end, so both fit inside the padded row.
        TextView textTitle = ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(
                R.color.wuse41), 13, DynamicView.dynamicWidth(mContext)
                - ViewUtils.dip2px(mContext, 30), LayoutParams.WRAP_CONTENT, title);
        contentGroup.addView(textTitle);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext)
                - ViewUtils.dip2px(mContext, 30), LayoutParams.WRAP_CONTENT);
        // Leaves 10dp between the title and the field.
        layoutParams.topMargin = ViewUtils.dip2px(mContext, 10);
        EditText editText = ViewUtils.getEditText(mContext, ID, mContext.getResources().getColor(
                R.color.wuse41), 13, DynamicView.dynamicWidth(mContext)
                - ViewUtils.dip2px(mContext, 30), LayoutParams.WRAP_CONTENT, hint, maxWidth);
        // The map must not be null here; the field is stored under ID so its text can be read
        // later.
        mApprovalContentMap.put(ID, editText);
        contentGroup.addView(editText, layoutParams);

        contentGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return contentGroup;
    }

    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout contentLL, String title) {
        // Inflates a fresh group item on each call. The caller fills the returned list, and the
        // approvalprocess_linear row sends its clicks to the Activity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);

        LinearLayout linear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView textView = (TextView) view.findViewById(R.id.add_content_hint_tx);
        // The hint is 添加 ("add") followed by the title, so the title 明细 shows 添加明细.
        textView.setText("添加" + title);
        linear.setOnClickListener((View.OnClickListener) mContext);

        // The inflated view is appended to contentLL here, and the caller gets back only the list.
        contentLL.addView(view);
        return listView;
    }

    /**
     * Same as getDynamicGroup, but for viewing: the add row is built and wired and then hidden.
     */
    public static ListViewScroll getDynamicGroupDetails(Activity mContext, LinearLayout contentLL, String title) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView textView = (TextView) view.findViewById(R.id.add_content_hint_tx);
        textView.setText("添加" + title);
        linear.setOnClickListener((View.OnClickListener) mContext);
        // GONE removes the add row from layout, so only the list takes space and the row's click
        // listener cannot be reached.
        linear.setVisibility(View.GONE);
        contentLL.addView(view);
        return listView;
    }

    public static void showDataTimeDialog(Activity mContext, int id) {
        // The process-wide default Locale is set from the resources configuration before the
        // Calendar is created, so both the calendar and the date formatting use that locale.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        // The picker opens on today's date; inside the callback the same Calendar is then set to
        // the picked date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Month is zero-based in both DatePicker and Calendar, so it passes
                        // through unchanged. The view with this id in the Activity must be a
                        // TextView for the cast that follows.
                        c.set(year, monthOfYear, dayOfMonth);
                        ((TextView) mContext.findViewById(id)).setText(DateFormat
                                .format("yyy-MM-dd", c));
                        // Also posts a String on the default EventBus; a subscriber taking String
                        // events gets the date after the "isCheckDate" prefix.
                        EventBus.getDefault().post("isCheckDate" + DateFormat
                                .format("yyy-MM-dd", c));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        // A transparent window background leaves only the Holo light dialog's own drawing visible.
        datePickerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        datePickerDialog.setTitle("选择时间");
        datePickerDialog.show();
    }

    /**
     * 单选
     */
    public static void showSingleChoiceDialog(Activity mContext, final String[] single_list, final int[] chiId, final int id) {
        // Single-choice picker that writes the chosen label into the TextView with this id and
        // stores the chosen item's id, as a string, in hashProcess under the same id.
        Builder builder = new Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        int index = 0;
        // Preselects the position whose id, as text, equals the stored string for this view id.
        // With no stored entry, the first item is preselected.
        for (int i = 0; i < chiId.length; i++) {
            if (BidSubmitApprovalProcessActivity.hashProcess.containsKey(id)
                    && BidSubmitApprovalProcessActivity.hashProcess.get(id).equals(chiId[i] + "")) {
                index = i;
            }
        }
        builder.setSingleChoiceItems(single_list, index,
                new DialogInterface.OnClickListener() {
                    // chiId is indexed with the same position as single_list, so it needs at least
                    // as many entries.
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) mContext.findViewById(id)).setText(single_list[which]);
                        if (BidSubmitApprovalProcessActivity.hashProcess.containsKey(id))
                            BidSubmitApprovalProcessActivity.hashProcess.remove(id);
                        // An id of 7 is stored as "7", which is the form the preselect loop above
                        // compares against.
                        BidSubmitApprovalProcessActivity.hashProcess.put(id, chiId[which] + "");
                        dialog.dismiss();
                    }
                });
        // The only button, placed in the positive slot, just closes the dialog and keeps the
        // previous choice.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // With six or more entries, the window height is set after show() from Utils.getUISize
        // with factor 1.2; shorter lists keep the default height.
        if (single_list.length > 5) {
            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = Utils.getUISize(mContext, 1.2);//height is ViewGroup.LayoutParams.WRAP_CONTENT by default
            window.setAttributes(params);
        }
    }

    /**
     * 多选
     */
    public static void showMultiselectDialog(Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId, final int id) {
        // Multi-choice picker in which checks are kept in flags; only the confirm button writes
        // the result to the TextView and to hashProcess.
        Builder builder = new Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setMultiChoiceItems(multiselect_list, flags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // flags is the caller's array and is updated on every toggle, so checks
                        // changed before the dialog is closed without confirming stay in it for
                        // the next call.
                        flags[which] = isChecked;
                    }
                });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Labels are joined with "、" and ids with ",". For labels A, B, C with chiId {1,
                // 2, 3} and the last two checked, the view shows "B、C" and hashProcess gets "2,3".
                String getDate = "";
                String getChiId = "";
                // Walks flags in item order, so the joined labels follow list order, not the order
                // in which items were checked.
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        getDate += multiselect_list[i] + "、";
                        getChiId += chiId[i] + ",";
                    }
                }
                TextView textview = (TextView) mContext.findViewById(id);
                // With nothing checked, the text view is cleared and the stored ids are removed.
                if (!getDate.equals("")) {
                    // Each substring drops the trailing separator appended after the last checked
                    // entry.
                    textview.setText(getDate.substring(0, getDate.length() - 1));
                    getChiId = getChiId.substring(0, getChiId.length() - 1);
                    if (BidSubmitApprovalProcessActivity.hashProcess.containsKey(id))
                        BidSubmitApprovalProcessActivity.hashProcess.remove(id);
                    BidSubmitApprovalProcessActivity.hashProcess.put(id, getChiId);
                } else {
                    textview.setText("");
                    BidSubmitApprovalProcessActivity.hashProcess.remove(id);
                }
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Same transparent background as the other dialogs; the height adjustment below runs only
        // after show().
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        if (multiselect_list.length > 5) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = Utils.getUISize(mContext, 1.2);//height is ViewGroup.LayoutParams.WRAP_CONTENT by default
            window.setAttributes(params);
        }
    }

    //动态添加
    public static void showDataTimeDialog(Activity mContext, final ProcessGroupType groupType,
                                          final Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // Variant for a dynamically added entry: the picked date goes into entity.contentStr
        // instead of a view, and no EventBus event is posted.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);
                        entity.contentStr = DateFormat.format("yyy-MM-dd", c) + "";
                        // Putting the entity back at position k and notifying the adapter redraws
                        // that entry with the new date; k must be a valid index of
                        // groupType.mProcess.
                        groupType.mProcess.set(k, entity);
                        mApprovakGroupAdapter.notifyDataSetChanged();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        datePickerDialog.setTitle("选择时间");
        datePickerDialog.show();
    }

    /**
     * 单选
     */
    public static void showSingleChoiceDialog(Activity mContext, final String[] mCategory, final int[] chiId,
                                              final ProcessGroupType groupType, final Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // This list variant always preselects the first item, unlike the id variant, which
        // preselects from hashProcess.
        Builder builder = new Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setSingleChoiceItems(mCategory, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both choiseId and contentStr are overwritten, then the entry is put back
                        // at k and the adapter refreshed.
                        entity.choiseId = chiId[which] + "";
                        entity.contentStr = mCategory[which];
                        groupType.mProcess.set(k, entity);
                        mApprovakGroupAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        if (mCategory.length > 5) {
            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = Utils.getUISize(mContext, 1.2);//height is ViewGroup.LayoutParams.WRAP_CONTENT by default
            window.setAttributes(params);
        }
    }

    /**
     * 多选
     */
    public static void showMultiselectDialog(Activity mContext, final String[] mCategory, final boolean[] flags, final int[] chiId,
                                             final ProcessGroupType groupType, final Process entity, final int k, final ApprovalGroupAdapter mApprovakGroupAdapter) {
        // Same flow as the id-based multi-select, but the result is written into the Process entry
        // at k.
        Builder builder = new Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        builder.setMultiChoiceItems(mCategory, flags,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        flags[which] = isChecked;
                    }
                });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String getDate = "";
                String getChiId = "";
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        getDate += mCategory[i] + "、";
                        getChiId += chiId[i] + ",";
                    }
                }
                // With nothing checked, the entry keeps its previous choiseId and contentStr,
                // unlike the id variant, which clears its view and its stored ids.
                if (!getDate.equals("")) {
                    getChiId = getChiId.substring(0, getChiId.length() - 1);
                    entity.choiseId = getChiId;
                    entity.contentStr = getDate.substring(0, getDate.length() - 1);
                    groupType.mProcess.set(k, entity);
                    mApprovakGroupAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        if (mCategory.length > 5) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // For six or more entries this dialog uses factor 0.7, while the other long lists use
            // 1.2.
            params.height = Utils.getUISize(mContext, 0.7);//height is ViewGroup.LayoutParams.WRAP_CONTENT by default
            window.setAttributes(params);
        }
    }
}
