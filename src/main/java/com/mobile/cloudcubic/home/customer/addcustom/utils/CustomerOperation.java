/*
 * Shows the pick dialogs for custom customer fields and writes the result back into one
 * CustomAttrs row of the shared list. Every method edits the row at `position` in place, stores it
 * back with `set`, and then asks the adapter to redraw. Dialog callbacks run later, after the
 * method has returned, so they rely on the captured list, adapter and position still matching. The
 * first method picks a dialog by the field's type code: a single or multiple choice over the row's
 * child options, a date picker, or a hand-off to a people picker. The two `choiseSingleData`
 * overloads pick from caller-supplied labels, one by index and one by a parallel id array.
 */
package com.mobile.cloudcubic.home.customer.addcustom.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.DefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Has no state of its own; each call builds its own dialog and selection holders.
 */
public class CustomerOperation {

    //根据type输出不同的dialog
    public static void getDefineTypeIntent(int type, final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter, Context mContext, final int position) {
        // Type codes 3 and 5 share the single-choice path, 4 is multi-choice, 8 is a date and 6 is
        // people; any other type returns without doing anything.
        if (type == 3 || type == 5) {
            /**
             * 单选
             */
            if (mList.get(position).childList.size() == 0) {
                // With no child options there is nothing to list, so only a toast is shown and the
                // row is left unchanged.
                ToastUtils.showShortCenterToast(mContext, "暂无选项");
                return;
            }
            // 设置默认选中的选项
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final String[] cities = new String[mList.get(position).childList.size()];
            int default_ = -1;
            // A one-element array lets the anonymous listener update the pick. It starts at 0, so
            // confirming with nothing preselected or clicked stores the first option.
            final int[] whichPosition = {0};
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                cities[i] = mList.get(position).childList.get(i).remark;
                // The option whose id equals the saved choiseId is preselected; if several match,
                // the last one wins.
                if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                    whichPosition[0] = i;
                    default_ = i;
                }
            }
            builder.setTitle("请选择")
                    .setSingleChoiceItems(cities, default_, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // A click only records the index; nothing is written until confirm, so
                            // cancel leaves the row unchanged.
                            whichPosition[0] = i;
                        }
                    })
                    // 设置正面按钮
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomAttrs customAttrs = mList.get(position);
                            // The label shown in the row and the id kept for saving both come from
                            // the same child option.
                            customAttrs.inputStr = mList.get(position).childList.get(whichPosition[0]).remark;
                            customAttrs.choiseId = mList.get(position).childList.get(whichPosition[0]).id;
                            mList.set(position, customAttrs);
                            // Only this row changed, so only its item is redrawn.
                            mAdapter.notifyItemChanged(position);
                        }
                    })
                    // 设置反面按钮
                    .setNegativeButton("取消", null).create().show();

        } else if (type == 4) {
            /**
             * 多选
             */
            final String[] cities = new String[mList.get(position).childList.size()];
            // `selected` gives the initial ticks, and `list` holds the ticked indexes whose order
            // becomes the order of the saved ids.
            boolean[] selected = new boolean[mList.get(position).childList.size()];//创建一开始选中的项
            final List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                cities[i] = mList.get(position).childList.get(i).remark;
                try {
                    // Each id must match a whole comma-separated entry of the stored id string, so
                    // id 1 does not count as selected when choiseIdStr is "12". A null choiseIdStr
                    // matches nothing, which leaves that item unchecked.
                    if (("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")) {
                        selected[i] = true;
                        // The contains checks keep each index in `list` at most once.
                        if (!list.contains(i)) {
                            list.add(i);
                        }
                    } else {
                        selected[i] = false;
                        if (list.contains(i)) {
                            list.remove((Integer) i);
                        }
                    }
                } catch (Exception e) {
                    // If building a match fails, the item keeps its default unchecked state and
                    // the loop goes on.
                    e.printStackTrace();
                }
            }
            new AlertDialog.Builder(mContext).setTitle("请选择").setMultiChoiceItems(cities, selected,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        /* which表示点击的那个子项，isChecked表示是否被选中 */
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Ticks are appended in click order, so with child ids 10, 20, 30, a
                            // starting choice of 10,30 and a new tick on 20, the result is
                            // "10,30,20".
                            if (isChecked) {
                                if (!list.contains(which)) {
                                    list.add(which);
                                }
                            } else {
                                if (list.contains(which)) {
                                    list.remove((Integer) which);
                                }
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // If nothing is ticked, both strings stay empty and the row's previous choice
                    // is cleared.
                    String remarks = "";
                    String ids = "";
                    for (int i = 0; i < list.size(); i++) {
                        CalendrCustomChildBean calendrCustomChildBean = mList.get(position).childList.get(list.get(i));
                        // The first entry goes in without a separator; ids are joined with an
                        // ASCII comma, which the preselection above parses, while labels use the
                        // full-width comma.
                        if (TextUtils.isEmpty(ids)) {
                            ids = calendrCustomChildBean.id + "";
                            remarks = calendrCustomChildBean.remark;
                        } else {
                            ids += "," + calendrCustomChildBean.id;
                            remarks += "，" + calendrCustomChildBean.remark;
                        }
                    }
                    CustomAttrs customAttrs = mList.get(position);
                    customAttrs.inputStr = remarks;
                    customAttrs.choiseIdStr = ids;
                    mList.set(position, customAttrs);
                    mAdapter.notifyItemChanged(position);
                }
            }).setNegativeButton("取消", null).create().show();
        } else if (type == 8) {
            //日期选择
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog mDatePicker = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    CustomAttrs customAttrs = mList.get(position);
                    // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so
                    // month index 0 and day 7 end in "-1-7".
                    customAttrs.inputStr = i + "-" + (i1 + 1) + "-" + i2;
                    mList.set(position, customAttrs);
                    mAdapter.notifyItemChanged(position);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Blocking descendant focus keeps the picker's inner fields from taking focus, so
            // values are changed by scrolling rather than typing.
            mDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            mDatePicker.show();
        } else if (type == 6) {
            //选择人员
            List<CopyPeople> list = new ArrayList<CopyPeople>();
            // The current ids and names are handed over as a single CopyPeople, so the picker can
            // start from the existing choice.
            CopyPeople copyPeople = new CopyPeople();

            copyPeople.stringId = mList.get(position).choiseIdStr;
            copyPeople.name = mList.get(position).inputStr;
            list.add(copyPeople);
            // A sticky post stays in EventBus, so the activity can still receive it when it
            // subscribes after starting.
            EventBus.getDefault().postSticky(list);
            Intent intent = new Intent(mContext, CustomerPeopleActivity.class);
            // NEW_TASK lets the activity start even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    //单选框
    public static void choiseSingleData(final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter, final String[] args, String title, final int position, final Context mContext) {
        // In this overload, choiseId holds a position in the labels rather than an option id.
        final String[] cities = args;

        // 设置默认选中的选项
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final int[] whichPosition = {0};

        int default_ = -1;
        for (int i = 0; i < cities.length; i++) {
            // The label whose index equals the saved choiseId is preselected.
            if (i == mList.get(position).choiseId) {
                whichPosition[0] = i;
                default_ = i;
            }
        }
        builder.setTitle(title)
                .setSingleChoiceItems(cities, default_, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //“零售”固定记为第3项
                        if (cities[i].equals("零售")) {
                            // From here on, whichPosition is a code rather than the clicked index
                            // for that label.
                            whichPosition[0] = 3;
                        } else {
                            whichPosition[0] = i;
                        }
                    }
                })
                // 设置正面按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            CustomAttrs customAttrs = mList.get(position);
                            // Besides storing the pick, some fields change the isShow flag of
                            // other rows, matched by keyId.
                            if (customAttrs.keyId == 24) {
                                int index18 = -1;
                                int index19 = -1;
                                // Without a break, the last row with each keyId is the one
                                // changed.
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).keyId == 18) {
                                        index18 = i;
                                    } else if (mList.get(i).keyId == 19) {
                                        index19 = i;
                                    }
                                }
                                // Only picks 1 and 2 change rows 18 and 19; any other pick leaves
                                // them as they are.
                                if (whichPosition[0] == 1) {
                                    if (index18 != -1) {
                                        CustomAttrs customAttrs1 = mList.get(index18);
                                        customAttrs1.isShow = 0;
                                        mList.set(index18, customAttrs1);
                                    }
                                    if (index19 != -1) {
                                        CustomAttrs customAttrs2 = mList.get(index19);
                                        customAttrs2.isShow = 0;
                                        mList.set(index19, customAttrs2);
                                    }
                                } else if (whichPosition[0] == 2) {
                                    if (index18 != -1) {
                                        CustomAttrs customAttrs1 = mList.get(index18);
                                        customAttrs1.isShow = 1;
                                        mList.set(index18, customAttrs1);
                                    }
                                    if (index19 != -1) {
                                        CustomAttrs customAttrs2 = mList.get(index19);
                                        customAttrs2.isShow = 1;
                                        mList.set(index19, customAttrs2);
                                    }
                                }
                            } else if (customAttrs.keyId == 26) {
                                int index133 = -1;
                                int index27 = -1;
                                int index28 = -1;
                                // The rows for keyIds 133, 27 and 28 are found in one pass, again
                                // keeping the last match of each.
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).keyId == 133) {
                                        index133 = i;
                                    } else if (mList.get(i).keyId == 27) {
                                        index27 = i;
                                    } else if (mList.get(i).keyId == 28) {
                                        index28 = i;
                                    }
                                }
                                //选择第1项时隐藏133，显示27和28，反之相反
                                if (whichPosition[0] == 1) {
                                    if (index133 != -1) {
                                        CustomAttrs customAttrs1 = mList.get(index133);
                                        customAttrs1.isShow = 0;
                                        mList.set(index133, customAttrs1);
                                    }
                                    if (index27 != -1) {
                                        CustomAttrs customAttrs2 = mList.get(index27);
                                        customAttrs2.isShow = 1;
                                        mList.set(index27, customAttrs2);
                                    }
                                    if (index28 != -1) {
                                        CustomAttrs customAttrs2 = mList.get(index28);
                                        customAttrs2.isShow = 1;
                                        mList.set(index28, customAttrs2);
                                    }
                                } else {
                                    if (index133 != -1) {
                                        CustomAttrs customAttrs1 = mList.get(index133);
                                        customAttrs1.isShow = 1;
                                        mList.set(index133, customAttrs1);
                                    }
                                    if (index27 != -1) {
                                        CustomAttrs customAttrs2 = mList.get(index27);
                                        customAttrs2.isShow = 0;
                                        mList.set(index27, customAttrs2);
                                    }
                                    if (index28 != -1) {
                                        CustomAttrs customAttrs2 = mList.get(index28);
                                        customAttrs2.isShow = 0;
                                        mList.set(index28, customAttrs2);
                                    }
                                }
                            } else if (customAttrs.keyId == 28) {
                                int index135 = -1;
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).keyId == 135) {
                                        index135 = i;
                                        // Only the first row with keyId 135 is toggled.
                                        break;
                                    }
                                }
                                if (index135 != -1) {
                                    CustomAttrs customAttrs1 = mList.get(index135);
                                    if (whichPosition[0] == 1) {
                                        customAttrs1.isShow = 0;
                                    } else {
                                        customAttrs1.isShow = 1;

                                    }
                                    mList.set(index135, customAttrs1);
                                }
                            }
                            // For code 3, the label comes from index 2 when that entry is "零售",
                            // and otherwise from index 3. With labels {"A","B","零售"}, clicking
                            // index 2 gives code 3, and cities[2] is stored as the label.
                            if (whichPosition[0] == 3) {
                                //“零售”实际位于前一项
                                if (cities[whichPosition[0] - 1].equals("零售")) {
                                    customAttrs.inputStr = cities[whichPosition[0] - 1];
                                } else {
                                    customAttrs.inputStr = cities[whichPosition[0]];
                                }
                            } else {
                                customAttrs.inputStr = cities[whichPosition[0]];
                            }
                            // The code is stored, not the clicked index, so "零售" is saved as 3
                            // wherever it appears in the list.
                            customAttrs.choiseId = whichPosition[0];
                            mList.set(position, customAttrs);
                            // Other rows' isShow flags may have changed, so the whole list is
                            // redrawn rather than one item.
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                            e.printStackTrace();
                        }

                    }
                })
                // 设置反面按钮
                .setNegativeButton("取消", null).create().show();
    }


    //单选框
    public static void choiseSingleData(final List<CustomAttrs> mList, final DefinedAddAdapter mAdapter, final String[] args, final Integer[] ids, String title, final int position, Context mContext) {
        // A position past the end of the list returns before any dialog is built.
        if (position >= mList.size()) {
            return;
        }
        // 设置默认选中的选项
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final int[] whichPosition = {0};

        // Preselection compares ids with choiseId, as confirming stores ids[index].
        int default_ = -1;
        for (int i = 0; i < args.length; i++) {

            // Null ids are skipped, so they are never preselected.
            if (ids[i] != null && ids[i].intValue() == mList.get(position).choiseId) {
                whichPosition[0] = i;
                default_ = i;
            }
        }
        builder.setTitle(title)
                .setSingleChoiceItems(args, default_, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // As in the other dialogs, a click only records the index, and confirming
                        // without a click uses index 0.
                        whichPosition[0] = i;
                    }
                })
                // 设置正面按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomAttrs customAttrs = mList.get(position);
                        customAttrs.inputStr = args[whichPosition[0]];
                        // `args` and `ids` are parallel by index, so the label and the id stored
                        // come from the same slot.
                        customAttrs.choiseId = ids[whichPosition[0]];
                        mList.set(position, customAttrs);
                        mAdapter.notifyItemChanged(position);
                    }
                })
                // 设置反面按钮
                .setNegativeButton("取消", null).create().show();

    }
}
