/*
 * Handles taps on e-sign form rows held in a shared list of CustomAttrs. getDefineTypeIntent picks
 * the action by control type: a single-choice or multi-choice dialog over the row's childList, a
 * people-picker screen, or a date picker. The choiseSingleData overloads show single-choice
 * dialogs over labels the caller supplies. Except for the people picker, each action writes the
 * result into the list entry at position and then calls notifyDataSetChanged so the adapter
 * redraws. Selection state lives in small arrays or lists captured by the listeners, because the
 * clicks arrive after the method has returned.
 */
package com.mobile.cloudcubic.home.e_sign_treasure.utils;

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
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.e_sign_treasure.LaunchSignAdapter;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述	     电子签宝业务类
 */
public class ESignTreasureOperation {

    /**
     * 处理点击不同类型数据的操作
     *
     * @param type 控件类型1-单行文本;2-多行文本;3-单选;4-多选;5-读取数据;6-选人;7-地址;8-日期;9-数值
     */
    public static void getDefineTypeIntent(int type, final List<CustomAttrs> mList, final LaunchSignAdapter mAdapter, Context mContext, final int position) {
        // Types 1, 2, 7 and 9, and any other value, match no case and do nothing.
        switch (type) {
            case 3:
            case 5: {//单选
                // childList must be non-null, since its size is read at once; arrayStr mirrors its
                // remark labels index for index.
                final String[] arrayStr = new String[mList.get(position).childList.size()];
                final int[] choiseStr = new int[1];
                choiseStr[0] = -1;
                // id -1 means no row starts checked. choiseStr[0] stays -1 until a row is checked,
                // so OK with nothing chosen, or with an empty childList, leaves the row as it was.
                int id = -1;
                for (int i = 0; i < mList.get(position).childList.size(); i++) {
                    arrayStr[i] = mList.get(position).childList.get(i).remark;
                    // If several children share choiseId, the last one becomes the pre-checked
                    // row.
                    if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                        choiseStr[0] = i;
                        id = i;
                    }
                }
                new AlertDialog.Builder(mContext).setTitle("请选择").setSingleChoiceItems(arrayStr, id, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This only records the tapped index; the row changes only on OK, so
                        // Cancel leaves it as it was.
                        choiseStr[0] = which;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (choiseStr[0] == -1) {
                            return;
                        }
                        CustomAttrs mInfo = mList.get(position);//更新这一条数据
                        // Stores the child's label for display, its id in choiseId and its code as
                        // text in choiseIdStr, e.g. a child with id 7 and code 3 gives choiseId 7
                        // and choiseIdStr "3".
                        mInfo.inputStr = mList.get(position).childList.get(choiseStr[0]).remark;
                        mInfo.choiseId = mList.get(position).childList.get(choiseStr[0]).id;
                        mInfo.choiseIdStr = mList.get(position).childList.get(choiseStr[0]).code + "";
                        // mInfo is the object already held at position, so the edits are visible
                        // without this set, which just stores the same object again.
                        mList.set(position, mInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
            }
            case 4: {//多选 数组
                String[] arrayStr = new String[mList.get(position).childList.size()];
                // choiseStr gives the dialog its initial checked states; list holds the checked
                // indexes, first those pre-checked in child order, then any newly checked in tap
                // order.
                final boolean[] choiseStr = new boolean[mList.get(position).childList.size()];
                final ArrayList<Integer> list = new ArrayList<>();
                for (int i = 0; i < mList.get(position).childList.size(); i++) {
                    arrayStr[i] = mList.get(position).childList.get(i).remark;
                    try {
                        // Ids match whole comma-separated entries, so id 1 does not match "12". A
                        // null choiseIdStr matches nothing, and that child starts unchecked.
                        if(("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")) {
                            choiseStr[i] = true;
                            if(!list.contains(i)) {
                                list.add(i);
                            }
                        } else {
                            choiseStr[i] = false;
                            if(list.contains(i)) {
                                // The Integer cast makes remove drop the value i rather than the
                                // element at index i.
                                list.remove((Integer) i);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                new AlertDialog.Builder(mContext).setTitle("请选择").setMultiChoiceItems(arrayStr, choiseStr, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChoice) {
                        if (isChoice) {
                            if (!list.contains(which)) {
                                // A newly checked index is appended, so the saved ids and names
                                // follow the order of checking, not the child order.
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
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        String nameStr = "";
                        String idStr = "";
                        CalendrCustomChildBean childBean;
                        for (int i = 0; i < list.size(); i++) {
                            childBean = mList.get(position).childList.get(list.get(i));
                            // The first entry starts each string with no separator; later entries
                            // add an ASCII comma for ids and a full-width comma for names, e.g.
                            // ids 3 and 5 with labels A and B give "3,5" and "A，B".
                            if(TextUtils.isEmpty(idStr)) {
                                idStr = childBean.id + "";
                                nameStr = childBean.remark;
                            } else {
                                idStr += "," + childBean.id;
                                nameStr += "，" + childBean.remark;
                            }
                        }
                        // With nothing checked, both strings become empty and OK clears the row's
                        // earlier choice, unlike the single-choice dialog.
                        CustomAttrs mInfo = mList.get(position);
                        mInfo.inputStr = nameStr;
                        mInfo.choiseIdStr = idStr;
                        mList.set(position, mInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
            }
            case 6: {//选人
                ArrayList<CopyPeople> choicePeoplsList = new ArrayList<>();
                CopyPeople people = new CopyPeople();
                // The row's current selection is posted as a sticky EventBus event holding one
                // CopyPeople built from choiseIdStr and inputStr, so it stays on the bus for
                // subscribers that register later; nothing here writes the chosen people back to
                // the row.
                people.stringId = mList.get(position).choiseIdStr;
                people.name = mList.get(position).inputStr;
                choicePeoplsList.add(people);
                EventBus.getDefault().postSticky(choicePeoplsList);
                Intent mIntent = new Intent(mContext, CustomerPeopleActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mIntent);
                break;
            }
            case 8: {//日期
                // The picker always opens on today's date, not on the date already in the row.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        CustomAttrs mInfo = mList.get(position);//更新这一条数据
                        // Calendar months are 0-based, hence the +1, and nothing is zero-padded,
                        // so monthOfYear 0 with dayOfMonth 9 gives the year followed by ".1.9".
                        mInfo.inputStr = year + "." + (monthOfYear + 1) + "." + dayOfMonth;
                        mList.set(position, mInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the picker's number fields from taking focus, so
                // values change only by scrolling.
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.show();
                break;
            }
        }
    }

    /**
     * 单选选项
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final LaunchSignAdapter mAdapter, final String[] arrayStr, String title, final int position, final Context mContext) {
        // Here choiseId holds an index into arrayStr, not an id: the row at that index starts
        // checked, and OK stores the new index back.
        final int[] choiseStr = new int[1];
        choiseStr[0] = -1;
        int id = -1;
        for (int i = 0; i < arrayStr.length; i++) {
            if (i == mList.get(position).choiseId) {
                choiseStr[0] = i;
                id = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title).setSingleChoiceItems(arrayStr, id, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choiseStr[0] = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (choiseStr[0] == -1) {
                    return;
                }
                // Every get on the following rows runs before any isShow write, so if a following
                // row is missing the catch shows a toast and the whole list stays unchanged, this
                // row included.
                try {
                    CustomAttrs mInfo = mList.get(position);
                    // For keyIds 24, 26 and 28 the choice also sets isShow on the rows right after
                    // this one, so those rows must sit at position + 1 onward.
                    if(mInfo.keyId == 24) {
                        CustomAttrs tempInfo = mList.get(position + 1);
                        CustomAttrs tempInfo1 = mList.get(position + 2);
                        // Index 1 sets isShow 0 on the next two rows; any other index sets 1 on
                        // both.
                        if(choiseStr[0] == 1) {//控件显隐
                            tempInfo.isShow = 0;
                            tempInfo1.isShow = 0;
                        } else {
                            tempInfo.isShow = 1;
                            tempInfo1.isShow = 1;
                        }
                        mList.set(position + 1, tempInfo);
                        mList.set(position + 2, tempInfo1);
                    } else if(mInfo.keyId == 26) {
                        CustomAttrs tempInfo = mList.get(position + 1);
                        CustomAttrs tempInfo1 = mList.get(position + 2);
                        CustomAttrs tempInfo3 = mList.get(position + 3);
                        // Index 1 gives isShow 0 to the first following row and 1 to the two after
                        // it; any other index does the reverse, so the two groups never share a
                        // value.
                        if(choiseStr[0] == 1) {//控件显隐
                            tempInfo.isShow = 0;
                            tempInfo1.isShow = 1;
                            tempInfo3.isShow = 1;
                        } else {
                            tempInfo.isShow = 1;
                            tempInfo1.isShow = 0;
                            tempInfo3.isShow = 0;
                        }
                        mList.set(position + 1, tempInfo);
                        mList.set(position + 2, tempInfo1);
                        mList.set(position + 3, tempInfo3);
                    } else if(mInfo.keyId == 28) {
                        CustomAttrs tempInfo = mList.get(position + 1);
                        // Index 1 sets isShow 0 on the next row; any other index sets 1.
                        if(choiseStr[0] == 1) {//控件显隐
                            tempInfo.isShow = 0;
                        } else {
                            tempInfo.isShow = 1;
                        }
                        mList.set(position + 1, tempInfo);
                    }

                    mInfo.inputStr = arrayStr[choiseStr[0]];
                    mInfo.choiseId = choiseStr[0];//存储选择的下标
                    mList.set(position, mInfo);
                    // The isShow changes and this row's update are all made before this one
                    // refresh, so a single redraw shows them together.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 单选选项，存储选项对应的id
     */
    public static void choiseSingleData(final List<CustomAttrs> mList, final LaunchSignAdapter mAdapter, final String[] arrayStr, final Integer[] arrayIds, String title, final int position, Context mContext) {
        // arrayIds must run parallel to arrayStr. The dialog pre-checks the row whose id equals
        // choiseId, and OK stores arrayIds[index] into choiseId.
        final int[] choiseStr = new int[1];
        choiseStr[0] = -1;
        int id = -1;
        for (int i = 0; i < arrayStr.length; i++) {
            // A null id never matches, and if several ids equal choiseId the last one becomes the
            // pre-checked row.
            if (arrayIds[i] != null && arrayIds[i].intValue() == mList.get(position).choiseId) {
                choiseStr[0] = i;
                id = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title).setSingleChoiceItems(arrayStr, id, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choiseStr[0] = which;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (choiseStr[0] == -1) {
                    return;
                }
                CustomAttrs mInfo = mList.get(position);
                mInfo.inputStr = arrayStr[choiseStr[0]];
                // choiseId gets the id paired with the chosen label, e.g. labels {A, B} with ids
                // {10, 20}: choosing B stores inputStr "B" and choiseId 20.
                mInfo.choiseId = arrayIds[choiseStr[0]];
                mList.set(position, mInfo);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();
    }
}
