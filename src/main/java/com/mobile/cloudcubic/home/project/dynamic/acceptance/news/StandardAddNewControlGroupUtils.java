/*
 * Builds the rows and pickers of a form, each row being a fixed-width title label beside a value
 * view, editor or photo grid. Row builders return a laid-out row, or add it to a given parent, and
 * send row clicks to the Activity, which must implement View.OnClickListener. Text editors are
 * stored in a caller-owned HashMap keyed by their edit id so the caller can read them later. Each
 * picker dialog writes its result either into a TextView looked up by id in the Activity, plus a
 * caller's id map, or into a Process item of an AcceptanceStandardEntity, followed by an adapter
 * refresh. The id-based dialogs therefore need the target row to be built and in the Activity's
 * view hierarchy before they are shown.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.news;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter.StandardAddAcceptanceItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 动态消息新的控件使用Utils
 */
public class StandardAddNewControlGroupUtils {

    /**
     * 新版 普通非多行文本编辑框公用控件
     *
     * @param mContext
     * @param width         横向布局layout的width
     * @param height        横向布局layout的height
     * @param relaBackColor 横向布局layout的背景色
     * @param lable         标题
     * @param Content       内容
     * @param layout        横向布局里放到集合
     * @return
     */
    public static LinearLayout getOptionalGroup1(Activity mContext, int width, int height, int relaBackColor, TextView lable, TextView Content, View layout) {
        // Puts the label, the content view and the extra view side by side in one horizontal row,
        // in that order. Only the label gets new LayoutParams: its width is whatever the label
        // reports right now, plus a weight of 0.3. Content and layout keep the params they already
        // carry.
        LinearLayout linear = ViewUtils.getLinearLayout(mContext, width, height, relaBackColor);
        // Weight only shares out the row width left after the fixed widths, so the label grows by
        // 0.3 of that leftover in proportion to the other weighted children.
        LinearLayout.LayoutParams lableparam = new LinearLayout.LayoutParams(lable.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
        lableparam.weight=0.3f;
        lable.setLayoutParams(lableparam);
        linear.addView(lable);
        linear.addView(Content);
        linear.addView(layout);
        return linear;
    }

    /**
     * 选择框
     *
     * @param mContext
     * @param relativeId 该横向布局id
     * @param TextId     文本框id
     * @param layout     横向布局里放到集合
     * @param title      第一个文本框的值
     * @param hint       第二个文本框的值
     * @return
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relativeId, int TextId, View layout, String title, String hint) {
        // Builds a tappable selection row: a title a quarter of the UI size wide, a value text
        // 0.55 wide placed to its right, and an optional 18dp view pinned to the right edge. The
        // value TextView gets TextId, which the id-based dialogs later use to write the chosen
        // text back into it.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        relativeLayout.setId(relativeId);
        RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title always gets the same fixed id so the value view can be anchored to it.
        // RelativeLayout rules only look up sibling ids inside the same parent, so many rows can
        // reuse this id.
        relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, title), titleparam);

        RelativeLayout.LayoutParams hintparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the value text to the title's fixed id. Changing the title id above without
        // changing it here would detach the value from the title.
        hintparam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        hintparam.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, hint), hintparam);

        RelativeLayout.LayoutParams layparam = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        layparam.addRule(RelativeLayout.CENTER_VERTICAL);
        layparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A null layout leaves the row with only title and value. The 0.25 + 0.55 widths leave
        // room on the right for the 18dp view when there is one.
        if (null != layout)
            relativeLayout.addView(layout, layparam);
        relativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // The cast throws ClassCastException at build time if the Activity does not implement
        // View.OnClickListener. The row id set above lets that single listener tell the rows
        // apart.
        relativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return relativeLayout;
    }

    /**
     * 图片显示和选择
     *
     * @param mContext
     * @param relativeId 横向布局的id
     * @param TextId     文本框的id
     * @param layout     横向布局放到集合
     * @param title      第一个文本框的值
     * @param photoID    传给图片列表的值
     * @param rootLinear 横向布局要加入的父布局
     * @return
     */
    public static GridView getChoicePhotoGroup(Activity mContext, int relativeId, int TextId, View layout, String title, int photoID, LinearLayout rootLinear) {
        // Unlike the other builders, this one attaches the row to rootLinear itself and returns
        // only the photo grid. The caller keeps the grid to fill it and finds the row through
        // relativeId.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relativeLayout.setId(relativeId);
        RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, title), titleparam);

        // ViewUtils builds the grid from photoID and this row. The grid that comes back is the
        // value this method returns.
        GridView photoView = ViewUtils.getHorizontalScrollView(mContext, photoID, mContext.getResources().getColor(R.color.white), relativeLayout);

        RelativeLayout.LayoutParams layparam = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        layparam.addRule(RelativeLayout.CENTER_VERTICAL);
        layparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (null != layout)
            relativeLayout.addView(layout, layparam);
        relativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        relativeLayout.setOnClickListener((View.OnClickListener) mContext);
        // The row is appended here, after its padding and listener are set, so it is last in
        // rootLinear at return time.
        rootLinear.addView(relativeLayout);
        return photoView;
    }

    /**
     * 普通非多行文本显示框
     *
     * @param mContext
     * @param title    第一个文本框的值
     * @param hint     第二个文本框的值
     * @return
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String hint) {
        // Builds a read-only label/value row with no row id and no trailing view. The value can
        // use 0.75 of the width because there is no 18dp view to leave room for.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), 13, -2, -2, title), titleparam);
        RelativeLayout.LayoutParams hintparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        hintparam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        hintparam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The value view gets its own fixed id, so callers cannot pick a per-row id here. A
        // title-to-value lookup has to go through the returned layout.
        TextView textView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, hint);
        textView.setText(hint);
        relativeLayout.addView(textView, hintparam);
        // This row uses 20dp of horizontal padding and 15dp vertical, where the input rows use
        // 15dp on every side.
        relativeLayout.setPadding(ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15));
        relativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return relativeLayout;
    }

    /**
     * 位置
     *
     * @param mContext
     * @param relativeId 横向布局的id
     * @param TextId     文本框的id
     * @param layout     横向布局放到集合
     * @param title      第一个文本框的值
     * @param hint       第二个文本框的值
     * @return
     */
    public static RelativeLayout getPositionGroup(Activity mContext, int relativeId, int TextId, View layout, String title, String hint) {
        // Same layout as getChoiceGroup, except that the value text is held to one line. It is
        // meant for values long enough to need truncation.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        relativeLayout.setId(relativeId);
        RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, title), titleparam);

        RelativeLayout.LayoutParams hintparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), LinearLayout.LayoutParams.WRAP_CONTENT);
        hintparam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        hintparam.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, hint);
        // A single line with END ellipsis makes a long value end in "…" instead of wrapping and
        // making the row taller.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(textView, hintparam);

        RelativeLayout.LayoutParams layparam = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        layparam.addRule(RelativeLayout.CENTER_VERTICAL);
        layparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (null != layout)
            relativeLayout.addView(layout, layparam);
        relativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        relativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return relativeLayout;
    }

    /**
     * 特定单行文本输入框，请使用此utils
     *
     * @param mContext
     * @param relativeId 横向布局的id
     * @param editId     编辑框的id
     * @param title      第一个文本框的值
     * @param hint       第二个文本框的值
     * @return
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int relativeId, int editId, String title, String hint, int InputType, HashMap<Integer, EditText> hashEditView) {
        // Builds a title and amount editor row. The editor takes decimal numbers only, and the
        // InputMoney filter limits what can be typed after the decimal point.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relativeLayout.setId(relativeId);
        RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, title);

        relativeLayout.addView(textView, titleparam);

        RelativeLayout.LayoutParams editparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        editparam.addRule(RelativeLayout.RIGHT_OF, 100000049);
        editparam.addRule(RelativeLayout.CENTER_VERTICAL);

        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, hint, InputType);
        // Registering the editor in the map is optional here: a null map simply skips it.
        // getSingleInputGroup and getMultipleLineInputGroup need a non-null map.
        if (null != hashEditView) hashEditView.put(editId, editText);

        // This replaces whatever InputType was passed to getEditText, so the field always uses the
        // decimal number keyboard whatever the caller asks for.
        editText.setInputType(android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL | android.text.InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputMoney(editText);
        // setFilters replaces the whole filter array, so any filter set earlier on this EditText
        // is dropped and InputMoney is the only one left.
        editText.setFilters(filters);


        relativeLayout.addView(editText, editparam);

        relativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return relativeLayout;
    }

    /**
     * InputFilter for the amount field. It keeps a reference to its own EditText so it can rewrite
     * the text when input starts with a decimal point.
     */
    public static class InputMoney implements InputFilter {
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // When "." is inserted at position 0, the field text is set to "0." followed by the
            // existing text, and the cursor goes right after "0.". For example, typing "." into
            // "5" sets the text to "0.5".
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                money.setText("0" + source + dest);
                money.setSelection(2);
            }

            // Rejects input once the text already has two or more characters after its point and
            // the insert falls within the last two positions. For "12.34": length 5 minus point
            // index 2 gives 3, which is more than 2, and inserting at dstart 3 gives 5 − 3 = 2 <
            // 3, so it is refused. Inserting at dstart 2, before the point, gives 3 and is
            // allowed. "12.3" gives 4 − 2 = 2, which is not more than 2, so a fourth digit is
            // allowed.
            if (dest.toString().indexOf(".") != -1
                    && (dest.length() - dest.toString().indexOf(".") > 2)
                    && (dest.length() - dstart) < 3) {
                return "";
            }

            // Returning null accepts the change unchanged, while the empty string above drops the
            // inserted characters.
            return null;
        }

    }

    /**
     * 特定单行文本输入框，请使用此utils
     *
     * @param mContext
     * @param relativeId 横向布局的id
     * @param editId     编辑框的id
     * @param title      第一个文本框的值
     * @param hint       第二个文本框的值
     * @return
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int relativeId, int editId, String title, String hint, int InputType, HashMap<Integer, EditText> hashEditView) {
        // Builds a title and single-line editor row whose watcher strips the characters '|', '^'
        // and '$' from every edit. The editor is stored in hashEditView under editId.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relativeLayout.setId(relativeId);
        RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);
        titleparam.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, title);

        relativeLayout.addView(textView, titleparam);

        RelativeLayout.LayoutParams editparam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
        editparam.addRule(RelativeLayout.RIGHT_OF, 100000004);
        editparam.addRule(RelativeLayout.CENTER_VERTICAL);

        final EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, hint, InputType);
        // hashEditView is used without a null check, so callers must pass a map.
        hashEditView.put(editId, edit);
        //限制输入特殊字符
        edit.addTextChangedListener(new TextWatcher() {
            String tmp = "";
            // Each character of this string is removed from the text one by one. It is used with
            // indexOf on single characters, not as a regular expression.
            String digits = "|^$";

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // After every change the cursor is moved to the end of the text. An edit made in
                // the middle therefore leaves the cursor at the end, not at the edit.
                edit.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // setText below re-enters this watcher: beforeTextChanged stores the text being
                // replaced, and the next pass runs on the cleaned text. The chain ends once a pass
                // finds nothing to strip. Typing "a|" gives "a|" → "a", and the next pass makes no
                // change. Only an edit that holds a stripped character causes a setText of the whole text.
                if (str.equals(tmp)) return;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    if (digits.indexOf(str.charAt(i)) < 0) {
                        sb.append(str.charAt(i));
                    }
                }
                // tmp holds the cleaned text, so the setText that follows re-enters the watcher
                // with a known value to compare against.
                tmp = sb.toString();
                if (!tmp.equals(str)) edit.setText(tmp);
            }

        });
        relativeLayout.addView(edit, editparam);
        relativeLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return relativeLayout;
    }

    /**
     * 过滤特殊字符
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Removes every character that is not an ASCII letter, an ASCII digit or in the CJK range
        // U+4E00–U+9FA5, then trims. For example "a b-1中!" becomes "ab1中". A null str throws
        // NullPointerException from matcher.
        return m.replaceAll("").trim();
    }

    /**
     * 当需要多行输入文本的时候使用【请在创建好参数是设置好LayoutParams】
     *
     * @param mContext
     * @param relativeId 横向布局的id
     * @param editId     编辑框的id
     * @param title      第一个文本框的值
     * @param hint       第二个文本框的值
     * @return
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int relativeId, int editId, String title, String hint, int InputType, HashMap<Integer, EditText> hashEditView) {

        // Builds a vertical block with the title on one line and a full-width editor below it. The
        // block is DynamicView.dynamicWidth wide, and the editor is stored in hashEditView, which
        // must not be null.
        LinearLayout reLayout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        reLayout.setId(relativeId);
        reLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), LinearLayout.LayoutParams.WRAP_CONTENT, title);

        reLayout.addView(textView);

        // The content width is the block width minus 30dp, which matches the 15dp padding set on
        // the left and right below. Changing one without the other makes the editor wider or
        // narrower than the padded space.
        LinearLayout.LayoutParams editparam = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), LinearLayout.LayoutParams.WRAP_CONTENT);
        editparam.topMargin = ViewUtils.dip2px(mContext, 10);

        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), -2, hint, InputType);

        // The editor is added to the map before it joins the layout, so the map holds it even if
        // the caller later removes the block.
        hashEditView.put(editId, editText);

        reLayout.addView(editText, editparam);
        reLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));

        return reLayout;
    }

    /**
     * 重组可变添加组件
     *
     * @param mContext
     * @param linear
     * @return
     */
    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout linear, String hint) {
        // Inflates the group item layout, sets its add button text to "添加" followed by hint, and
        // appends it to linear. Only the inner ListViewScroll is returned, for the caller to
        // attach an adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView textView = (TextView) view.findViewById(R.id.add_content_hint_tx);
        textView.setText("添加" + hint);
        // The add button's clicks go to the Activity, which must implement View.OnClickListener,
        // and the Activity can tell this button apart by its layout id.
        lin.setOnClickListener((View.OnClickListener) mContext);
        linear.addView(view);
        return listView;
    }

    /**
     * 重组可变添加组件
     *
     * @param mContext
     * @param linear
     * @return
     */
    public static ListViewScroll getDynamicGroupDetails(Activity mContext, LinearLayout linear, String hint) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView textView = (TextView) view.findViewById(R.id.add_content_hint_tx);
        textView.setText("添加" + hint);
        lin.setOnClickListener((View.OnClickListener) mContext);
        // Same as getDynamicGroup except that the add button is hidden with GONE, which also
        // removes its space, so the list shows without an add entry.
        lin.setVisibility(View.GONE);
        linear.addView(view);
        return listView;
    }

    /**
     * 选择时间弹出框
     *
     * @param mContext
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // Sets the JVM default locale, for the whole process and not only this dialog, to the
        // locale in the Activity's configuration before the picker and DateFormat run.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        // This one Calendar gives the picker today as its starting date and is then changed by the
        // listener to hold the picked date for formatting.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                mContext,
                android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year,
                                          int month, int dayOfMonth) {
                        // The picker's month is zero-based, like Calendar's, so it is passed
                        // through unchanged. For example, picking March 5 gives month 2, and
                        // c.set(year, 2, 5).
                        c.set(year, month, dayOfMonth);
                        // The target is looked up in the Activity when a date is picked. If no
                        // view has that id, textView is null and setText throws.
                        TextView textView = (TextView) mContext.findViewById(id);
                        textView.setText(DateFormat.format("yyy-MM-dd", c));
                    }
                }
                , c.get(Calendar.YEAR)
                , c.get(Calendar.MONTH)
                , c.get(Calendar.DAY_OF_MONTH));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * 当个选择弹出框
     *
     * @param mContext
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId, final int id,
                                              final HashMap<Integer, String> hashProcess) {
        // Shows a single-choice list whose labels are single_list and whose ids are chiId, which
        // must be parallel arrays. A tap writes the label into the TextView with this id and
        // stores the chosen id as a string in hashProcess under the same key.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        mDialog.setTitle("请选择");
        int pos = 0;
        for (int k = 0; k < chiId.length; k++) {
            // The stored value must equal an id for its index to be preselected. Index 0 is
            // preselected when nothing matches or id has no entry.
            if (hashProcess.containsKey(id)) {
                if (hashProcess.get(id).equals("" + chiId[k])) pos = k;
            }
        }
        // The choice is committed as soon as an item is tapped; there is no confirm step. which
        // indexes both single_list and chiId.
        mDialog.setSingleChoiceItems(single_list, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView textView = (TextView) mContext.findViewById(id);
                textView.setText(single_list[which]);
                // After this remove and put, the map holds exactly one value for this key: the
                // newly chosen id as a decimal string.
                if (hashProcess.containsKey(id)) hashProcess.remove(id);
                hashProcess.put(id, "" + chiId[which]);
                dialog.dismiss();
            }
        });
        // The only button is labelled "取 消" and just closes the dialog, so it leaves both the
        // TextView and the map as they were.
        mDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog = mDialog.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
        // With more than five items the window height is set to Utils.getUISize(mContext, 0.7)
        // after show(). With five or fewer the dialog keeps its default height.
        if (single_list.length > 5) {
            Window dialogWin = mAlertDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWin.setAttributes(lp);
        }

    }

    /**
     * 多选框弹出框
     *
     * @param mContext
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId, final int id,
                                             final HashMap<Integer, String> hashProcess) {
        // Shows a checkbox list over parallel arrays multiselect_list, flags and chiId. The
        // confirm button joins the checked labels into the TextView with this id and stores the
        // checked ids, comma-separated, in hashProcess.
        AlertDialog.Builder multiselectDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);

        multiselectDialog.setTitle("请选择");
        multiselectDialog.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // flags belongs to the caller and is updated as each box is toggled, so it holds
                // the latest checks whether the dialog is confirmed or closed another way. Passing
                // the same array again reopens with those checks.
                flags[which] = isChecked;
            }
        });
        multiselectDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String outString = "";
                String selectedIds = "";
                // Each checked entry appends a label plus "、" and an id plus ",", and the last
                // separator is cut off afterwards. For example, labels {A, B, C}, ids {3, 5, 7}
                // and flags {true, false, true} give "A、C" and "3,7".
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        outString += multiselect_list[i] + "、";
                        selectedIds += chiId[i] + ",";
                    }
                }
                TextView textView = (TextView) mContext.findViewById(id);
                // If nothing is checked, neither the TextView nor the map is changed, so an
                // earlier selection stays shown and stored.
                if (!outString.equals("")) {
                    textView.setText(outString.substring(0, outString.length() - 1));
                    selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                    if (hashProcess.containsKey(id)) hashProcess.remove(id);
                    hashProcess.put(id, selectedIds);
                }
                dialog.dismiss();
            }
        });
        Dialog mDialog = multiselectDialog.create();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
        if (multiselect_list.length > 5) {
            Window dialogWin = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWin.setAttributes(lp);
        }
    }

    /**
     * 选择时间弹出框
     *
     * @param mContext
     */
    public static void showDataTimeDialog(final Activity mContext, final AcceptanceStandardEntity groupType, final Process process,
                                          final int k, final StandardAddAcceptanceItemAdapter mApprovakGroupAdapter, final int position) {
        // Date picker for an entry inside an adapter item. The picked date is written into
        // process.contentStr, process is stored back at index k of groupType.mProcess, and only
        // the item at position is refreshed.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                mContext,
                android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year,
                                          int month, int dayOfMonth) {
                        c.set(year, month, dayOfMonth);
                        // The formatted date replaces contentStr. choiseId is left alone, unlike
                        // the choice dialogs, which set both fields.
                        process.contentStr = "" + DateFormat.format("yyy-MM-dd", c);
                        groupType.mProcess.set(k, process);
                        // Only the item at position is redrawn, so position must be that item's
                        // index in the adapter. setScroll then receives the same position.
                        mApprovakGroupAdapter.notifyItemChanged(position);
                        mApprovakGroupAdapter.setScroll(position);
                    }
                }
                , c.get(Calendar.YEAR)
                , c.get(Calendar.MONTH)
                , c.get(Calendar.DAY_OF_MONTH));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * 当个选择弹出框
     *
     * @param mContext
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId, final AcceptanceStandardEntity groupType, final Process process,
                                              final int k, final StandardAddAcceptanceItemAdapter mApprovakGroupAdapter, final int position) {
        // Choice dialog for an adapter item. The tapped label and id go into the Process fields,
        // process is stored at index k of groupType.mProcess, and the adapter item at position is
        // refreshed.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        mDialog.setTitle("请选择");
        int pos = 0;
        // process.choiseId must be non-null. The id equal to it gives the
        // preselected index, and 0 is the default.
        for (int m = 0; m < chiId.length; m++) {
            if (process.choiseId.equals("" + chiId[m]))
                pos = m;
        }
        mDialog.setSingleChoiceItems(single_list, pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // choiseId is the id as a string, the same form the preselection loop above
                // compares against, so reopening the dialog preselects this item.
                process.choiseId = "" + chiId[which];
                process.contentStr = single_list[which];
                groupType.mProcess.set(k, process);
                mApprovakGroupAdapter.notifyItemChanged(position);
                mApprovakGroupAdapter.setScroll(position);
                dialog.dismiss();
            }
        });
        // "取 消" only closes the dialog and leaves the Process values unchanged.
        mDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog = mDialog.create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mAlertDialog.show();
        if (single_list.length > 5) {
            Window dialogWin = mAlertDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWin.setAttributes(lp);
        }

    }

    /**
     * 多选框弹出框
     *
     * @param mContext
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId, final AcceptanceStandardEntity groupType, final Process process,
                                             final int k, final StandardAddAcceptanceItemAdapter mApprovakGroupAdapter, final int position) {
        // Checkbox dialog for an adapter item. On confirm, the checked ids, comma-separated, go
        // into process.choiseId and the checked labels, joined with "、", into process.contentStr.
        AlertDialog.Builder multiselectDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);

        multiselectDialog.setTitle("请选择");
        multiselectDialog.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // As in the id-based overload, the caller's flags array records each toggle right
                // away, before and without any confirm.
                flags[which] = isChecked;
            }
        });
        multiselectDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String outString = "";
                String selectedIds = "";
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        outString += multiselect_list[i] + "、";
                        selectedIds += chiId[i] + ",";
                    }
                }
                // With nothing checked, the Process, the list and the adapter stay as they were,
                // so the last confirmed selection remains.
                if (!outString.equals("")) {
                    selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
                    process.choiseId = selectedIds;
                    process.contentStr = outString.substring(0, outString.length() - 1);
                    groupType.mProcess.set(k, process);
                    mApprovakGroupAdapter.notifyItemChanged(position);
                    mApprovakGroupAdapter.setScroll(position);
                }
                dialog.dismiss();
            }
        });
        Dialog mDialog = multiselectDialog.create();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
        // The same height rule as the other dialogs applies: more than five entries sets the
        // window height to Utils.getUISize(mContext, 0.7) once the dialog is showing.
        if (multiselect_list.length > 5) {
            Window dialogWin = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWin.setAttributes(lp);
        }
    }
}
