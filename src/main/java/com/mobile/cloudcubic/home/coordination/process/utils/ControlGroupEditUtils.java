/*
 * Builds the rows and picker dialogs of a form that is generated at run time. The static row
 * builders put a grey label beside a value view, place both with widths from Utils.getUISize or
 * DynamicView.dynamicWidth, and register editable fields in
 * ApprovalProcessEditorActivity.hashEditView under their edit id. The dialog helpers write the
 * picked text into a TextView found with the activity's findViewById, and the single-choice and
 * multi-choice pickers also store the picked ids as a string in
 * ApprovalProcessEditorActivity.hashProcess under that same view id. A view with that id must
 * therefore already be in the activity's layout when a dialog is confirmed. The clickable rows
 * cast the Activity to View.OnClickListener, so their host activity has to implement it.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessEditorActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ControlGroupEditUtils {

    /**
     * 标签文本+内容文本+功能图标view 的横向组合
     * @param mContext
     * @param width      布局宽度
     * @param height     布局高度
     * @param color      布局背景色
     * @param mTextView  标签文本
     * @param mEditText  内容文本
     * @param draw       功能图标
     * @return           控件
     */
    public static LinearLayout getOptionalGroup1(Activity mContext, int width, int height, int color, TextView mTextView, TextView mEditText, View draw){
        // Unlike the other builders, this one sets no id, padding or click listener. The caller
        // configures the three views, and none of them may already have a parent, or addView
        // throws.
        LinearLayout mEditLayout = ViewUtils.getLinearLayout(mContext, width, height, color);
        // The label keeps its current width and wraps its height, and weight 0.3 also gives it a
        // share of the row's spare width. The value and the icon follow it in that order.
        LinearLayout.LayoutParams mTextParam = new LinearLayout.LayoutParams(mTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A view that has not been laid out yet returns 0 from getWidth, so for a new label the
        // width then comes only from this weight.
        mTextParam.weight = 0.3f;
        mTextView.setLayoutParams(mTextParam);
        mEditLayout.addView(mTextView);
        mEditLayout.addView(mEditText);
        mEditLayout.addView(draw);
        return mEditLayout;
    }



    /**
     * 标签文本+可选的Textview文本+功能图标view
     * @param mContext
     * @param TextId  可选的Textview文本
     * @param draw    功能图标
     * @param title   最左侧标签内容
     * @param hint    Textview默认值
     * @return        控件
     */
    public static RelativeLayout getChoiceGroup(Activity mContext,int relaId, int TextId, View draw ,String title,String hint){
        // The row gets relaId so that the activity's click handler, which receives this row as the
        // clicked view, can tell rows apart.
        RelativeLayout mEditLayout = ViewUtils.getRelaLayout(mContext,mContext.getResources().getColor(R.color.transparent));
        mEditLayout.setId(relaId);
        RelativeLayout.LayoutParams mEditParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label always carries the fixed id 100000003, and the RIGHT_OF rule below points at
        // it. Every row built here reuses that id, so it is unique only inside one row.
        mEditLayout.addView(ViewUtils.getHintTextView(mContext,100000003,mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15,-2,-2,title), mEditParam);
        RelativeLayout.LayoutParams mTextParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextParam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // TextId is the id that the picker dialogs in this class look up with findViewById, so
        // passing it to one of them fills this value view.
        mEditLayout.addView(ViewUtils.getTextView(mContext,TextId,mContext.getResources().getColor(R.color.purpose_important_color_212121),15,-2,-2,hint,Gravity.RIGHT), mTextParam);
        // The icon is an 18dp square, centred vertically and pinned to the right edge. It is added
        // only when one is given, but the value keeps its 0.55 width either way.
        RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),ViewUtils.dip2px(mContext, 18));
        mParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        if (draw!=null)
            mEditLayout.addView(draw,mParam);
        mEditLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12) ,ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        // The cast throws ClassCastException unless the activity implements View.OnClickListener.
        // A tap anywhere on the row reaches the activity's onClick.
        mEditLayout.setOnClickListener((View.OnClickListener) mContext);
        return mEditLayout;
    }


    /**
     * 明细控件
     *
     * @param mContext 上下文
     * @param title    最左侧标签内容
     * @param hint     Textview默认值
     * @return
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String hint) {
        // Here -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT. This row gets no id of its
        // own, and its value always has id 10000005, so several detail rows on one screen share
        // that id.
        RelativeLayout mEditLayout = ViewUtils.getRelaLayout(mContext,  ViewGroup.LayoutParams.MATCH_PARENT, -2, mContext.getResources().getColor(R.color.transparent));
        RelativeLayout.LayoutParams mEditParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mEditLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -2, -2, title), mEditParam);
        RelativeLayout.LayoutParams mTextParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextParam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // hint is also set as the actual text, so it shows in the dark value colour as content,
        // aligned right, and not as a placeholder.
        TextView  mTextView=ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -2, -2, hint);
        mTextView.setText(hint);
        mTextView.setGravity(Gravity.RIGHT);
        mEditLayout.addView(mTextView,mTextParam);
        mEditLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        // Same cast as the other clickable rows: the activity must implement View.OnClickListener.
        mEditLayout.setOnClickListener((View.OnClickListener) mContext);
        return mEditLayout;
    }

    /***
     * 职位详细信息展示样式
     * @param mContext
     * @param relaId
     * @param TextId
     * @param draw
     * @param title
     * @param hint
     * @return
     */
    public static RelativeLayout getPositionGroup(Activity mContext,int relaId, int TextId, View draw ,String title,String hint){
        // Built the same way as getChoiceGroup, except that the value stays on one line and its
        // width depends on whether an icon is present.
        RelativeLayout mEditLayout = ViewUtils.getRelaLayout(mContext,mContext.getResources().getColor(R.color.transparent));
        mEditLayout.setId(relaId);
        RelativeLayout.LayoutParams mEditParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mEditLayout.addView(ViewUtils.getHintTextView(mContext,100000003,mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15,-2,-2,title), mEditParam);
        RelativeLayout.LayoutParams mTextParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.57), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 没有功能图标时文本占用更宽
        if (draw == null) {
            mTextParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.63), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The rules are added only after the width has been chosen, so they land on whichever
        // params object was kept.
        mTextParam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView mTextView=ViewUtils.getTextView(mContext,TextId,mContext.getResources().getColor(R.color.purpose_important_color_212121),15,-2,-2,hint);
        // Text that is too long is cut at the end with an ellipsis rather than wrapping, so the
        // row keeps the height of one line.
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.RIGHT);
        mEditLayout.addView(mTextView, mTextParam);
        RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),ViewUtils.dip2px(mContext, 18));
        mParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        if (draw!=null)
            mEditLayout.addView(draw,mParam);
        mEditLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12) ,ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        mEditLayout.setOnClickListener((View.OnClickListener) mContext);
        return mEditLayout;
    }


    /**
     * 显示钱的控件
     * @param mContext
     * @param relaId
     * @param editId
     * @param title
     * @param hint
     * @param line
     * @return
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext,int relaId,int editId,String title,String hint,int line){
        // This row has no click listener, and its label uses id 100000049, which the RIGHT_OF rule
        // below refers to.
        RelativeLayout relaLayout= ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
        relaLayout.setId(relaId);
        RelativeLayout.LayoutParams mEditParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditParam.addRule(RelativeLayout.CENTER_VERTICAL);
        relaLayout.addView(ViewUtils.getHintTextView(mContext,100000049,mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15,-1,-2,title), mEditParam);
        RelativeLayout.LayoutParams mTextParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.63), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextParam.addRule(RelativeLayout.RIGHT_OF, 100000049);
        mTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -1, -2, hint, line);
        // The field is registered under editId only when the map already exists. When the map is
        // null the row still works, but it is not listed there.
        if (ApprovalProcessEditorActivity.hashEditView!=null)
            ApprovalProcessEditorActivity.hashEditView.put(editId,editText);
        // The keyboard offers digits and a decimal point but no sign, because
        // TYPE_NUMBER_FLAG_SIGNED is not set.
        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, so any filter that getEditText may have set
        // is dropped and only InputMoney applies.
        editText.setFilters(new InputFilter[] { new ControlGroupUtils.InputMoney(editText)});
        editText.setGravity(Gravity.RIGHT);
        relaLayout.addView(editText,mTextParam);
        relaLayout.setPadding(ViewUtils.dip2px(mContext,12), ViewUtils.dip2px(mContext,12) ,ViewUtils.dip2px(mContext,12), ViewUtils.dip2px(mContext,12));
        return relaLayout;
    }


    /**
     * 单行输入控件
     * @param mContext
     * @param relaId
     * @param editId
     * @param title
     * @param hint
     * @param line
     * @return
     */

    public static RelativeLayout getSingleInputGroup(Activity mContext,int relaId,int editId,String title,String hint,int line){
        // A plain one-line text row: the label has id 100000004 and the value takes 0.6 of the
        // row. There is no click listener.
        RelativeLayout relaLayout= ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,mContext.getResources().getColor(R.color.transparent));
        relaLayout.setId(relaId);
        RelativeLayout.LayoutParams mEditParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), ViewGroup.LayoutParams.WRAP_CONTENT);
        mEditParam.addRule(RelativeLayout.CENTER_VERTICAL);
        relaLayout.addView(ViewUtils.getHintTextView(mContext,100000004,mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),15,-1,-2,title), mEditParam);
        RelativeLayout.LayoutParams mTextParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextParam.addRule(RelativeLayout.RIGHT_OF, 100000004);
        mTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        final EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -1, -2, hint, line);
        // The map is not null-checked here, so it must exist before this builder runs, or put
        // throws NullPointerException.
        ApprovalProcessEditorActivity.hashEditView.put(editId,edit);
        edit.setGravity(Gravity.RIGHT);
        // Strips the characters '|', '^' and '$', e.g. "a|b$" becomes "ab". Only an edit that
        // removed a character is written back through setText, which fires the watcher again;
        // that pass removes nothing, so the chain stops.
        edit.addTextChangedListener(new TextWatcher() {

            // These are the characters the watcher removes. tmp holds the text as it was just
            // before each change.
            String digits = "|^$";
            String tmp = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After every change the cursor moves to the end, so a character inserted in the
                // middle also leaves the cursor after the last character.
                edit.setSelection(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This snapshot is what afterTextChanged compares against to tell whether the text
                // really changed.
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String acc = s.toString();
                //如果与字符串相等的话，直接返回
                if (acc.equals(tmp)) {
                    return;
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < acc.length(); i++) {
                    //只保留不在过滤字符里面的字符
                    if (digits.indexOf(acc.charAt(i)) < 0) {
                        sb.append(acc.charAt(i));
                    }
                }
                // The cleaned text becomes tmp. beforeTextChanged overwrites it again on the next
                // change.
                tmp = sb.toString();
                // setText fires onTextChanged, which puts the cursor at the end of the cleaned
                // text.
                if (!tmp.equals(acc)) edit.setText(tmp);
            }
        });
        relaLayout.addView(edit,mTextParam);

        relaLayout.setPadding(ViewUtils.dip2px(mContext,12), ViewUtils.dip2px(mContext,12) ,ViewUtils.dip2px(mContext,12), ViewUtils.dip2px(mContext,12));
        return relaLayout;
    }

    // 输入时候过滤特殊字符
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Each character that is not an ASCII letter, an ASCII digit or a CJK ideograph in
        // U+4E00–U+9FA5 is removed, spaces included; for example "ab-1 中" becomes "ab1中". A null
        // str throws when the matcher is created, and the pattern is compiled again on every call.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    /**
     * 多行输入控件
     *
     * @param mContext
     * @param relaId
     * @param editId
     * @param title
     * @param hint
     * @param line
     * @return
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int relaId, int editId, String title, String hint, int line) {
        // The label sits above the field in a vertical column. Both are dynamicWidth minus 48dp
        // wide, with a 12dp gap between them and 12dp padding around the block.
        LinearLayout relaLayout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        relaLayout.setId(relaId);
        relaLayout.setOrientation(LinearLayout.VERTICAL);
        // In a vertical LinearLayout no relative rule refers to this label, so its id 100000005
        // plays no part in placing it.
        relaLayout.addView(ViewUtils.getTitleHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 48), -2, title));
        LinearLayout.LayoutParams mTextParam = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 48), ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextParam.topMargin = ViewUtils.dip2px(mContext, 12);
        EditText edit = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 48), -2, hint, line);
        // The map is registered without a null check, as in getSingleInputGroup, so it must
        // already exist.
        ApprovalProcessEditorActivity.hashEditView.put(editId, edit);
        relaLayout.addView(edit, mTextParam);

        relaLayout.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        return relaLayout;
    }

    /**
     * 日期选择控件
     *
     * @param mContext
     * @param id
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // This changes the process-wide default Locale to the one set in the app's resources. It
        // therefore affects every later default-locale format in the process, not just this
        // picker.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        // The picker opens on today's date. The same Calendar is later set to the picked date,
        // keeping the current time of day, and only its date part is formatted.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker gives the month 0-based, just as Calendar.set expects, so it is
                // passed through unchanged; the third month arrives as 2.
                c.set(year, month, day);
                // MM writes the month 1-based and zero-padded, so the third month appears as 03,
                // and dd pads the day in the same way.
                CharSequence dataTime = DateFormat.format("yyy-MM-dd", c);
                // The view must exist in the activity and be a TextView. Otherwise findViewById
                // returns null and setText throws, or the cast throws.
                TextView textView = ((TextView) mContext.findViewById(id));
                textView.setText(dataTime);// 给Textview赋值
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /** 单选
     * AlertDialog Single
     *
     * @param mContext
     * @param single_list 相关数据源
     * @param chiId       数据拼接
     * @param id          控件绑定的Id
     */
    public static void showSingleChoiceDialog(final Activity mContext,
                                              final String[] single_list, final int[] chiId, final int id) {
        // The chooser shows labels from single_list and stores the matching entry of chiId, so the
        // two arrays must line up index by index.
        AlertDialog.Builder singleAlertDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        singleAlertDialog.setTitle("请选择");
        // i stays 0 when nothing is stored for id. The test is an exact match on the stored
        // string: with stored "12" and chiId {1, 12}, only index 1 matches and is preselected.
        int i = 0;
        for (int j = 0; j < chiId.length; j++) {
            // hashProcess maps a view id to the picked ids as a string: one id here, or a
            // comma-joined list from the multi-choice dialog.
            if (ApprovalProcessEditorActivity.hashProcess.containsKey(id)) {
                if (ApprovalProcessEditorActivity.hashProcess.get(id).equals(chiId[j] + ""))
                    i = j;
            }
        }
        // With nothing stored for id, the first item is shown as checked even though nothing has
        // been chosen yet.
        singleAlertDialog.setSingleChoiceItems(single_list, i,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((TextView) mContext.findViewById(id)).setText(single_list[which]);
                        if (ApprovalProcessEditorActivity.hashProcess.containsKey(id))
                            ApprovalProcessEditorActivity.hashProcess.remove(id);
                        ApprovalProcessEditorActivity.hashProcess.put(id, chiId[which] + "");
                        dialog.dismiss();
                    }
                });
        // The positive button, labelled as cancel, only closes the dialog, so the text and the map
        // keep their earlier values.
        singleAlertDialog.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = singleAlertDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
        dialog.show();
        // A list of more than five items gets a fixed window height of getUISize(0.8), applied
        // after show. Shorter lists keep the dialog's default height.
        if (single_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.8);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 多选
     *
     * @param mContext
     * @param multiselect_list 源
     * @param flags            多选的标识
     * @param chiId            与多选一致的Id数组（拼接数据）
     * @param id               多选控件的最初始Id
     */
    public static void showMultiselectDialog(final Activity mContext,
                                             final String[] multiselect_list, final boolean[] flags,
                                             final int[] chiId, final int id) {

        // flags is shared with the caller and changed in place as boxes are ticked. If the dialog
        // is closed without confirming, the ticks stay in flags while the text and the map stay
        // unchanged.
        AlertDialog.Builder multiSelectDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        multiSelectDialog.setTitle("请选择");
        // flags sets the initial ticks and must have one entry per item, and chiId must be aligned
        // with the list in the same way.
        multiSelectDialog.setMultiChoiceItems(multiselect_list, flags,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        flags[which] = isChecked;
                    }
                });
        multiSelectDialog.setPositiveButton("确 定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The loop joins the ticked items in list order, names with "、" and ids
                        // with ",", and the trailing separator is then cut off. For example, items
                        // {A,B,C}, flags {true,false,true} and chiId {3,5,8} give the text "A、C"
                        // and the stored value "3,8".
                        String chRatingDetails = "";
                        String chooseRatingIds = "";
                        for (int i = 0; i < flags.length; i++) {
                            if (flags[i]) {
                                chRatingDetails += multiselect_list[i] + "、";
                                chooseRatingIds += chiId[i] + ",";
                            }
                        }
                        TextView textView = (TextView) mContext.findViewById(id);
                        // With nothing checked, the text is cleared and the stored ids are removed.
                        if (!chRatingDetails.equals("")) {
                            textView.setText(chRatingDetails.substring(0, chRatingDetails.length() - 1));
                            String hashIds = chooseRatingIds.substring(0, chooseRatingIds.length() - 1);
                            if (ApprovalProcessEditorActivity.hashProcess.containsKey(id)) {
                                ApprovalProcessEditorActivity.hashProcess.remove(id);
                            }
                            ApprovalProcessEditorActivity.hashProcess.put(id, hashIds);
                        } else {
                            textView.setText("");
                            // Removing an id that is not in the map does nothing, so clearing
                            // twice is harmless.
                            ApprovalProcessEditorActivity.hashProcess.remove(id);
                        }
                        dialog.dismiss();
                    }
                });
        // There is no negative button. Back closes the dialog without applying the choices, though
        // flags still holds the ticks.
        Dialog dialog = multiSelectDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置背景透明
        dialog.show();
        // The same rule as the single-choice dialog applies: more than five items give a fixed
        // height of getUISize(0.8).
        if (multiselect_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = Utils.getUISize(mContext, 0.8);
            dialogWindow.setAttributes(lp);
        }
    }
}
