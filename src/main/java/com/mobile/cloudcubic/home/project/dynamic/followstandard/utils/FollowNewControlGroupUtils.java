/*
 * Builds the rows of a dynamic form and the pickers that fill them in. Row builders combine a
 * fixed-width label, a content view and an optional 18dp icon, or set up edit fields that strip
 * characters or limit decimals. Most builders register the hosting Activity as the click listener,
 * so that Activity must implement View.OnClickListener. Pickers come in two forms. One writes the
 * chosen text to a TextView found by id and the chosen option ids into a caller's HashMap under
 * that id. The other writes into a Process, stores it back at index k of
 * FollowDetailInfo.mProcess, then asks an ItemAdapter to refresh and scroll to the row.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 功能：创建新增项部分
 */
public class FollowNewControlGroupUtils {

    /** 选择后刷新并滚到所在行的条目适配器: 跟进的 AddFollowItemAdapter, 巡检的 PatrolInspectionStandardAddItemAdapter */
    public interface ItemAdapter {
        /**
         * Called by the Process-based pickers only after the edited Process has been stored back
         * into mProcess, so a rebind at this position shows the new value.
         */
        void notifyItemChanged(int position);

        /**
         * Called right after notifyItemChanged with the same position, by each Process-based
         * picker that changed a value.
         */
        void setScroll(int position);
    }


    //添加内容文本
    public static LinearLayout getOptionalGroup1(Activity mContext, int width, int height, int color, TextView lable, TextView Content, View draw) {
        // 获取控件
        LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, width, height, color);
        // 设置布局参数
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(lable.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width comes from the label's current size, which is 0 until it has been laid out, and
        // height wraps the content. Children are added in the order label, content, icon.
        labelParams.weight = 0.3f;
        // These params replace any the label already had, so a width or weight set on it before
        // the call is lost.
        lable.setLayoutParams(labelParams);
        linearLayout.addView(lable);
        linearLayout.addView(Content);
        linearLayout.addView(draw);
        // The row is returned without a parent, so the caller must add it to a container itself.
        return linearLayout;
    }

    /**
     * @param mContext
     * @param id             内容主体
     * @param label          标题
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int id, int labelid,
                                                View draw, String label, String Hint) {
        // 区域主体
        RelativeLayout choiceGroupId = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        // The row's own id identifies it in the Activity's onClick, because the whole row, not its
        // children, is the click target.
        choiceGroupId.setId(id);
        // 设置布局 标题
        RelativeLayout.LayoutParams choiceGroupIdparam1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                -2);
        choiceGroupIdparam1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label always gets id 100000003, and the content's RIGHT_OF rule points at it.
        // RelativeLayout resolves rules among siblings of the same parent, so every row can reuse
        // this id without clashing.
        TextView textView = ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, label);
        choiceGroupId.addView(textView, choiceGroupIdparam1);
        // 设置布局 内容
        RelativeLayout.LayoutParams choiceGroupIdparam2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        choiceGroupIdparam2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        choiceGroupIdparam2.addRule(RelativeLayout.CENTER_VERTICAL);
        // labelid is the id that the id-based pickers in this class look up with findViewById to
        // write the chosen value. For that lookup to reach this view, it should be unique within
        // the Activity.
        TextView ContentTextView = ViewUtils.getTextView(mContext, labelid,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, Hint);
        choiceGroupId.addView(ContentTextView, choiceGroupIdparam2);
        // 设置布局 图标
        RelativeLayout.LayoutParams choiceGroupIdparam3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext,
                18),
                ViewUtils.dip2px(mContext, 18));
        choiceGroupIdparam3.addRule(RelativeLayout.CENTER_VERTICAL);
        // Pins the icon to the right edge. The icon is only added when draw is non-null.
        choiceGroupIdparam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            choiceGroupId.addView(draw, choiceGroupIdparam3);
        }
        // Padding is 15dp on every side. The label takes 0.25 and the content 0.55 of the size
        // Utils.getUISize returns, which leaves room on the right for the 18dp icon.
        choiceGroupId.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // The cast throws ClassCastException unless the Activity implements View.OnClickListener.
        // The same precondition holds for every builder here that sets a click listener.
        choiceGroupId.setOnClickListener((View.OnClickListener) mContext);
        return choiceGroupId;
    }

    /**
     * @param mContext
     * @param id             内容主体
     * @param label          标题
     */
    public static GridView getChoicePhotoGroup(Activity mContext, int id, int labelid,
                                               View draw, String label, int number, LinearLayout approvalProcess) {
        // 区域主体
        RelativeLayout choiceGroupId = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        // Unlike getChoiceGroup, the row is created with explicit -1 and -2 sizes. It gets no
        // content TextView; the grid from ViewUtils.getHorizontalScrollView, built with number and
        // this row, takes that place.
        choiceGroupId.setId(id);
        // 设置布局 标题
        RelativeLayout.LayoutParams choiceGroupIdparam1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                -2);
        choiceGroupIdparam1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, label);
        choiceGroupId.addView(textView, choiceGroupIdparam1);
        // 设置布局 内容
        GridView griviewId = ViewUtils.getHorizontalScrollView(mContext, number, mContext.getResources().getColor(R.color.white), choiceGroupId);
        // 设置布局 图标
        RelativeLayout.LayoutParams choiceGroupIdparam3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext,
                18),
                ViewUtils.dip2px(mContext, 18));
        choiceGroupIdparam3.addRule(RelativeLayout.CENTER_VERTICAL);
        choiceGroupIdparam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            choiceGroupId.addView(draw, choiceGroupIdparam3);
        }

        choiceGroupId.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        choiceGroupId.setOnClickListener((View.OnClickListener) mContext);
        // The row is appended to approvalProcess here, but the GridView is what gets returned, so
        // the caller fills the grid and never handles the row directly.
        approvalProcess.addView(choiceGroupId);
        return griviewId;
    }

    /**
     * @param mContext
     * @param label          标题
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String label, String Hint) {
        // 区域主体
        RelativeLayout choiceGroupId = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        // 设置布局 标题
        RelativeLayout.LayoutParams choiceGroupIdparam1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                -2);
        choiceGroupIdparam1.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label uses the gray auxiliary color rather than wuse41. The row gets no id, so the
        // Activity's onClick can only tell it apart by reference.
        TextView textView = ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), 13, -2, -2, label);
        choiceGroupId.addView(textView, choiceGroupIdparam1);
        // 设置布局 内容
        RelativeLayout.LayoutParams choiceGroupIdparam2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        choiceGroupIdparam2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        choiceGroupIdparam2.addRule(RelativeLayout.CENTER_VERTICAL);
        // There is no icon, so the content takes 0.75 of the width. Its id is always 10000005, so
        // in an Activity with several details rows, a lookup by that id returns only the first
        // one.
        TextView ContentTextView = ViewUtils.getTextView(mContext, 10000005,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, Hint);
        // Hint is written as the view's text here, so the value passed in shows as the field's
        // content.
        ContentTextView.setText(Hint);
        choiceGroupId.addView(ContentTextView, choiceGroupIdparam2);
        // 设置布局
        choiceGroupId.setPadding(ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15));
        choiceGroupId.setOnClickListener((View.OnClickListener) mContext);
        return choiceGroupId;
    }

    /**
     * @param mContext
     * @param id             内容主体
     * @param label          标题
     */
    public static RelativeLayout getPositionGroup(Activity mContext, int id, int labelid,
                                                  View draw, String label, String Hint) {
        // 区域主体
        RelativeLayout choiceGroupId = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        choiceGroupId.setId(id);
        // 设置布局 标题
        RelativeLayout.LayoutParams choiceGroupIdparam1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                -2);
        choiceGroupIdparam1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getHintTextView(mContext, 100000003,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, label);
        choiceGroupId.addView(textView, choiceGroupIdparam1);
        // 设置布局 内容
        RelativeLayout.LayoutParams choiceGroupIdparam2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55),
                -2);
        // Content is 0.55 wide and sits right of the 100000003 label, the same layout as
        // getChoiceGroup.
        choiceGroupIdparam2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        choiceGroupIdparam2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView ContentTextView = ViewUtils.getTextView(mContext, labelid,
                mContext.getResources().getColor(R.color.wuse41), 13, -2, -2, Hint);
        ContentTextView.setSingleLine();//设置为单行
        // Long text is cut with an ellipsis at the end instead of wrapping, so the row stays one
        // line tall whatever the content length.
        ContentTextView.setEllipsize(TextUtils.TruncateAt.END);
        choiceGroupId.addView(ContentTextView, choiceGroupIdparam2);
        // 设置布局 图标
        RelativeLayout.LayoutParams choiceGroupIdparam3 = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext,
                18),
                ViewUtils.dip2px(mContext, 18));
        choiceGroupIdparam3.addRule(RelativeLayout.CENTER_VERTICAL);
        choiceGroupIdparam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (draw != null) {
            choiceGroupId.addView(draw, choiceGroupIdparam3);
        }
        choiceGroupId.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        choiceGroupId.setOnClickListener((View.OnClickListener) mContext);
        return choiceGroupId;
    }


    /**
     * @param mContext
     * @param id             内容主体
     * @param label          标题
     * @param labelHintStr   提示语
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int id, int labelid, String label, String labelHintStr, int inputType, HashMap<Integer, EditText> inputChladren) {
        // 区域主体
        RelativeLayout choiceGroupId = ViewUtils.getRelaLayout(mContext, -1, -2,mContext.getResources().getColor(R.color.white));
        choiceGroupId.setId(id);
        // 设置布局 标题
        RelativeLayout.LayoutParams choiceGroupIdparam1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                -2);
        choiceGroupIdparam1.addRule(RelativeLayout.CENTER_VERTICAL);
        // This label uses id 100000049, and the content's RIGHT_OF rule below refers to that id.
        TextView textView = ViewUtils.getHintTextView(mContext, 100000049,
                mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, label);
        choiceGroupId.addView(textView, choiceGroupIdparam1);
        // 设置布局 内容
        RelativeLayout.LayoutParams choiceGroupIdparam2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        choiceGroupIdparam2.addRule(RelativeLayout.RIGHT_OF, 100000049);
        choiceGroupIdparam2.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, labelid,
                mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, labelHintStr, inputType);
        // The map is optional here: with null, the EditText is simply not registered.
        // getSingleInputGroup and getMultipleLineInputGroup instead require a non-null map.
        if (inputChladren != null) {
            inputChladren.put(labelid, editText);
        }
        // This overrides the inputType argument, so the field always takes decimal numbers
        // whatever the caller passed.
        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER); //设置输入类型为金钱
        // Replaces the view's filter list with a single InputMoney. That filter prefixes a leading
        // "." with "0" and blocks more than two digits after the decimal point.
        editText.setFilters(new InputFilter[]{new InputMoney(editText)});
        choiceGroupId.addView(editText, choiceGroupIdparam2);
        choiceGroupId.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return choiceGroupId;
    }

    /**
     * @param mContext
     * @param id             内容主体
     * @param label          标题
     * @param labelHintStr   提示语
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int id, int labelid, String label, String labelHintStr, int inputType,
                                                     HashMap<Integer, EditText> inputChladren) {
        // 区域主体
        RelativeLayout choiceGroupId = ViewUtils.getRelaLayout(mContext, -1, -2,mContext.getResources().getColor(R.color.white));
        choiceGroupId.setId(id);
        // 设置布局 标题
        RelativeLayout.LayoutParams choiceGroupIdparam1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                -2);
        choiceGroupIdparam1.addRule(RelativeLayout.CENTER_VERTICAL);
        // This label uses id 100000004, which the content's RIGHT_OF rule refers to.
        TextView textView = ViewUtils.getHintTextView(mContext, 100000004,
                mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, label);
        choiceGroupId.addView(textView, choiceGroupIdparam1);
        // 设置布局 内容
        RelativeLayout.LayoutParams choiceGroupIdparam2 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        choiceGroupIdparam2.addRule(RelativeLayout.RIGHT_OF, 100000004);
        choiceGroupIdparam2.addRule(RelativeLayout.CENTER_VERTICAL);
        final EditText edit = ViewUtils.getEditText(mContext, labelid,
                mContext.getResources().getColor(R.color.wuse41), 13, -1, -2, labelHintStr, inputType);
        // This put is unguarded, so inputChladren must not be null. An earlier entry under the
        // same labelid is replaced.
        inputChladren.put(labelid, edit);
        edit.addTextChangedListener(new TextWatcher() {
            //去掉特殊字符串
            String tmp = "";
            String digits = "|^$";//需要过滤掉的字符

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // tmp keeps the text as it was before each edit, so afterTextChanged can skip
                // edits that leave the text unchanged.
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.equals(tmp)) {
                    return;
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    // Removes every '|', '^' and '$' character, so typing "a|b" leaves "ab". The
                    // loop runs even when nothing was removed, and the text is then left as is.
                    if (digits.indexOf(str.charAt(i)) < 0) {
                        sb.append(str.charAt(i));
                    }
                }

                // tmp now holds the filtered text. When it equals the input, nothing was removed
                // and the method returns here. This same check ends the second pass that setText
                // below triggers.
                tmp = sb.toString();
                if (tmp.equals(str)) {
                    return;
                }
                // setText re-enters this watcher. beforeTextChanged stores the unfiltered text,
                // then afterTextChanged finds nothing left to remove and returns at the check
                // above, so the recursion stops after one extra pass.
                edit.setText(tmp);
                // setText resets the cursor, so it is moved to the end after filtering.
                edit.setSelection(tmp.length());
            }
        });
        choiceGroupId.addView(edit, choiceGroupIdparam2);
        choiceGroupId.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));

        return choiceGroupId;
    }
    /**
     * Removes every character that is not an ASCII letter, an ASCII digit or a CJK ideograph in
     * U+4E00 to U+9FA5, then trims. For example, "a-b 中!" becomes "ab中". The pattern is a constant
     * and is compiled on every call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }
    /**
     * @param id             内容主体
     * @param label          标题
     * @param labelHintStr   提示语
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int id, int labelid, String label, String labelHintStr, int inputType,
                                                         HashMap<Integer, EditText> inputChladren) {
        // 区域主体
        LinearLayout choiceGroupId = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), -2,mContext.getResources().getColor(R.color.white));
        choiceGroupId.setId(id);
        // Vertical stack: the label on top and the edit field below it, separated by a 10dp top
        // margin.
        choiceGroupId.setOrientation(LinearLayout.VERTICAL);
        // 设置布局 标题
        TextView textView = ViewUtils.getHintTextView(mContext, 100000005,
                mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), -2, label);
        choiceGroupId.addView(textView);
        // 设置布局 内容
        LinearLayout.LayoutParams choiceGroupIdparam2 = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), LinearLayout.LayoutParams.WRAP_CONTENT);
        choiceGroupIdparam2.topMargin = ViewUtils.dip2px(mContext, 10);
        EditText editText = ViewUtils.getEditText(mContext, labelid,
                mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), -2, labelHintStr, inputType);
        // inputChladren must not be null here either; the field is registered under labelid.
        inputChladren.put(labelid, editText);
        choiceGroupId.addView(editText, choiceGroupIdparam2);
        choiceGroupId.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return choiceGroupId;
    }

    /**
     * Inflates the approval-process group layout and sets its add link to "添加" followed by
     * labelStr. It appends the section to approvalProcess and returns the section's
     * ListViewScroll, so the caller can attach an adapter to it.
     */
    public static ListViewScroll getDynamicGroup(Activity mContext, LinearLayout approvalProcess, String labelStr) {
        // Inflating with a null parent means the root's layout attributes are not applied. addView
        // below gives the section the container's default params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        // 设置布局 内容
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);

        LinearLayout approvalprocessLinear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView tv = (TextView) view.findViewById(R.id.add_content_hint_tx);
        tv.setText("添加" + labelStr);
        // The add link reports its clicks to the Activity's onClick, which can recognise it by
        // R.id.approvalprocess_linear.
        approvalprocessLinear.setOnClickListener((View.OnClickListener) mContext);
        approvalProcess.addView(view);
        return listView;
    }

    /**
     * Builds the same section as getDynamicGroup, but hides the add link with GONE. The link keeps
     * its listener, yet it cannot be tapped and takes no space.
     */
    public static ListViewScroll getDynamicGroupDetails(Activity mContext, LinearLayout approvalProcess, String labelStr) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_coordination_process_approvalprocess_group_item, null);
        // 设置布局 内容
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.approvalprocess_groud_list);

        LinearLayout approvalprocessLinear = (LinearLayout) view.findViewById(R.id.approvalprocess_linear);
        TextView tv = (TextView) view.findViewById(R.id.add_content_hint_tx);
        tv.setText("添加" + labelStr);
        approvalprocessLinear.setOnClickListener((View.OnClickListener) mContext);
        approvalprocessLinear.setVisibility(View.GONE);
        approvalProcess.addView(view);
        return listView;
    }
    /**
     * 功能：显示时间选择对话框
     *
     * @param mContext
     * @param id
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // Locale.setDefault changes the default locale for the whole process, not only for this
        // dialog, before the Calendar and the picker are created.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);//默认区域跟随当前系统语言
        // The picker opens on today's date. The same Calendar is then set to the picked day and
        // formatted.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // Month is zero-based in both DatePicker and Calendar, so it is passed
                        // through unchanged.
                        c.set(year, month, dayOfMonth);
                        ((TextView) mContext.findViewById(id)).setText(DateFormat.format("yyy-MM-dd", c));//显示为 年-月-日
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Clears the window background, so only the Holo dialog's own frame is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * 功能：显示单选对话框
     *
     * @param mContext
     * @param id
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId, final int id,
                                               final HashMap<Integer, String> hashProcess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        int cheIndex = 0;
        for (int i = 0; i < chiId.length; i++) {
            // The stored id string must equal the option's id, so a stored "12" matches only
            // option id 12. With no match, or no entry for id, the first item is shown as checked.
            if (hashProcess.containsKey(id) && hashProcess.get(id).equals(chiId[i] + "")) {
                cheIndex = i;
            }
        }
        // Picking an option writes its label into the TextView with this id, stores its option id
        // as a string in hashProcess, then closes the dialog. For example, picking index 1 with
        // ids [4, 9] stores "9".
        builder.setSingleChoiceItems(single_list, cheIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView) mContext.findViewById(id)).setText(single_list[which]);

                if (hashProcess.containsKey(id)) {
                    hashProcess.remove(id);
                }
                hashProcess.put(id, chiId[which] + "");
                dialog.dismiss();
            }
        });

        // The only button is a cancel placed in the positive slot. It closes the dialog without
        // touching the TextView or the map.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // With more than five options, the shown window's height is set to
        // Utils.getUISize(mContext, 0.7); shorter lists keep the default height.
        if (single_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * @param mContext
     * @param isChecked
     * @param id
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] isChecked,
                                              final int[] chiId, final int id, final HashMap<Integer, String> hashProcess) {
        AlertDialog.Builder multiChoiceDialog =
                new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        multiChoiceDialog.setTitle("请选择");
        // isChecked is both the initial state and the live state. Each toggle writes into the
        // caller's array, so ticks remain in it even when the dialog is left without pressing 确 定.
        multiChoiceDialog.setMultiChoiceItems(multiselect_list, isChecked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecke) {
                        isChecked[which] = isChecke;
                    }
                });
        multiChoiceDialog.setPositiveButton("确 定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String contend = "";
                        String ids = "";
                        // Joins checked labels with "、" and checked ids with ",". For example,
                        // labels [A, B, C], ids [3, 5, 7] with B and C checked give "B、C、" and
                        // "5,7,". The trailing separator of each is cut off below.
                        for (int i = 0; i < isChecked.length; i++) {
                            if (isChecked[i]) {
                                contend += multiselect_list[i] + "、";
                                ids += chiId[i] + ",";
                            }
                        }


                        // A TextView with this id must exist in the Activity for the result to be
                        // shown.
                        TextView tvMultiselect = (TextView) mContext.findViewById(id);
                        // With nothing checked, the TextView and the map keep their old values and
                        // only the dialog closes.
                        if (!contend.equals("")) {
                            tvMultiselect.setText(contend.substring(0, contend.length() - 1));
                            String compIds = ids.substring(0, ids.length() - 1);
                            if (hashProcess.containsKey(id)) {
                                hashProcess.remove(id);
                            }
                            hashProcess.put(id, compIds);
                        }

                        dialog.dismiss();
                    }
                });

        Dialog dialog = multiChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        if (multiselect_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWindow.setAttributes(lp);
        }
    }


    /***
     * 功能：显示时间选择对话框
     *
     * @param mContext
     * @param value
     * @param position
     */
    public static void showDataTimeDialog(final Activity mContext, final FollowDetailInfo groupType, final Process value, final int k,
                                           final ItemAdapter mApprovakGroupAdapter, final int position) {
        Locale.setDefault(mContext.getResources().getConfiguration().locale);//默认区域跟随当前系统语言
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        c.set(year, month, dayOfMonth);
                        //显示为 年-月-日
                        value.contentStr = DateFormat.format("yyy-MM-dd", c) + "";
                        // The date string is stored on value and put back at index k before the
                        // adapter rebinds position, so the row shows the new date.
                        groupType.mProcess.set(k, value);
                        mApprovakGroupAdapter.notifyItemChanged(position);
                        mApprovakGroupAdapter.setScroll(position);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * 功能：显示单选对话框
     *
     * @param mContext
     * @param value
     * @param position
     */

    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId,
                                               final FollowDetailInfo groupType, final Process value,
                                               final int k, final ItemAdapter mApprovakGroupAdapter,
                                               final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        int cheIndex = 0;
        for (int i = 0; i < chiId.length; i++) {
            // value.choiseId, which must be non-null, must equal the option's id. The matching
            // option is preselected, and index 0 is used when nothing matches.
            if (value.choiseId.equals(chiId[i] + "")) {
                cheIndex = i;
            }
        }
        builder.setSingleChoiceItems(single_list, cheIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the picked option id and label on value, writes value back at index k,
                // then refreshes and scrolls the adapter row. The dialog closes last.
                value.choiseId = chiId[which] + "";
                value.contentStr = single_list[which];
                groupType.mProcess.set(k, value);
                mApprovakGroupAdapter.notifyItemChanged(position);
                mApprovakGroupAdapter.setScroll(position);
                dialog.dismiss();
            }
        });

        // Cancel closes the dialog and leaves value unchanged.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        if (single_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * @param mContext
     * @param isChecked
     * @param value
     * @param position
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] isChecked,
                                              final int[] chiId, final FollowDetailInfo groupType,
                                              final Process value,
                                              final int k, final ItemAdapter mApprovakGroupAdapter, final int position) {
        AlertDialog.Builder multiChoiceDialog =
                new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        multiChoiceDialog.setTitle("请选择");
        multiChoiceDialog.setMultiChoiceItems(multiselect_list, isChecked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecke) {
                        isChecked[which] = isChecke;
                    }
                });
        multiChoiceDialog.setPositiveButton("确 定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String contend = "";
                        String ids = "";
                        for (int i = 0; i < isChecked.length; i++) {
                            if (isChecked[i]) {
                                contend += multiselect_list[i] + "、";
                                ids += chiId[i] + ",";
                            }
                        }
                        // An empty selection leaves value untouched and skips the refresh.
                        // Otherwise choiseId gets ids such as "5,7" and contentStr gets labels
                        // such as "B、C".
                        if (!contend.equals("")) {
                            value.choiseId = ids.substring(0, ids.length() - 1);
                            value.contentStr = contend.substring(0, contend.length() - 1);
                            groupType.mProcess.set(k, value);
                            mApprovakGroupAdapter.notifyItemChanged(position);
                            mApprovakGroupAdapter.setScroll(position);
                        }

                        dialog.dismiss();
                    }
                });

        Dialog dialog = multiChoiceDialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        if (multiselect_list.length > 5) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            lp.height = Utils.getUISize(mContext, 0.7);
            dialogWindow.setAttributes(lp);
        }
    }

    /***************************************EditText输入过滤************************************************/
    public static class InputMoney implements InputFilter {
        /**
         * The field being filtered. In the leading-dot case, the filter rewrites this field's text
         * directly.
         */
        private EditText money;

        public InputMoney(EditText money) {
            this.money = money;
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //判断是否首位输入的为.点，是则自动补全0
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                money.setText("0" + source + dest);
                money.setSelection(2);
            }

            //小数点后已有两位时拦截输入；返回null 则该字符通过过滤器
            if ((dest.toString().indexOf(".") != -1) && (dest.length() - dest.toString().indexOf(".") > 2) && ((dest.length() - dstart) < 3)) {
                // Input is dropped when the text already has two or more characters after the dot
                // and the cursor is within the last two characters. For "12.34" (length 5, dot at
                // index 2, 5-2=3>2), dstart 5 gives 0<3 and dstart 3 gives 2<3, so both are
                // blocked. At dstart 2 the result is 3, so digits can still be added before the
                // dot.
                return "";
            }
            return null;
        }
    }
}
