/*
 * Builds the rows of a dynamically assembled form and the pick dialogs that fill them, for the
 * progress approval editor activity. Row builders return a white label-and-value layout, and input
 * rows also register their EditText in that activity's static hashEditView, keyed by the edit id.
 * Clickable rows pass the hosting Activity as their View.OnClickListener, so the activity decides
 * which dialog a tap opens. The date, single-choice and multi-choice dialogs find the target
 * TextView by id in the activity and set its text. The choice dialogs also store the chosen item
 * ids in the activity's static hashProcess, keyed by that same view id.
 */
package com.mobile.cloudcubic.home.design.details.utils;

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
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.ProgressApprovalProcessNewEditorActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 类描述:用于动态添加控件
 */
public class ProgressControlGroupEditNewUtils {

    /**
     * 生成选取日期，是否必填，数据字段内容
     */
    public static LinearLayout getOptionalGroup1(Activity mContext, int width, int hight, int layoutId, TextView lable, TextView money, View draw) {
        LinearLayout layout = ViewUtils.getLinearLayout(mContext,
                width, hight, layoutId);
        // Only the label gets new params. It keeps its current measured size, which is 0 for a
        // view not yet laid out, and takes weight 0.3 of any spare space, while money and draw
        // keep whatever params they already carry.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(lable.getWidth(), lable.getHeight());
        param.weight = 0.3f;
        lable.setLayoutParams(param);
        layout.addView(lable);
        layout.addView(money);
        layout.addView(draw);
        return layout;
    }

    /**
     * 生成选取类型控件
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View imgView, String lable, String hint) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);

        // The label takes a 0.25 share and the value a 0.55 share from Utils.getUISize. The rest
        // of the row is left for the 18dp arrow pinned to the right edge, whereas rows without an
        // arrow give the value 0.75.
        RelativeLayout.LayoutParams lableParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParam.addRule(15);
        // The label always uses the fixed id 100000003. It only has to be unique inside this
        // RelativeLayout, because the RIGHT_OF rule resolves against siblings, so many rows built
        // here can coexist.
        TextView tv_lable = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, lable);
        layout.addView(tv_lable, lableParam);
        RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        inputParam.addRule(15);
        TextView tv_value = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        layout.addView(tv_value, inputParam);
        //右边的箭头
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // imgView is optional; without it the row still reserves the value's 0.55 width but shows
        // no arrow.
        if (imgView != null) {
            layout.addView(imgView, param);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        // The cast requires mContext to implement View.OnClickListener, otherwise building the row
        // throws ClassCastException. The activity can tell rows apart by the relaId set above.
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /**
     * 生成带有颜色区分的选择
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String lableName, String subName) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams lableParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParam.addRule(15);
        // The gray auxiliary label color, instead of wuse41, is what sets this row apart from the
        // others. The row gets no id of its own, and its value uses the fixed id 10000005.
        TextView tv_lable = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, lableName);
        layout.addView(tv_lable, lableParam);
        RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        inputParam.addRule(15);
        TextView tv_value = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, subName);
        // subName goes to getTextView and is then set again explicitly, so it is the shown text
        // regardless of how getTextView used it.
        tv_value.setText(subName);
        layout.addView(tv_value, inputParam);
        // This row pads its sides by 20dp where the other rows use 15dp, and it has no arrow.
        layout.setPadding(ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 20), ViewUtils.dip2px(mContext, 15));
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /**
     * 生成定位控件
     */
    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int TextId, View imgView, String lable, String hint) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParam.addRule(15);
        TextView tv_lable = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, lable);
        layout.addView(tv_lable, lableParam);
        RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParam.addRule(RelativeLayout.RIGHT_OF, 100000003);
        inputParam.addRule(15);
        TextView tv_value = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        // A long value ends in an ellipsis on one line instead of wrapping and making the row
        // taller; otherwise this row matches the choice row.
        tv_value.setSingleLine();
        tv_value.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(tv_value, inputParam);
        //右边的箭头
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (imgView != null) {
            layout.addView(imgView, param);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }

    /**
     * 添加控件（用于添加金额输入框数据）
     */
    public static RelativeLayout getMoneySingleInputGroup(Activity mContext, int relaId, int editId, String lable, String hint, int inputType) {
        // This row has no click listener and no arrow, and its label uses its own fixed id
        // 100000049 for the RIGHT_OF rule.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParam.addRule(15);
        TextView tv_lable = ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, lable);
        layout.addView(tv_lable, lableParam);

        RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParam.addRule(RelativeLayout.RIGHT_OF, 100000049);
        inputParam.addRule(15);
        EditText et_value = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint, inputType);
        // Registration is skipped when hashEditView is null, so this row can be built before the
        // map exists, unlike the other input rows.
        if (ProgressApprovalProcessNewEditorActivity.hashEditView != null) {
            ProgressApprovalProcessNewEditorActivity.hashEditView.put(editId, et_value);
        }
        // This number-with-decimal type replaces whatever inputType the caller passed to
        // getEditText.
        et_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces any filters the view already had, so only
        // ControlGroupUtils.InputMoney limits what can be typed.
        InputFilter[] filters = {new ControlGroupUtils.InputMoney(et_value)};
        et_value.setFilters(filters);
        layout.addView(et_value, inputParam);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));

        return layout;
    }

    /**
     * 添加控件（用于添加普通的单输入框数据）
     */
    public static RelativeLayout getSingleInputGroup(final Activity mContext, int relaId, int editId, String lable, String hint, int inputType) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        RelativeLayout.LayoutParams lableParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParam.addRule(15);
        TextView tv_lable = ViewUtils.getHintTextView(mContext, 100000004, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, lable);
        layout.addView(tv_lable, lableParam);
        RelativeLayout.LayoutParams inputParam = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputParam.addRule(RelativeLayout.RIGHT_OF, 100000004);
        inputParam.addRule(15);

        final EditText et_value = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint, inputType);
        // hashEditView must already exist here; there is no null check, unlike the money row.
        ProgressApprovalProcessNewEditorActivity.hashEditView.put(editId, et_value);
        //过滤特殊字符
        et_value.addTextChangedListener(new TextWatcher() {
            // Each row gets its own watcher and its own tmp, so rows filter independently. Every
            // '|', '^' or '$' in digits is dropped wherever it appears in the text.
            String tmp = "";
            String digits = "|^$";

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // This runs on every change, including the filtering setText, so the caret always
                // lands at the end of the text, even after an insertion in the middle.
                et_value.setSelection(arg0.length());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // tmp snapshots the text as it was before each change, so afterTextChanged can
                // tell whether anything new arrived.
                tmp = arg0.toString();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String str = arg0.toString();
                // setText below runs only when a character was removed. It re-enters this
                // watcher, and that pass removes nothing, so the chain stops.
                if (str.equals(tmp))
                    return;
                // Trace: with "ab" shown, typing "|" gives str "ab|" against tmp "ab". The loop
                // keeps "ab", which differs from the field, so setText("ab") runs. In that nested
                // pass tmp is "ab|" and str is "ab", filtering changes nothing, and no further
                // setText happens.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    if (digits.indexOf(str.charAt(i)) < 0) {
                        sb.append(str.charAt(i));
                    }
                }
                str = sb.toString();
                tmp = str;
                if (!str.equals(arg0.toString())) et_value.setText(str);
            }
        });

        layout.addView(et_value, inputParam);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));

        return layout;
    }


    /**
     * 正则表达式过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 多行输入框
     */
    public static LinearLayout getMultipleLineInputGroup(Activity mContext, int linearId, int editId, String lable, String hint, int inputType) {
        LinearLayout layout = ViewUtils.getLinearLayout(mContext, DynamicView.dynamicWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(linearId);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The width is dynamicWidth minus 30dp, matching the 15dp padding on each side set below,
        // so the label and input fill the padded width.
        TextView tv_lable = ViewUtils.getHintTextView(mContext, 100000005, mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), LinearLayout.LayoutParams.WRAP_CONTENT, lable);
        layout.addView(tv_lable);
        LinearLayout.LayoutParams inputParam = new LinearLayout.LayoutParams(DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The vertical orientation stacks the input under the label, and this margin leaves a 10dp
        // gap between them.
        inputParam.topMargin = ViewUtils.dip2px(mContext, 10);
        EditText et_value = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, DynamicView.dynamicWidth(mContext) - ViewUtils.dip2px(mContext, 30), RelativeLayout.LayoutParams.WRAP_CONTENT, hint, inputType);
        // hashEditView must be non-null here, since it is not checked before the put.
        ProgressApprovalProcessNewEditorActivity.hashEditView.put(editId, et_value);
        layout.addView(et_value, inputParam);
        layout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return layout;
    }

    /**
     * 选择日期
     */
    public static void showDataTimeDialog(final Activity mContext, final int id) {
        // This changes the process-wide default locale to the app's resource locale before the
        // picker is built, and it stays changed after the dialog closes.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);

        // c starts at the current date, which is the picker's initial day, and the listener then
        // reuses the same instance. DatePicker months are zero-based like Calendar's, so the
        // values pass straight through.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // id must name a TextView in mContext's current layout, otherwise the lookup or
                // cast fails when a date is chosen.
                c.set(year, month, dayOfMonth);
                ((TextView) mContext.findViewById(id)).setText(DateFormat.format("yyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The window background is made transparent before show(), so only the themed dialog
        // content is drawn.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    /**
     * 显示单选框
     */
    public static void showSingleChoiceDialog(final Activity mContext, final String[] single_list, final int[] chiId, final int id) {
        Dialog dia;
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        ab.setTitle("请选择");
        int i = 0;
        // Every item is checked and the last match wins. For example, chiId {4, 7, 9} with stored
        // "7" preselects index 1. hashProcess must not be null.
        for (int j = 0; j < chiId.length; j++) {
            if (ProgressApprovalProcessNewEditorActivity.hashProcess.containsKey(id)) {
                // The stored id string must equal the item's id. Index 0 is preselected when
                // nothing matches or no value is stored for id.
                if (ProgressApprovalProcessNewEditorActivity.hashProcess.get(id).equals(chiId[j] + "")) {
                    i = j;
                }
            }
        }

        // single_list and chiId must align by index, since which indexes both arrays.
        ab.setSingleChoiceItems(single_list, i, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView) mContext.findViewById(id)).setText(single_list[which]);

                // Afterwards hashProcess maps the view id to the chosen item's id as a decimal
                // string, such as "9" for index 2 above. Tapping an item closes the dialog at
                // once, with no confirm step.
                if (ProgressApprovalProcessNewEditorActivity.hashProcess.containsKey(id)) {
                    ProgressApprovalProcessNewEditorActivity.hashProcess.remove(id);
                }
                ProgressApprovalProcessNewEditorActivity.hashProcess.put(id, chiId[which] + "");
                dialog.dismiss();
            }
        });
        // The only button closes the dialog and leaves the text and hashProcess as they were.
        ab.setPositiveButton("取 消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dia = ab.create();

        Window window = dia.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        dia.show();

        // With more than 5 items, the shown window's height is set to Utils.getUISize(mContext,
        // 0.8); shorter lists keep the default wrapped height.
        if (single_list.length > 5) {
            //获取对话框当前的参值
            WindowManager.LayoutParams lay = window.getAttributes();
            lay.height = Utils.getUISize(mContext, 0.8);
            window.setAttributes(lay); //设置高度
        }
    }

    /**
     * 选择多选框
     */
    public static void showMultiselectDialog(final Activity mContext, final String[] multiselect_list, final boolean[] flags, final int[] chiId, final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("请选择");
        // flags is the caller's own array. It preselects the checks and is updated in place on
        // each tap, so the ticks carry into the next call with the same array even when the dialog
        // is closed without 确 定.
        builder.setMultiChoiceItems(multiselect_list, flags, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                flags[which] = isChecked;
            }
        });
        builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String posision = "";
                String positionId = "";

                // Example: list {A, B, C}, flags {true, false, true} and chiId {3, 5, 8} give
                // "A、C、" and "3,8,". Cutting the trailing separators shows "A、C" and stores "3,8".
                // Both arrays must be at least as long as flags.
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        posision += multiselect_list[i] + "、";
                        positionId += chiId[i] + ",";
                    }
                }

                TextView txt_view = (TextView) mContext.findViewById(id);
                // When nothing is checked, the text is cleared and the stored ids are removed.
                if (!posision.equals("")) {
                    txt_view.setText(posision.substring(0, posision.length() - 1));
                    positionId = positionId.substring(0, positionId.length() - 1);
                    if (ProgressApprovalProcessNewEditorActivity.hashProcess.containsKey(id)) {
                        ProgressApprovalProcessNewEditorActivity.hashProcess.remove(id);
                    }
                    ProgressApprovalProcessNewEditorActivity.hashProcess.put(id, positionId);
                } else {
                    txt_view.setText("");
                    ProgressApprovalProcessNewEditorActivity.hashProcess.remove(id);
                }

                dialog.dismiss();
            }
        });
        // There is no cancel button. Closing the dialog another way, such as with back, leaves the
        // text and hashProcess unchanged while flags keeps the taps.
        Dialog dia = builder.create();
        Window window = dia.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dia.show();

        // Same height rule as the single-choice dialog: more than 5 items set the window height to
        // a 0.8 share from Utils.getUISize after show().
        if (multiselect_list.length > 5) {
            //获取对话框当前的参值
            WindowManager.LayoutParams lay = window.getAttributes();
            lay.height = Utils.getUISize(mContext, 0.8);
            window.setAttributes(lay); //设置高度
        }
    }
}
