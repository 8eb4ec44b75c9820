/*
 * Handles taps on contract custom-field rows by opening a chooser that suits the field and writing
 * the choice back into the CustomAttrs list behind a RecyclerView. Each path reads the row at
 * position and shows a single-choice, multi-choice or date dialog, or hands off to a people-picker
 * screen. On confirm it changes that same CustomAttrs object, sets it back into the list and calls
 * notifyDataSetChanged so the adapter redraws. Dialog state lives in one-element arrays or local
 * lists that the anonymous listeners capture. Because position is read again when confirm is
 * pressed, the list must not shift while a dialog is open.
 */
package com.mobile.cloudcubic.home.design.details.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 合同自定义字段点击事件处理
 * */
public class ContractCustomerOperation {

    /**
     * Dispatches on type. Any type other than 3, 4, 5, 6 or 8 does nothing. For the choice types,
     * the row's childList supplies the options: remark is the label shown and id is the value
     * stored.
     */
    public static void getDefineTypeIntent(final int type, final List<CustomAttrs> mList, final RecyclerView.Adapter mAdapter
            , final Context mContext, final int position) {
        // 3、5：单选，4：多选，6：选择人员，8：日期
        switch (type) {
            case 3:
            case 5: {//单选
                final String[] items = new String[mList.get(position).childList.size()];
                // An array lets the listener change the value. It starts at 0, so pressing OK
                // without tapping saves item 0 even when nothing was pre-checked, for example when
                // choiseId matches no child and checkPosition stays -1.
                final int[] whichPosition = {0};
                int checkPosition = -1;
                for (int i = 0; i < mList.get(position).childList.size(); i++) {
                    items[i] = mList.get(position).childList.get(i).remark;
                    // If several children share the stored id, the last one found is the one
                    // pre-checked.
                    if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                        whichPosition[0] = i;
                        checkPosition = i;
                    }
                }
                new AlertDialog.Builder(mContext).setTitle("请选择").setSingleChoiceItems(items, checkPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichs) {
                        whichPosition[0] = whichs;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        // An empty childList makes childList.get(0) throw when OK is pressed. The
                        // catch turns that into the "no options" toast and leaves the row
                        // unchanged.
                        try {
                            CustomAttrs customAttrs = mList.get(position);
                            customAttrs.inputStr = mList.get(position).childList.get(whichPosition[0]).remark;
                            customAttrs.choiseId = mList.get(position).childList.get(whichPosition[0]).id;
                            mList.set(position, customAttrs);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShortCenterToast(mContext, "暂无选项");
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
            }
            case 4: {//多选
                final String[] items = new String[mList.get(position).childList.size()];
                // These flags are the initial checked states the dialog shows, built from the ids
                // saved earlier.
                boolean[] zhida = new boolean[mList.get(position).childList.size()];
                // Holds indices of checked items in the order they were checked, and the saved
                // string follows that order, not display order. For example, if 0 and 2 are
                // pre-checked and the user then checks 1, the list is [0,2,1] and the ids are
                // saved as id0,id2,id1.
                final List<Integer> list = new ArrayList<>();
                for (int i = 0; i < mList.get(position).childList.size(); i++) {
                    items[i] = mList.get(position).childList.get(i).remark;
                    try {
                        // Ids are matched whole within the comma-joined list, so 1 does not match
                        // a stored 12. A null choiseIdStr matches nothing.
                        if (("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")) {
                            zhida[i] = true;
                            if (!list.contains(i))
                                list.add(i);
                        } else {
                            zhida[i] = false;
                            // The cast to Integer selects remove(Object), which drops the value i.
                            // remove(int) would drop the element at position i instead.
                            if (list.contains(i))
                                list.remove((Integer) i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                new AlertDialog.Builder(mContext).setTitle("请选择").setMultiChoiceItems(items, zhida, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isCheck) {
                        // Keeps the index list in step with each tap, so it always matches what is
                        // checked on screen when OK is pressed.
                        if (isCheck) {
                            if (!list.contains(which))
                                list.add(which);
                        } else {
                            // The cast again removes by value, so unchecking item 3 removes the
                            // number 3 rather than the fourth entry.
                            if (list.contains(which))
                                list.remove((Integer) which);
                        }
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ids are joined with an ASCII comma, which case 4 later splits on when
                        // pre-checking. Labels are joined with a full-width comma for display.
                        // When nothing is checked, both stay empty and the field is cleared.
                        String choiseStr = "";
                        String textStr = "";
                        for (int i = 0; i < list.size(); i++) {
                            CalendrCustomChildBean childBean = mList.get(position).childList.get(list.get(i));
                            if (TextUtils.isEmpty(choiseStr)) {
                                choiseStr = "" + childBean.id;
                                textStr = childBean.remark;
                            } else {
                                choiseStr += "," + childBean.id;
                                textStr += "，" + childBean.remark;
                            }
                        }
                        CustomAttrs customAttrs = mList.get(position);
                        customAttrs.inputStr = textStr;
                        customAttrs.choiseIdStr = choiseStr;
                        mList.set(position, customAttrs);
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
            }
            case 6: {//选择人员
                // Sends the current ids and names as a one-element sticky list. Because it is
                // sticky, CustomerPeopleActivity can read it after it starts and subscribes. This
                // branch does not write any result back to the row.
                List<CopyPeople> copyPeopleList = new ArrayList<>();
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.stringId =mList.get(position).choiseIdStr;
                copyPeople.name=mList.get(position).inputStr;
                copyPeopleList.add(copyPeople);
                EventBus.getDefault().postSticky(copyPeopleList);
				Intent chargeIntent = new Intent(mContext, CustomerPeopleActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
				// such as an application context.
				chargeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(chargeIntent);
                break;
            }
            case 8: {//日期
                // The picker always opens on the current date, not on a date already stored in
                // inputStr.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        CustomAttrs customAttrs = mList.get(position);
                        // DatePicker months are zero-based, hence the +1. Numbers are not
                        // zero-padded, so month 2 and day 7 become "-3-7" after the year.
                        customAttrs.inputStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                        mList.set(position, customAttrs);
                        mAdapter.notifyDataSetChanged();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DATE));
                // Blocking descendant focus keeps the picker's number fields from taking focus, so
                // values are changed by scrolling instead of typing.
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.show();
            }
            break;
        }
    }

    /**
     * Offers the caller's fixed args array. Unlike the childList paths, choiseId here stores the
     * index into args, not an id.
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final RecyclerView.Adapter mAdapter
            , final String[] args, String title, final int position, final Context mContext) {
        final int[] whichPosition = {0};
        int checkPosition = -1;
        // This matches only when choiseId is a valid index into args, so that option is shown
        // pre-checked.
        for (int i = 0; i < args.length; i++) {
            if (i == mList.get(position).choiseId) {
                whichPosition[0] = i;
                checkPosition = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title).setSingleChoiceItems(args, checkPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichs) {
                whichPosition[0] = whichs;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                try {
                    final CustomAttrs customAttrs = mList.get(position);
                    if (customAttrs.keyId == 24) {//选中第二项时隐藏其后两项，否则显示
                        CustomAttrs childChanged = mList.get(position + 1);
                        CustomAttrs childFields = mList.get(position + 2);
                        if (whichPosition[0] == 1) {
                            childChanged.isShow = 0;
                            childFields.isShow = 0;
                        } else {
                            childChanged.isShow = 1;
                            childFields.isShow = 1;
                        }
                        mList.set(position + 1, childChanged);
                        mList.set(position + 2, childFields);
                    } else if (customAttrs.keyId == 26) {//选中第二项时隐藏其后第一项、显示第二三项，否则相反
                        CustomAttrs childContract = mList.get(position + 1);
                        CustomAttrs childSubtotal = mList.get(position + 2);
                        CustomAttrs childTotal = mList.get(position + 3);
                        if (whichPosition[0] == 1) {
                            childContract.isShow = 0;
                            childSubtotal.isShow = 1;
                            childTotal.isShow = 1;
                        } else {
                            childContract.isShow = 1;
                            childSubtotal.isShow = 0;
                            childTotal.isShow = 0;
                        }
                        mList.set(position + 1, childContract);
                        mList.set(position + 2, childSubtotal);
                        mList.set(position + 3, childTotal);
                    } else if (customAttrs.keyId == 28) {//选中第二项时隐藏其后一项，否则显示
                        CustomAttrs childCompanyList = mList.get(position + 1);
                        if (whichPosition[0] == 1) {
                            childCompanyList.isShow = 0;
                        } else {
                            childCompanyList.isShow = 1;
                        }
                        mList.set(position + 1, childCompanyList);
                    }
                    // The visibility changes above happen before this save, and a single
                    // notifyDataSetChanged redraws both the changed rows and this row.
                    customAttrs.inputStr = args[whichPosition[0]];
                    customAttrs.choiseId = whichPosition[0];
                    mList.set(position, customAttrs);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Like the overload above, but saves ids[which] as choiseId, so ids must line up with args by
     * index. Pre-checking compares ids with choiseId.
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final RecyclerView.Adapter mAdapter
            , final String[] args, final Integer[] ids, String title, final int position, Context mContext) {
        // Returns without showing a dialog when position is past the end of the list.
        if (position >= mList.size())
            return;
        final int[] whichPosition = {0};
        int checkPosition = -1;
        for (int i = 0; i < args.length; i++) {
            // Null ids are skipped during pre-checking. ids must hold at least as many entries as
            // args, or this loop runs past its end.
            if (ids[i] != null && ids[i].intValue() == mList.get(position).choiseId) {
                whichPosition[0] = i;
                checkPosition = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title).setSingleChoiceItems(args, checkPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichs) {
                whichPosition[0] = whichs;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                CustomAttrs customAttrs = mList.get(position);
                customAttrs.inputStr = args[whichPosition[0]];
                // The chosen Integer is unboxed into the int field choiseId. This handler has no
                // try block, unlike the overload above.
                customAttrs.choiseId = ids[whichPosition[0]];
                mList.set(position, customAttrs);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();
    }

}
