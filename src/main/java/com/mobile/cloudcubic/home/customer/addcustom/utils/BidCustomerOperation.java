/*
 * Static helpers that open a picker for one row of a list of BidCustomAttrs, write the picked
 * value back into that row and refresh the adapter. getDefineTypeIntent chooses the picker from a
 * numeric field type: a single-choice or multi-choice dialog over the row's childList, a people
 * screen fed by a sticky EventBus post, or a date dialog. The two choiseSingleData overloads pick
 * from a caller-given string array. The first stores the index and, for some keyId values, toggles
 * isShow on the rows that follow; the second stores an id from a parallel array. Results come back
 * only by changing the list in place; cancelling leaves the list untouched.
 */
package com.mobile.cloudcubic.home.customer.addcustom.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.customer.bid.adapter.BidDefinedAddAdapter;
import com.mobile.cloudcubic.home.customer.bid.entity.BidCustomAttrs;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BidCustomerOperation {

    /*自定义*/
    public static void getDefineTypeIntent(int type, List<BidCustomAttrs> mList, BidDefinedAddAdapter mAdapter, final Context mContext, final int position){
        // Types 3, 5 and 13 share one single-choice dialog listing the child remarks, with the
        // child whose id equals choiseId preselected.
        if (type == 3 || type == 5 || type == 13) {//单选
            final String[] ss = new String[mList.get(position).childList.size()];
            // A one-element array lets the anonymous listener write the choice. It starts at 0, so
            // confirming without tapping picks the first child even when nothing was preselected.
            final int[] whichPosition = {0};
            int oldPosition = -1;
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                ss[i] = mList.get(position).childList.get(i).remark;
                // When several children share the stored id, the last match is the one
                // preselected.
                if (mList.get(position).childList.get(i).id == mList.get(position).choiseId) {
                    whichPosition[0] = i;
                    oldPosition = i;
                }
            }
            // An oldPosition of -1 opens the dialog with no item checked.
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("请选择").setSingleChoiceItems(ss, oldPosition, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int witch) {
                    whichPosition[0] = witch;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    BidCustomAttrs attrs = mList.get(position);
                    // The row keeps both the shown text and the child id; for example, confirming
                    // a child with remark "X" and id 7 stores inputStr "X" and choiseId 7.
                    attrs.inputStr = mList.get(position).childList.get(whichPosition[0]).remark;
                    attrs.choiseId = mList.get(position).childList.get(whichPosition[0]).id;
                    mList.set(position, attrs);
                    mAdapter.notifyDataSetChanged();
                }
            }).setNegativeButton("取消", null).create();
            alertDialog.show();
        }
        // The type checks are separate ifs, but the codes are distinct, so at most one branch runs
        // per call.
        if (type == 4) {//多选
            final String[] ss = new String[mList.get(position).childList.size()];
            final boolean[] zs = new boolean[mList.get(position).childList.size()];
            // Holds checked child indices in the order they were checked: initial ones in child
            // order, then newly checked ones appended. This order decides the order of the saved
            // ids and names.
            final List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < mList.get(position).childList.size(); i++) {
                ss[i] = mList.get(position).childList.get(i).remark;
                // Ids match whole comma-separated entries; a null choiseIdStr leaves the item unchecked.
                try{
                    if (("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")) {
                        zs[i] = true;
                        if (!list.contains(i))list.add(i);
                    }else{
                        zs[i] = false;
                        // The cast makes remove work by value; remove(i) with an int would drop
                        // the entry at index i instead.
                        if (list.contains(i))list.remove((Integer) i);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("请选择").setMultiChoiceItems(ss, zs, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                    if (b) {
                        // Tracks each tick and untick live, so the confirm handler only needs this
                        // list and not the boolean array.
                        if (!list.contains(i)) list.add(i);
                    } else if (list.contains(i)) list.remove((Integer) i);
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int witch) {
                    dialog.dismiss();
                    String stringName = "";
                    String stringId = "";
                    for (int j = 0; j < list.size(); j++) {
                        CalendrCustomChildBean bean = mList.get(position).childList.get(list.get(j));
                        // The first entry starts both strings without a separator. Ids are joined
                        // by an ASCII comma and names by a full-width comma, so picking ids 7 then
                        // 9 with remarks A and B gives "7,9" and "A，B". If nothing is checked,
                        // both strings become empty.
                        if (TextUtils.isEmpty(stringId)){
                            stringId = bean.id + "";
                            stringName = bean.remark;
                        }else{
                            stringId += ","+bean.id;
                            stringName += "，" + bean.remark;
                        }
                    }
                    BidCustomAttrs attrs = mList.get(position);
                    attrs.inputStr = stringName;
                    attrs.choiseIdStr = stringId;
                    mList.set(position, attrs);
                    mAdapter.notifyDataSetChanged();
                }
            }).setNegativeButton("取消", null).create();
            alertDialog.show();
        }
        // Type 6 sends the current ids and names as a one-element list and opens the people
        // screen; this branch does not change mList or the adapter itself.
        if (type == 6) {//人员
            List<CopyPeople> urveMember = new ArrayList<>();
            CopyPeople people = new CopyPeople();
            people.stringId = mList.get(position).choiseIdStr;
            people.name = mList.get(position).inputStr;
            urveMember.add(people);
            // A sticky post is kept by EventBus, so a subscriber that registers later, such as the
            // activity started next, can still receive it.
            EventBus.getDefault().postSticky(urveMember);
            Intent intent = new Intent(mContext, CustomerPeopleActivity.class);
            // Android requires this flag when startActivity is called from a Context that is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        if (type == 8) {//日期
            // The dialog opens on today's date, not on the date already stored in inputStr.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            final DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    BidCustomAttrs attrs = mList.get(position);
                    // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so
                    // the third day of the first month is stored as year-1-3.
                    attrs.inputStr = i + "-" + (i1 + 1) + "-" + i2;
                    mList.set(position, attrs);
                    mAdapter.notifyDataSetChanged();
                }
            }, year, month, dayOfMonth);
            // Blocking focus for the picker's children keeps its number fields from taking focus
            // and opening the keyboard.
            datePickerDialog.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            datePickerDialog.show();
        }
    }

    //打开单选选项
    public static void choiseSingleData(final List<BidCustomAttrs> mList, final BidDefinedAddAdapter mAdapter, final String[] args, String title, final int position, final Context mContext) {
        // Defaults to index 0, so confirming without a tap selects args[0].
        final int[] whichPosition = {0};
        int oldPosition = -1;
        for (int i = 0; i < args.length; i++) {
            // Here choiseId is compared with the array index, so in this overload choiseId holds a
            // position in args rather than a child id.
            if (i == mList.get(position).choiseId) {
                whichPosition[0] = i;
                oldPosition = i;
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle(title).setSingleChoiceItems(args, oldPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int witch) {
                whichPosition[0] = witch;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                try {
                    BidCustomAttrs attrs = mList.get(position);
                    // keyId 24 controls the next two rows: choosing index 1 hides both, and any
                    // other index shows them. This relies on those rows sitting directly after
                    // this one in the list.
                    if (attrs.keyId == 24) {
                        // Each neighbour is fetched before any isShow change. If a neighbour index
                        // is past the end, the exception fires before anything changes, and the
                        // catch only shows a toast.
                        BidCustomAttrs attr = mList.get(position + 1);
                        BidCustomAttrs attr2 = mList.get(position + 2);
                        if (whichPosition[0] == 1) {
                            attr.isShow = 0;
                            attr2.isShow = 0;
                        } else {
                            attr.isShow = 1;
                            attr2.isShow = 1;
                        }
                        mList.set(position + 1, attr);
                        mList.set(position + 2, attr2);
                    } else if (attrs.keyId == 26) {
                        BidCustomAttrs attr = mList.get(position + 1);
                        BidCustomAttrs attr2 = mList.get(position + 2);
                        BidCustomAttrs attr3 = mList.get(position + 3);
                        // For keyId 26, index 1 hides the first following row and shows the next
                        // two; any other index does the reverse. This switches between two
                        // alternative sets of fields.
                        if (whichPosition[0] == 1) {
                            attr.isShow = 0;
                            attr2.isShow = 1;
                            attr3.isShow = 1;
                        } else {
                            attr.isShow = 1;
                            attr2.isShow = 0;
                            attr3.isShow = 0;
                        }
                        mList.set(position + 1, attr);
                        mList.set(position + 2, attr2);
                        mList.set(position + 3, attr3);
                    } else if (attrs.keyId == 28) {
                        BidCustomAttrs attr = mList.get(position + 1);
                        if (whichPosition[0] == 1) {
                            attr.isShow = 0;
                        } else {
                            attr.isShow = 1;
                        }
                        mList.set(position + 1, attr);
                    }
                    // Stores the chosen label and its index. A caller reopening the dialog gets
                    // the same item preselected through the index match above.
                    attrs.inputStr = args[whichPosition[0]];
                    attrs.choiseId = whichPosition[0];
                    mList.set(position, attrs);
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    ToastUtils.showShortCenterToast(mContext,"选项出错，请重新打开尝试");
                    e.printStackTrace();
                }
            }
        }).setNegativeButton("取消", null).create();
        alertDialog.show();
    }

    //打开单选选项
    public static void choiseSingleData(final List<BidCustomAttrs> mList, final BidDefinedAddAdapter mAdapter, final String[] args, final Integer[] cints, String title, final int position, Context mContext) {
        // Unlike the first overload, an out-of-range position returns without showing any dialog.
        if (position >= mList.size()) return;
        final int[] whichPosition = {0};
        int oldPosition = -1;
        for (int i = 0; i < args.length; i++) {
            // cints runs parallel to args and must be at least as long. A null entry never
            // matches, so it is never preselected.
            if (cints[i] != null && cints[i].intValue() == mList.get(position).choiseId) {
                whichPosition[0] = i;
                oldPosition = i;
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle(title).setSingleChoiceItems(args, oldPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int witch) {
                whichPosition[0] = witch;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                BidCustomAttrs attrs = mList.get(position);
                attrs.inputStr = args[whichPosition[0]];
                // Stores the id from cints at the chosen index. For example, args {"A","B"} with
                // cints {10,20}, picking B, gives inputStr "B" and choiseId 20.
                attrs.choiseId = cints[whichPosition[0]];
                mList.set(position, attrs);
                mAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).create();
        alertDialog.show();
    }
}
