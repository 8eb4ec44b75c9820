/*
 * Static helpers that open Android dialogs to edit one entry of a list of BidCustomAttrs shown
 * through a BidProjectDefinedAddAdapter. Each confirm handler reads the entry at the given
 * position when the user confirms, writes the chosen text into inputStr and the chosen id or index
 * into choiseId or choiseIdStr, and writes the entry back with set. Some handlers also change
 * isShow or isNoEdit on the entries next to it, then call notifyDataSetChanged so the list
 * redraws. The list is shared mutable state, so position must still point at the same entry when
 * the dialog is confirmed. Person selection does not edit the list here: it posts a sticky
 * EventBus event and starts CustomerPeopleActivity.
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
import com.mobile.cloudcubic.home.customer.bid.adapter.BidProjectDefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:商机
 */
public class BidProjectOperation {
    /**
     * 方法说明:自定义数据操作方法
     */
    public static void getDefineTypeIntent(final int type, final List<BidCustomAttrs> mList,
                                           final BidProjectDefinedAddAdapter mAdapter, final Context mContext, final int position) {
        // The type code picks the editor: 3 and 5 give a single-choice dialog over childList, 4
        // gives a multi-choice dialog, 8 gives a date picker and 6 gives the person picker; any
        // other value does nothing.
        switch (type) {
            case 3://单选
            case 5:
                final String[] list_items = new String[mList.get(position).childList.size()];
                // A one-element array lets the anonymous listeners update the choice while the
                // variable stays final. It starts at 0, so confirming without tapping an item
                // picks the first child.
                final int[] select_index = new int[1];
                select_index[0] = 0;
                // -1 tells setSingleChoiceItems to check nothing when no child id equals choiseId.
                // Example: child ids 7, 9 and 12 with choiseId 9 give a default index of 1.
                int defaultCheckedIndex = -1;
                for (int i = 0; i < mList.get(position).childList.size(); i++) {
                    list_items[i] = mList.get(position).childList.get(i).remark;
                    // If several children share the stored id, the last match wins because the
                    // loop does not stop.
                    if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                        select_index[0] = i;
                        defaultCheckedIndex = i;
                    }
                }
                new AlertDialog.Builder(mContext).setTitle("请选择")
                        .setSingleChoiceItems(list_items, defaultCheckedIndex, new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        select_index[0] = which;
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BidCustomAttrs customAttrs = mList.get(position);
                        // The child list is read again at confirm time, so the text and the id
                        // both come from the child at the tapped index.
                        customAttrs.inputStr = mList.get(position).childList.get(select_index[0]).remark;
                        customAttrs.choiseId = mList.get(position).childList.get(select_index[0]).id;

                        // keyId 32 controls whether the previous item can be edited
                        try {
                            // With keyId 32, choosing id 3 clears the previous entry's text and
                            // sets isNoEdit to 1, and any other choice sets isNoEdit back to 0 but
                            // keeps its text. At position 0, get(-1) throws. The catch only logs
                            // it, and the choice below is still saved.
                            if (customAttrs.keyId == 32 && customAttrs.choiseId == 3) {
                                BidCustomAttrs customAttrs2 = mList.get(position - 1);
                                customAttrs2.inputStr = "";
                                customAttrs2.isNoEdit = 1;
                                mList.set(position - 1, customAttrs2);
                            } else if (customAttrs.keyId == 32) {
                                BidCustomAttrs customAttrs2 = mList.get(position - 1);
                                customAttrs2.isNoEdit = 0;
                                mList.set(position - 1, customAttrs2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The same object is written back, and notifyDataSetChanged makes the
                        // adapter rebind every row, including a changed neighbour.
                        mList.set(position, customAttrs);
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).create().show();
                break;


            case 4://多选
                String[] listItems = new String[mList.get(position).childList.size()];
                boolean[] checkedItems = new boolean[mList.get(position).childList.size()];
                // Holds the indices of the checked children. Preselected indices go in child
                // order, and later taps append, so this order decides the order of the saved ids.
                final List<Integer> list = new ArrayList<>();
                for (int i = 0; i < mList.get(position).childList.size(); i++) {
                    listItems[i] = mList.get(position).childList.get(i).remark;

                    // Ids match whole comma-separated entries. A null choiseIdStr matches nothing,
                    // which leaves that item unchecked.
                    try {
                        // Example: choiseIdStr "3,12" becomes ",3,12,", so child id 12 matches
                        // ",12," while child id 1 does not, even though "1" occurs inside "12".
                        if (("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")) {
                            checkedItems[i] = true;
                            if (!list.contains(i)) {
                                list.add(i);
                            }
                        } else {
                            checkedItems[i] = false;
                            if (list.contains(i)) {
                                // The cast to Integer makes Java call remove(Object), which drops
                                // the value, rather than remove(int), which would drop the element
                                // at that index.
                                list.remove((Integer) i);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder listDialog = new AlertDialog.Builder(mContext);
                listDialog.setTitle("请选择")
                        .setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                if (isChecked) {
                                    if (!list.contains(which)) {
                                        list.add(which);
                                    }
                                } else {
                                    if (list.contains(which)) {
                                        // Same cast as above: remove the index value, not the
                                        // element at that position.
                                        list.remove((Integer) which);
                                    }
                                }

                            }
                        })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Ids are joined with an ASCII comma and labels with a
                                        // full-width comma. Example: checking index 2 (id 12) and
                                        // then index 0 (id 3) stores "12,3". Confirming with
                                        // nothing checked stores empty strings in both fields.
                                        String inputStr = "";
                                        String idStr = "";
                                        for (int i = 0; i < list.size(); i++) {
                                            CalendrCustomChildBean childBean = mList.get(position).childList.get(list.get(i));
                                            if (TextUtils.isEmpty(idStr)) {
                                                idStr += "" + childBean.id;
                                                inputStr += childBean.remark;
                                            } else {
                                                idStr += "," + childBean.id;
                                                inputStr += "，" + childBean.remark;
                                            }
                                        }

                                        BidCustomAttrs customAttrs = mList.get(position);
                                        customAttrs.inputStr = inputStr;
                                        customAttrs.choiseIdStr = idStr;

                                        mList.set(position, customAttrs);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                })
                        .setNegativeButton("取消", null).create().show();
                break;
            case 8://时间
                // The picker opens on the current date, not on the date already held in inputStr.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(mContext, R.style.DatePickerDialog,
                        (dataPicker, year, month, dayOfMonth) -> {
                            BidCustomAttrs customAttrs = mList.get(position);
                            // DatePicker months are zero-based, so one is added, and there is no
                            // zero padding. Example: year y, month 2, day 5 gives "y-3-5".
                            customAttrs.inputStr = year + "-" + (month + 1) + "-" + dayOfMonth;

                            mList.set(position, customAttrs);
                            mAdapter.notifyDataSetChanged();
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get
                        (Calendar.DAY_OF_MONTH));

                // Blocking focus on the picker's child views stops its number fields from taking
                // focus, so the value is changed by scrolling rather than by typing on a keyboard.
                datePicker.getDatePicker().setDescendantFocusability(DatePicker
                        .FOCUS_BLOCK_DESCENDANTS);
                datePicker.show();
                break;
            case 6://人员选择
                // The current selection goes out as a single CopyPeople holding the
                // comma-separated id string and the name text. postSticky keeps the event
                // available for the activity to pick up after it starts. This branch does not
                // change mList or notify the adapter.
                List<CopyPeople> copyPeopleList = new ArrayList<>();
                CopyPeople people = new CopyPeople();
                people.stringId = mList.get(position).choiseIdStr;
                people.name = mList.get(position).inputStr;
                copyPeopleList.add(people);

                EventBus.getDefault().postSticky(copyPeopleList);
                Intent intent = new Intent(mContext, CustomerPeopleActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * In this overload choiseId holds an index into args, not an id. Example: three labels and
     * choiseId 2 preselect the third label. Confirming stores that index back.
     */
    public static void choiseSingleData(final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter, final String[] args, String title, final int position, final Context mContext) {
        final int[] select_index = new int[1];
        select_index[0] = 0;
        int defaultCheckedIndex = -1;
        for (int i = 0; i < args.length; i++) {
            if (i == mList.get(position).choiseId) {
                select_index[0] = i;
                defaultCheckedIndex = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(args, defaultCheckedIndex, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                select_index[0] = which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    BidCustomAttrs customAttrs = mList.get(position);
                    // Hides or shows the entries after this one, which must come right after it.
                    // keyId 24 with index 1 hides the next two entries. keyId 26 with index 1
                    // hides the next entry and shows the two after it, and any other index
                    // reverses that. keyId 28 with index 1 hides the next entry. All the get calls
                    // come before any change, so an index past the end throws first, leaves the
                    // list unchanged and shows the toast.
                    if (customAttrs.keyId == 24) {
                        BidCustomAttrs customAttrs2 = mList.get(position + 1);
                        BidCustomAttrs customAttrs3 = mList.get(position + 2);
                        if (select_index[0] == 1) {
                            customAttrs2.isShow = 0;
                            customAttrs3.isShow = 0;
                        } else {
                            customAttrs2.isShow = 1;
                            customAttrs3.isShow = 1;
                        }
                        mList.set(position + 1, customAttrs2);
                        mList.set(position + 2, customAttrs3);
                    } else if (customAttrs.keyId == 26) {
                        BidCustomAttrs customAttrs2 = mList.get(position + 1);
                        BidCustomAttrs customAttrs3 = mList.get(position + 2);
                        BidCustomAttrs customAttrs4 = mList.get(position + 3);
                        if (select_index[0] == 1) {
                            customAttrs2.isShow = 0;

                            customAttrs3.isShow = 1;
                            customAttrs4.isShow = 1;
                        } else {
                            customAttrs2.isShow = 1;

                            customAttrs3.isShow = 0;
                            customAttrs4.isShow = 0;
                        }
                        mList.set(position + 1, customAttrs2);
                        mList.set(position + 2, customAttrs3);
                        mList.set(position + 3, customAttrs4);
                    } else if (customAttrs.keyId == 28) {
                        BidCustomAttrs customAttrs2 = mList.get(position + 1);
                        if (select_index[0] == 1) {
                            customAttrs2.isShow = 0;
                        } else {
                            customAttrs2.isShow = 1;
                        }
                        mList.set(position + 1, customAttrs2);
                    }
                    // The label and its index are saved only after the dependent rows are updated.
                    // An exception above skips them.
                    customAttrs.inputStr = args[select_index[0]];
                    customAttrs.choiseId = select_index[0];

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
     * Overload whose ids array runs parallel to args. It stores the chosen id rather than the
     * index, in both choiseId and its text form choiseIdStr. Only the upper bound of position is
     * checked, and ids is read at every index of args, so it must be at least as long.
     */
    public static void choiseSingleData(final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter,
                                 final String[] args, final Integer[] ids, String title, final int position, Context mContext) {
        if (position >= mList.size()) {
            return;
        }
        final int[] select_index = new int[1];
        select_index[0] = 0;
        int defaultCheckedIndex = -1;
        for (int i = 0; i < args.length; i++) {
            // Preselection compares the stored choiseId with ids.
            if (ids[i] != null && ids[i].intValue() == mList.get(position).choiseId) {
                // Null ids are skipped when preselecting, so a null id is never checked by
                // default.
                select_index[0] = i;
                defaultCheckedIndex = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(args, defaultCheckedIndex, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                select_index[0] = which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BidCustomAttrs customAttrs = mList.get(position);
                customAttrs.inputStr = args[select_index[0]];
                customAttrs.choiseId = ids[select_index[0]];
                // The text form mirrors the numeric id. Example: id 15 gives choiseId 15 and
                // choiseIdStr "15".
                customAttrs.choiseIdStr = "" + ids[select_index[0]];

                mList.set(position, customAttrs);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Same as the overload above, plus a flag. When isShow is 1, the entry after this one is shown
     * only if the chosen id is 2 and hidden otherwise.
     */
    public static void choiseSingleData(final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter,
                                 final String[] args, final Integer[] ids, String title, final int position, Context mContext, final int isShow) {
        if (position >= mList.size()) {
            return;
        }
        final int[] select_index = new int[1];
        select_index[0] = 0;
        int defaultCheckedIndex = -1;
        for (int i = 0; i < args.length; i++) {
            if (ids[i] != null && ids[i].intValue() == mList.get(position).choiseId) {
                select_index[0] = i;
                defaultCheckedIndex = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(args, defaultCheckedIndex, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                select_index[0] = which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BidCustomAttrs customAttrs = mList.get(position);
                customAttrs.inputStr = args[select_index[0]];
                customAttrs.choiseId = ids[select_index[0]];
                customAttrs.choiseIdStr = "" + ids[select_index[0]];

                mList.set(position, customAttrs);

                // When the flag is 1, position + 1 must exist. This handler has no catch, so the
                // next entry must be present.
                if (isShow == 1) {
                    BidCustomAttrs customAttrs2 = mList.get(position + 1);
                    // Comparing with the int literal unboxes the Integer, so this compares values,
                    // not references.
                    if (ids[select_index[0]] == 2) {
                        customAttrs2.isShow = 1;
                    } else {
                        customAttrs2.isShow = 0;
                    }
                    mList.set(position + 1, customAttrs2);
                }

                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Overload with string ids. Preselection compares the decimal text of choiseId with each id.
     * Example: choiseId 4 matches "4" but not "04".
     */
    public static void choiseSingleData(final List<BidCustomAttrs> mList, final BidProjectDefinedAddAdapter mAdapter,
                                 final String[] args, final String[] ids, String title, final int position, Context mContext) {
        if (position >= mList.size()) {
            return;
        }
        final int[] select_index = new int[1];
        select_index[0] = 0;
        int defaultCheckedIndex = -1;
        for (int i = 0; i < args.length; i++) {
            if ((mList.get(position).choiseId + "").equals(ids[i])) {
                select_index[0] = i;
                defaultCheckedIndex = i;
            }
        }
        new AlertDialog.Builder(mContext).setTitle(title)
                .setSingleChoiceItems(args, defaultCheckedIndex, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                select_index[0] = which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BidCustomAttrs customAttrs = mList.get(position);
                // The label is saved before parsing, so it is kept even when the id fails to
                // parse.
                customAttrs.inputStr = args[select_index[0]];
                try {
                    // If the id is not an integer, the catch leaves choiseId and choiseIdStr as
                    // they were. Example: "04" parses to 4, while choiseIdStr keeps the text "04".
                    customAttrs.choiseId = Integer.parseInt(ids[select_index[0]]);
                    customAttrs.choiseIdStr = "" + ids[select_index[0]];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The entry is written back and the adapter is notified whether or not the parse
                // succeeded.
                mList.set(position, customAttrs);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create().show();
    }
}
