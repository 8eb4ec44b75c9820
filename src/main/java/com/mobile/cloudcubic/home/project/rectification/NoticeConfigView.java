/*
 * Builds form rows for an Android Activity in code, and a date picker that turns a picked date
 * into an inclusive day count. Each builder returns a padded, full-width RelativeLayout holding a
 * grey label and a right-aligned EditText or TextView, sometimes with a trailing view such as an
 * arrow image. The input builders can record their EditText in a caller-owned map keyed by view
 * id. showDataTimeDialog later reads that map through endFlag, so a row must be built and
 * registered before its dialog is opened. The clickable rows cast the Activity to
 * View.OnClickListener, so the Activity must implement it and tell rows apart by their ids.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds only static helpers and no fields, so every row and dialog is built fresh from the
 * arguments on each call.
 */
public class NoticeConfigView {

    /** 获取填写项view组 **/
    public static RelativeLayout getSingleInputGroup(Activity mContext, int editId, String title, String showText, int inputType,
                                                     HashMap<Integer, EditText> hashEditView){
        // The row is full width with wrap-content height. The label takes 0.25 of the UI size and
        // the field 0.6 of it, both vertically centred, with the field placed to the right of the
        // label.
        RelativeLayout rela_details= ViewUtils.getRelaLayout(mContext,-1,-2,mContext.getResources().getColor(R.color.transparent));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.25), -2);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rela_details.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -1, -2, title),layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.6), -2);
        // RIGHT_OF is matched only against siblings in the same RelativeLayout, so many rows built
        // here can reuse the label id without disturbing one another's layout.
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 100000049);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -1, -2, showText,inputType);
        // Right gravity keeps typed text against the row's right edge, under the value column.
        editText.setGravity(Gravity.RIGHT);
        editText.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        // Registering by editId lets showDataTimeDialog find this field later through endFlag. A
        // null map skips registration, and a repeated editId replaces the earlier entry.
        if (hashEditView!=null){
            hashEditView.put(editId,editText);
        }
        rela_details.addView(editText,layoutParams1);//加入修改编辑框
        // Gives 12dp of padding on every side, converted to pixels for the device density.
        rela_details.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        return rela_details;
    }

    /**
     * Builds the same label-and-field row as getSingleInputGroup, but gives the row groupId so the
     * Activity's click handler can identify it. The field is narrowed to 0.55 to leave room for
     * rightImage, and the row is made clickable.
     */
    public static RelativeLayout getSingleInputClickGroup(Activity mContext, int groupId, int editId, String title,View rightImage,
                                                          String showText, int inputType, HashMap<Integer, EditText> hashEditView){
        RelativeLayout rela_details= ViewUtils.getRelaLayout(mContext,-1,-2,mContext.getResources().getColor(R.color.transparent));
        rela_details.setId(groupId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.25), -2);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rela_details.addView(ViewUtils.getHintTextView(mContext, 100000049, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -1, -2, title),layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.55), -2);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 100000049);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        EditText editText = ViewUtils.getEditText(mContext, editId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -1, -2, showText,inputType);
        editText.setGravity(Gravity.RIGHT);
        editText.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        if (hashEditView!=null){
            hashEditView.put(editId,editText);
        }
        rela_details.addView(editText,layoutParams1);//加入修改编辑框
        // addView without explicit params gives rightImage RelativeLayout params, converting any
        // it already had, which is what lets the cast below hold. The rules are then set back on
        // the view so it sits at the right edge, vertically centred.
        if(rightImage!=null){
            rela_details.addView(rightImage);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightImage.setLayoutParams(layoutParams2);
        }
        rela_details.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        // The cast throws ClassCastException unless the Activity implements View.OnClickListener.
        // Clicks on the row reach the Activity's onClick with this row as the view.
        rela_details.setOnClickListener((View.OnClickListener)mContext);
        return rela_details;
    }

    /**
     * Builds a clickable selection row: a label and a right-aligned TextView with id contentFlag,
     * which the Activity can look up to show the chosen value. The row id relativeFlag identifies
     * the row in the click handler.
     */
    public static RelativeLayout getChoiceGroup(Activity mContext, int relativeFlag, int contentFlag,View rightImage,String title,String showText){
        RelativeLayout rela_details = ViewUtils.getRelaLayout(mContext,-1,-2, mContext.getResources().getColor(R.color.transparent));
        rela_details.setId(relativeFlag);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.25), -2);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label id here is the anchor that the value TextView is placed right of.
        rela_details.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -2, -2, title), layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.55), -2);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView text = ViewUtils.getTextView(mContext, contentFlag, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -2, -2, showText);
        text.setGravity(Gravity.RIGHT);
        // The lighter hint colour applies only while the value TextView shows a hint instead of
        // text.
        text.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        rela_details.addView(text,layoutParams1);
        if(rightImage!=null){
            rela_details.addView(rightImage);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightImage.setLayoutParams(layoutParams2);
        }
        rela_details.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        rela_details.setOnClickListener((View.OnClickListener)mContext);
        return rela_details;
    }

    /**
     * Builds exactly the same row as getChoiceGroup, step for step, so a change meant for both
     * must be made in each.
     */
    public static RelativeLayout getChoiceGroup1(Activity mContext, int relativeFlag, int contentFlag,View rightImage,String title,String showText){
        RelativeLayout rela_details = ViewUtils.getRelaLayout(mContext,-1,-2, mContext.getResources().getColor(R.color.transparent));
        rela_details.setId(relativeFlag);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.25), -2);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100000048);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rela_details.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -2, -2, title), layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.55), -2);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView text = ViewUtils.getTextView(mContext, contentFlag, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -2, -2, showText);
        text.setGravity(Gravity.RIGHT);
        text.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        rela_details.addView(text,layoutParams1);
        if(rightImage!=null){
            rela_details.addView(rightImage);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightImage.setLayoutParams(layoutParams2);
        }
        rela_details.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        rela_details.setOnClickListener((View.OnClickListener)mContext);
        return rela_details;
    }

    /**
     * Builds a read-only detail row: a vertically centred label at 0.25 width and a right-aligned
     * value at 0.6. The row gets no id, so in the Activity's click handler these rows all report
     * View.NO_ID.
     */
    public static RelativeLayout getDetailsGroup(Activity mContext, String title, String showText){
        RelativeLayout rela_details= ViewUtils.getRelaLayout(mContext,-1,-2,mContext.getResources().getColor(R.color.transparent));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.25), -2);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rela_details.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -2, -2, title),layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.6), -2);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        // Every detail row's value shares the fixed id 10000005, and setText puts showText in as
        // the displayed text.
        TextView text = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -2, -2, showText);
        text.setText(showText);
        text.setGravity(Gravity.RIGHT);
        text.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        rela_details.addView(text, layoutParams1);//加入文本框
        rela_details.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        rela_details.setOnClickListener((View.OnClickListener)mContext);
        return rela_details;
    }

    /**
     * Same as getDetailsGroup, except the label has no CENTER_VERTICAL rule, so it stays at the
     * top of the row when the value wraps to several lines.
     */
    public static RelativeLayout getDetailsGroup1(Activity mContext, String title, String showText){
        RelativeLayout rela_details= ViewUtils.getRelaLayout(mContext,-1,-2,mContext.getResources().getColor(R.color.transparent));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.25), -2);
        rela_details.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 15, -2, -2, title),layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(Utils.getUISize(mContext,0.6), -2);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView text = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 15, -2, -2, showText);
        text.setText(showText);
        text.setGravity(Gravity.RIGHT);
        text.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        rela_details.addView(text, layoutParams1);//加入文本框
        rela_details.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12));
        rela_details.setOnClickListener((View.OnClickListener)mContext);
        return rela_details;
    }

    /**
     * Opens a date picker on today's date. A pick writes the date into the Activity's TextView
     * with id startFlag and fills the EditText registered under endFlag with the inclusive day
     * count from startDate. startDate must be non-null, and when it is non-empty and endFlag is
     * positive, hashEditView must hold endFlag.
     */
    public static void showDataTimeDialog(final Activity mContext,final int startFlag,final String startDate, final int endFlag,final HashMap<Integer, EditText> hashEditView) {
        // Sets the process-wide default locale to the app's configured one, which also becomes the
        // locale of the SimpleDateFormat that main creates.
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        // c is captured by the listener, so each dialog has its own calendar. It first supplies
        // today's year, month and day, then is overwritten with the picked date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based like Calendar.MONTH, so it can be passed
                        // straight into c.set.
                        c.set(year, monthOfYear, dayOfMonth);
                        TextView view1 = (TextView) mContext.findViewById(startFlag);
                        // When startDate is empty or endFlag is not positive, the pick changes
                        // nothing, including view1.
                        if (startDate.length() > 0 && endFlag > 0) {
                            //计算天数
                            try {
                                // The picked date is passed as the end and startDate as the start.
                                // Picking the start day itself gives 1, and a day three days later
                                // gives 4.
                                hashEditView.get(endFlag).setText(main((String) DateFormat.format("yyy-MM-dd", c), startDate) + "");
                                // main returns 0 only when the end is before the start, because a
                                // same-day pick yields 1, so comparing the text with "0" detects
                                // that case alone. The early return leaves view1 unchanged.
                                if (hashEditView.get(endFlag).getText().toString().equals("0")) {//结束时间早于开始时间
                                    hashEditView.get(endFlag).setText("");
                                    ToastUtils.showShortToast(mContext, "结束时间应大于或等于开始当天时间");
                                    return;//重新选择时间
                                }
                                // The date is written only after the check passes, so view1 never
                                // shows a rejected pick.
                                view1.setText(DateFormat.format("yyy-MM-dd", c));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        // A transparent window background leaves only the Holo dialog's own panel visible.
        Window window = dateDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dateDialog.setTitle("选择时间");
        dateDialog.show();
    }

    /** 计算两个日期间的天数（含首尾），结束早于开始时返回0 **/
    public static long main(String endDate, String startDate) throws ParseException {
        // Both strings are parsed with the same pattern at midnight in the default time zone, so
        // their difference is a whole number of days apart from clock changes. A string that does
        // not parse throws ParseException back to the caller.
        java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date end = df.parse(endDate);
        Date start = df.parse(startDate);
        // When the end is before the start, 0 is returned; otherwise the result is the day
        // difference plus one.
        if (end.getTime() < start.getTime()) {
            return 0;
        } else {
            long endTime = end.getTime();
            long startTime = start.getTime();
            // 86400000 ms is one day, and rounding absorbs an hour gained or lost at a clock
            // change. The result is the whole days between the two dates.
            long day = Math.round((endTime - startTime) / 86400000.0);
            // Adding one counts both ends, so equal dates give 1 and this branch never returns 0.
            day += 1;
            return day;
        }
    }

}
