/*
 * Shows pick dialogs for one row of a list of CustomAttrs form fields displayed by a
 * WorkerAddAdapter, writes the chosen text and ids back into that row, and calls
 * notifyDataSetChanged so the list redraws. getDefineTypeIntent switches on a type code: 3 and 5
 * give a single choice from the row's childList, 4 a multi choice, 6 posts the current selection
 * as a sticky EventBus event and opens CustomerPeopleActivity, and 8 a date picker; other codes do
 * nothing. The two choiseSingleData overloads take labels from the caller and store either the
 * option index or an id from a parallel array. Some choices also rewrite or hide neighbouring
 * rows, so the order of mList matters.
 */
package com.mobile.cloudcubic.free.staff.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.adapter.WorkerAddAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps no fields; every method works on the list, adapter and Context given to it, and that
 * Context must be able to show dialogs.
 */
public class WorkerOperation {
    /**
     * 选项
     *
     * @param inetnType 自定义类型
     * @param position  当前索引
     * @param mList     集合
     */
    public static void getDefineTypeIntent(int inetnType, final List<CustomAttrs> mList, final WorkerAddAdapter mAdapter, Context mContext, final int position) {
        // Codes 3 and 5 take their options from the row's childList and preselect the child whose
        // id equals the row's choiseId.
        if (inetnType == 3 || inetnType == 5) {//单选 ，下拉
            String[] items = new String[mList.get(position).childList.size()];
            // An array so the listeners below can write to it; it starts at 0, so confirming with
            // nothing preselected and no tap picks the first child.
            int[] whichPosition = {0};
            // Stays -1, meaning no row checked, when no child id matches; with duplicate ids the
            // last match is used.
            int isDefault = -1;
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                items[i] = mList.get(position).childList.get(i).remark;
                if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                    whichPosition[0] = i;
                    isDefault = i;
                }
            }
            new AlertDialog.Builder(mContext).setTitle("请选择").setSingleChoiceItems(items, isDefault, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    whichPosition[0] = which;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CustomAttrs model = mList.get(position);
                    // Both the label and the child's id are saved, so the row displays the text
                    // and the next opening can preselect by id.
                    model.inputStr = mList.get(position).childList.get(whichPosition[0]).remark;
                    model.choiseId = mList.get(position).childList.get(whichPosition[0]).id;
                    mList.set(position, model);
                    // keyId 2006 rewrites the following row from the preceding row's text and the
                    // new choiseId through StaffContentProvider.dataNextMonth; rows must exist on
                    // both sides of this one.
                    if (model.keyId == 2006) {
                        CustomAttrs model1 = mList.get(position - 1);
                        CustomAttrs model2 = mList.get(position + 1);
                        model2.inputStr = StaffContentProvider.dataNextMonth(model1.inputStr, model.choiseId);
                        mList.set(position + 1, model2);
                    }
                    // A single notify redraws this row and the neighbour updated above.
                    mAdapter.notifyDataSetChanged();
                }
            }).setNegativeButton("取消", null).create().show();
        } else if (inetnType == 4) {//多选
            String[] items = new String[mList.get(position).childList.size()];
            boolean[] checkedItems = new boolean[mList.get(position).childList.size()];
            // Checked child indices in the order they were ticked; the saved id and name strings
            // follow this order.
            final List<Integer> list = new ArrayList<>();
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                items[i] = mList.get(position).childList.get(i).remark;
                // Example: choiseIdStr "7,15" is tested as ",7,15,"; child id 5 looks for ",5,"
                // and stays unchecked, while child id 15 finds ",15," and is checked. A null
                // choiseIdStr turns into ",null," and checks nothing.
                try {
                    // 按逗号分隔的完整id匹配
                    if (("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")) {
                        checkedItems[i] = true;
                        if (!list.contains(i))
                            list.add(i);
                    } else {
                        checkedItems[i] = false;
                        // Casting to Object removes the value i, not the element at index i; the
                        // tick listener below does the same.
                        if (list.contains(i))
                            list.remove((Object) i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            new AlertDialog.Builder(mContext).setTitle("请选择").setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Mirrors each tick into list; the row is only written when 确定 is pressed.
                    if (isChecked) {
                        if (!list.contains(which))
                            list.add(which);
                    } else {
                        if (list.contains(which))
                            list.remove((Object) which);
                    }
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Builds ids with an ASCII comma and names with a full-width comma: ticking
                    // ids 4 then 9 gives "4,9" and "label4，label9"; an empty selection clears both
                    // fields of the row.
                    String selectId = "", selectName = "";
                    CalendrCustomChildBean model;
                    for (int i = 0; i < list.size(); i++) {
                        model = mList.get(position).childList.get(list.get(i));
                        // The first entry is found by selectId still being empty, so no leading
                        // separator appears.
                        if (TextUtils.isEmpty(selectId)) {
                            selectId = model.id + "";
                            selectName = model.remark;
                        } else {
                            selectId = selectId + "," + model.id;
                            selectName = selectName + "，" + model.remark;
                        }
                    }
                    CustomAttrs modelc = mList.get(position);
                    modelc.inputStr = selectName;
                    modelc.choiseIdStr = selectId;
                    mList.set(position, modelc);
                    mAdapter.notifyDataSetChanged();
                }
            }).setNegativeButton("取消", null).create().show();
        } else if (inetnType == 6) {//人员选择
            // Passes the row's current ids and names as one CopyPeople in a sticky post, so
            // CustomerPeopleActivity can read it once started; mList is not changed here.
            List<CopyPeople> peopleList = new ArrayList<>();
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.stringId = mList.get(position).choiseIdStr;
            copyPeople.name = mList.get(position).inputStr;
            peopleList.add(copyPeople);
            EventBus.getDefault().postSticky(peopleList);
            Intent it = new Intent(mContext, CustomerPeopleActivity.class);
            // Lets the start succeed even when mContext is not an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        } else if (inetnType == 8) {//日期信息
            // Opens on the current date, not on the date already stored in the row.
            Calendar mCalendar = Calendar.getInstance();
            DatePickerDialog mDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    CustomAttrs model = mList.get(position);
                    // Months from DatePicker start at 0, hence +1; no zero padding is added, so
                    // month 2 and day 9 end in ".3.9".
                    model.inputStr = year + "." + (month + 1) + "." + dayOfMonth;
                    mList.set(position, model);
                    mAdapter.notifyDataSetChanged();
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            // Stops the picker's inner fields from taking focus, so the date is set by scrolling
            // rather than typing.
            mDateDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            mDateDialog.show();
        }
    }

    /**
     * 单选数据处理
     *
     * @param mList     集合
     * @param position  索引
     * @param mAdapter  适配器
     * @param items     选项内容
     * @param mTitle    标题
     * @param mContext  mContext
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final WorkerAddAdapter mAdapter, final String[] items, String mTitle, final int position, final Context mContext) {
        // choiseId is used as an index into items here: it is preselected only when it lies in
        // range, and with nothing preselected index 0 is applied if the user confirms without
        // tapping.
        final int[] whichPosition = {0};
        int isDefault = -1;
        for (int i = 0; i < items.length; i++) {
            if (i == mList.get(position).choiseId) {//默认选中选项
                whichPosition[0] = i;
                isDefault = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(mTitle).setSingleChoiceItems(items, isDefault, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                whichPosition[0] = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Exceptions, such as too few rows after this one, end in a toast; the neighbour
                // rows are handled first, so on failure the row's own value is not written.
                try {
                    CustomAttrs itemModel = mList.get(position);
                    // keyId 24: index 1 hides the next two rows; any other choice shows them.
                    if (itemModel.keyId == 24) {
                        CustomAttrs initialModel = mList.get(position + 1);
                        CustomAttrs lengthModel = mList.get(position + 2);
                        if (whichPosition[0] == 1) {
                            initialModel.isShow = 0;
                            lengthModel.isShow = 0;
                        } else {
                            initialModel.isShow = 1;
                            lengthModel.isShow = 1;
                        }
                        mList.set(position + 1, initialModel);
                        mList.set(position + 2, lengthModel);
                    } else if (itemModel.keyId == 26) {
                        CustomAttrs lowerModel = mList.get(position + 1);
                        CustomAttrs upperModel = mList.get(position + 2);
                        CustomAttrs resultModel = mList.get(position + 3);
                        if (whichPosition[0] == 1) {
                            lowerModel.isShow = 0;
                            upperModel.isShow = 1;
                            resultModel.isShow = 1;
                        } else {
                            lowerModel.isShow = 1;
                            upperModel.isShow = 0;
                            resultModel.isShow = 0;
                        }
                        mList.set(position + 1, lowerModel);
                        mList.set(position + 2, upperModel);
                        mList.set(position + 3, resultModel);
                    } else if (itemModel.keyId == 28) {
                        CustomAttrs intervalModel = mList.get(position + 1);
                        if (whichPosition[0] == 1) {
                            intervalModel.isShow = 0;
                        } else {
                            intervalModel.isShow = 1;
                        }
                        mList.set(position + 1, intervalModel);
                    }
                    itemModel.inputStr = items[whichPosition[0]];
                    // The stored value is the index, matched by the preselect loop next time.
                    itemModel.choiseId = whichPosition[0];
                    mList.set(position, itemModel);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                    e.printStackTrace();
                }


            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 单选数据处理
     *
     * @param mList     集合
     * @param position  索引
     * @param mAdapter  适配器
     * @param items     选项内容
     * @param remarks   选项id
     * @param mTitle    标题
     * @param mContext  mContext
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final WorkerAddAdapter mAdapter, final String[] items, final Integer[] remarks, String mTitle, final int position, Context mContext) {
        // remarks is parallel to items and holds the ids; the option whose id equals choiseId
        // starts checked, and confirming stores that id instead of the index. remarks needs at
        // least items.length entries.
        final int[] whichPosition = {0};
        int isDefault = -1;
        for (int i = 0; i < items.length; i++) {
            // Null ids are skipped and so never preselected.
            if (remarks[i] != null && remarks[i].equals(mList.get(position).choiseId)) {//默认选中选项
                whichPosition[0] = i;
                isDefault = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(mTitle).setSingleChoiceItems(items, isDefault, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                whichPosition[0] = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CustomAttrs model = mList.get(position);
                model.inputStr = items[whichPosition[0]];
                model.choiseId = remarks[whichPosition[0]];
                mList.set(position, model);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();
    }
}
