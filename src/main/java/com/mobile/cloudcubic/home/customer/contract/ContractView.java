/*
 * Static builders for the rows of contract forms. Each row shows a required-field asterisk and a
 * title, followed by an editable field, a display text or a tappable choice. A date picker writes
 * the chosen date into views of the calling activity by id. Inside a row the views are chained
 * left to right with RelativeLayout RIGHT_OF rules that point at fixed view ids, and every row
 * gets 15dp padding. Edit rows can register their EditText in a caller-owned map keyed by editId,
 * while choice and position rows send clicks to the activity itself. After each pick the date
 * picker sends a "WorkReceiver" broadcast, and it can also derive a second date from a day count.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>
 * Title:ContractView
 * </p>
 */
public class ContractView {


    /**
     * Builds an input row from three parts: a 13sp asterisk, a title taking a 0.25 share from
     * Utils.getUISize, and an EditText with editId taking a 0.75 share. Each part is placed to the
     * right of the one before. When hashEditView is given, the EditText is stored under editId so
     * the caller can read the value later; a duplicate editId replaces the earlier entry.
     */
    public static RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String hint, int line, int isXing, final HashMap<Integer, EditText> hashEditView) {
        RelativeLayout.LayoutParams params = null;
        RelativeLayout relaOneGroup = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rlpHintline = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Ids 100000048 and 100000049 belong to the asterisk and title views. RIGHT_OF rules
        // resolve only among siblings of one RelativeLayout, so every row can reuse the same ids.
        rlpHintline.addRule(RelativeLayout.RIGHT_OF, 100000048);
        rlpHintline.addRule(RelativeLayout.CENTER_VERTICAL);
        // Optional rows still get an asterisk, drawn in the transparent color, so their titles
        // line up with those of required rows.
        if (isXing == 1) {//必填项
            relaOneGroup.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        } else {
            relaOneGroup.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        }
        relaOneGroup.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, title), rlpHintline);
        RelativeLayout.LayoutParams rlpLines = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpLines.addRule(RelativeLayout.RIGHT_OF, 100000049);
        rlpLines.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint, line);
        if (hashEditView != null) {
            hashEditView.put(editId, editText);
        }
        // Titles that contain none of the three free-text phrases get decimal number input, with
        // ControlGroupUtils.InputMoney as the only filter. For example, "合同名称" stays free text,
        // while any other title becomes numeric. title must not be null.
        if (!getContains(title)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(new InputFilter[]{new ControlGroupUtils.InputMoney(editText)});
        }
        relaOneGroup.addView(editText, rlpLines);
        relaOneGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return relaOneGroup;
    }

    /**
     * Same row as getSingleInputGroup, except that the EditText also gets a key listener limited
     * to digits, ASCII letters and the hyphen.
     */
    public static RelativeLayout getSingleInputGroupDist(Activity mContext, int editId, String title, String hint, int line, int isXing, final HashMap<Integer, EditText> hashEditView) {
        RelativeLayout.LayoutParams params = null;
        RelativeLayout relaOneGroup = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rlpHintline = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpHintline.addRule(RelativeLayout.RIGHT_OF, 100000048);
        rlpHintline.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {//必填项
            relaOneGroup.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        } else {
            relaOneGroup.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        }
        relaOneGroup.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, title), rlpHintline);
        RelativeLayout.LayoutParams rlpLines = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.75), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpLines.addRule(RelativeLayout.RIGHT_OF, 100000049);
        rlpLines.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint, line);
        //限定可输入的字符：数字、字母和横线
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-";
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        if (hashEditView != null) {
            hashEditView.put(editId, editText);
        }
        // This runs after setKeyListener. The same title test as in getSingleInputGroup decides
        // whether numeric input and the money filter are applied.
        if (!getContains(title)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(new InputFilter[]{new ControlGroupUtils.InputMoney(editText)});
        }
        relaOneGroup.addView(editText, rlpLines);
        relaOneGroup.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        return relaOneGroup;
    }

    /**
     * Matching is by substring, so a longer title that contains one of the three phrases also
     * counts as free text.
     */
    private static boolean getContains(String title) {
        return title.contains("合同编号") || title.contains("承包范围") || title.contains("合同名称");
    }

    /**
     * Builds a tappable choice row: a white FrameLayout with id relaId holds a transparent
     * RelativeLayout with the asterisk, the title and a display TextView with TextId taking a 0.55
     * share. The frame's click listener is mContext itself, so the activity must implement
     * View.OnClickListener or the cast throws ClassCastException; its handler can tell rows apart
     * by relaId.
     */
    public static FrameLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint, int isXing) {
        RelativeLayout.LayoutParams params = null;
        FrameLayout frameLayouts = new FrameLayout(mContext);
        frameLayouts.setId(relaId);
        frameLayouts.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.transparent));
        frameLayouts.addView(relaLayout);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rlpHintline = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpHintline.addRule(RelativeLayout.RIGHT_OF, 100000048);
        rlpHintline.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {//必填项
            relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        } else {
            relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        }
        // Here the title uses id 100000003, and the display text's RIGHT_OF rule below anchors to
        // that id instead of 100000049.
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), rlpHintline);
        RelativeLayout.LayoutParams rlpLines = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpLines.addRule(RelativeLayout.RIGHT_OF, 100000003);
        rlpLines.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        relaLayout.addView(textView, rlpLines);
        // The optional 18dp indicator is added to the FrameLayout, not to the RelativeLayout, so
        // it sits at the right centre of the row regardless of the RelativeLayout's rules.
        FrameLayout.LayoutParams paramsview = new FrameLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        paramsview.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        if (draw != null) {
            frameLayouts.addView(draw, paramsview);
        }
        frameLayouts.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        frameLayouts.setOnClickListener((View.OnClickListener) mContext);
        return frameLayouts;
    }

    public static RelativeLayout getPositionGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint, int isXing) {
        RelativeLayout.LayoutParams params = null;
        // Variant of getChoiceGroup built on a single RelativeLayout whose width comes from
        // DynamicView.dynamicWidth. The layout itself carries relaId and also uses mContext as its
        // click listener, so the same OnClickListener requirement applies.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, DynamicView.dynamicWidth(mContext), LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setId(relaId);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rlpHintline = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpHintline.addRule(RelativeLayout.RIGHT_OF, 100000048);
        rlpHintline.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isXing == 1) {//必填项
            relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.wuse39), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        } else {
            relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000048, mContext.getResources().getColor(R.color.transparent), 13, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, "*"), params);
        }
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), rlpHintline);
        RelativeLayout.LayoutParams rlpLines = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpLines.addRule(RelativeLayout.RIGHT_OF, 100000003);
        rlpLines.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);
        //设置单行显示
        textView.setSingleLine();
        // A single line with an end ellipsis keeps long text from wrapping and making the row
        // taller.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(textView, rlpLines);
        RelativeLayout.LayoutParams rlpcheck = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        rlpcheck.addRule(RelativeLayout.CENTER_VERTICAL);
        // FILL_PARENT equals -1, which is the value of RelativeLayout.TRUE, so this rule pins the
        // 18dp indicator to the right edge.
        rlpcheck.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LayoutParams.FILL_PARENT);
        if (draw != null) {
            relaLayout.addView(draw, rlpcheck);
        }
        relaLayout.setPadding(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 15));
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    /**
     * 时间选择Dialog
     *
     * @param mContext
     * @param id       textview的id
     * @param dataId   完工日期id
     * @param dayNum   天数
     */
    public static void showDataTimeDialog(final Activity mContext, final int id, final int dayNum, final int dataId) {
        // Sets the process-wide default Locale to the resources' locale before the dialog is
        // built, which also affects later locale-dependent formatting elsewhere. The picker then
        // opens at today's date in a Holo light dialog style.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                mContext,
                android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    // 绑定监听器(How the parent is notified that the date is set.)
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Calendar months are zero-based on both sides, so picking 5 March gives
                        // monthOfYear 2 and c.set(year, 2, 5) with no adjustment. Time-of-day
                        // fields keep the values from when the dialog opened.
                        c.set(year, monthOfYear, dayOfMonth);
                        // A view with this id must exist in mContext's current layout; otherwise
                        // findViewById returns null and setText throws.
                        TextView textText = (TextView) mContext.findViewById(id);
                        textText.setText(DateFormat.format("yyy-MM-dd", c));
                        // Only when dayNum and dataId are both positive is the second view filled,
                        // by NewContractActivity.getDateStr from the text just written and dayNum;
                        // "WorkReceiver" is then broadcast with the two-argument call. Otherwise
                        // the broadcast uses the overload that takes true. Exceptions from either
                        // broadcast are printed and swallowed, so the chosen date stays shown.
                        if (dayNum > 0 && dataId > 0) {//完工日期
                            ((TextView) mContext.findViewById(dataId)).setText(NewContractActivity.getDateStr(textText.getText().toString(), dayNum));
                            try {
                                BRConstants.sendBroadcastActivity(mContext, new String[]{"WorkReceiver"});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                BRConstants.sendBroadcastActivity(mContext, new String[]{"WorkReceiver"}, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        Window dialogWindow = dialog.getWindow();
        // The window background is set to transparent before the dialog is shown.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }
}
