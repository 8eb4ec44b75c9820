/*
 * Opens a picker for one row of a list of custom attributes and writes the user's choice back into
 * that row, then refreshes the adapter. getDefineTypeIntent branches on deFlag: a single-choice
 * dialog (3 or 5), a multi-choice dialog (4), a contact-picking activity seeded through a sticky
 * EventBus post (6), or a date picker (8); any other value does nothing. The two choiseSingleData
 * overloads show a single-choice dialog over labels the caller supplies. One stores the chosen
 * index and shows or hides the rows that follow for certain keyId values; the other stores the
 * matching entry of a parallel ids array. The dialogs change the shared mList in place by
 * position, so that position must still be a valid row when the user confirms.
 */
package com.mobile.cloudcubic.home.material.equipment.utils;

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
import com.mobile.cloudcubic.home.material.equipment.adapter.CreateInLibraryEquipmentAdapter;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description 设备库操作
 */
public class EquipmentOperation {

     /**
      * 自定义属性选择事件
      */
     public static void getDefineTypeIntent(final int deFlag, final List<CustomAttrs> mList, final CreateInLibraryEquipmentAdapter mAdapter, final Context mContext, final int position){
          // deFlag 3 and 5 use the same single-choice dialog. whichPosition is a one-element array
          // so the anonymous listeners can change it. It starts at -1, so confirming without
          // tapping anything saves nothing when nothing was preselected.
          if(deFlag==3||deFlag==5){//单选或年份
               String[] strings = new String[mList.get(position).childList.size()];
               final int[] whichPosition = {-1};
               int startPosition=-1;
               // Builds the labels from each child's remark and preselects the child whose id
               // equals the row's choiseId; if several children match, the last one wins.
               for (int i = 0; i < mList.get(position).childList.size(); i++) {
                    strings[i] = mList.get(position).childList.get(i).remark;
                    if(mList.get(position).childList.get(i).id==mList.get(position).choiseId){
                         whichPosition[0]=i;
                         startPosition=i;
                    }
               }
               // A startPosition of -1 opens the dialog with no item checked.
               new AlertDialog.Builder(mContext)
                   .setTitle("请选择")
                       .setSingleChoiceItems(strings, startPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                         whichPosition[0]=position;
                    }
               }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                         // This happens when the user confirms without tapping anything and no
                         // item was preselected, so the row is left unchanged.
                         if(whichPosition[0]<0){
                              return;
                         }
                         // The row object is changed in place and then stored again at the same
                         // index before the adapter redraws it.
                         CustomAttrs entity=mList.get(position);
                         entity.inputStr=mList.get(position).childList.get(whichPosition[0]).remark;
                         entity.choiseId=mList.get(position).childList.get(whichPosition[0]).id;
                         mList.set(position,entity);
                         mAdapter.notifyDataSetChanged();
                    }
               }).setNegativeButton("取消", null).create().show();
          }
          else if(deFlag==4){//多选
               String[] strings = new String[mList.get(position).childList.size()];
               boolean[] booleans = new boolean[mList.get(position).childList.size()];
               // Holds the indices of the checked children; confirming reads it in its stored
               // order, so items checked in the dialog come after the preselected ones.
               final List<Integer> list=new ArrayList<>();
               for(int i = 0; i<mList.get(position).childList.size(); i++){
                    strings[i] = mList.get(position).childList.get(i).remark;
                    // The label is set before the try. Ids match whole comma-separated entries; if
                    // choiseIdStr is null, each item is still listed and left unchecked.
                    try {
                         // Example: with choiseIdStr "3,7", the text ",3,7," contains ",7," for id
                         // 7; id 37 does not match, because ",37," is not in it.
                         if(("," + mList.get(position).choiseIdStr + ",").contains("," + mList.get(position).childList.get(i).id + ",")){
                              booleans[i] = true;
                              if(!list.contains(i)) {
                                   list.add(i);
                              }
                         }
                         else {
                              booleans[i] = false;
                              if(list.contains(i)) {
                                   list.remove((Integer) i);
                              }
                         }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
               }
               new AlertDialog.Builder(mContext)
                   .setTitle("请选择")
                       .setMultiChoiceItems(strings, booleans, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index, boolean isChecked) {
                         // Keeps list in step with each tick or untick, so it matches the dialog's
                         // checked state when the user confirms.
                         if(isChecked) {
                              if (!list.contains(index)) {

                                   list.add(index);
                              }
                         }
                         else{
                              if(list.contains(index)) {
                                   // The cast to Integer calls remove(Object), which removes the
                                   // value; remove(int) would remove by position instead.
                                   list.remove((Integer) index);
                              }
                         }
                    }
               }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                         String iDstr="", strValue="";
                         // Joins ids with an ASCII comma and remarks with a full-width comma.
                         // Example: list [0,2] with ids 4 and 8 and remarks A and C gives "4,8"
                         // and "A，C". If list is empty, both strings stay empty, which clears the
                         // row.
                         for(int i=0;i<list.size();i++){
                              CalendrCustomChildBean childBean=mList.get(position).childList.get(list.get(i));
                              if (TextUtils.isEmpty(iDstr)) {
                                   iDstr=childBean.id+"";
                                   strValue=childBean.remark;
                              } else {
                                   iDstr=iDstr+","+childBean.id;
                                   strValue=strValue+"，"+childBean.remark;
                              }
                         }
                         CustomAttrs entity=mList.get(position);
                         entity.inputStr=strValue;
                         entity.choiseIdStr=iDstr;
                         mList.set(position,entity);
                         mAdapter.notifyDataSetChanged();
                    }
               }).setNegativeButton("取消", null).create().show();
          }
          else if(deFlag==6){//选择联系人
               // The current selection is wrapped as a single CopyPeople and posted as a sticky
               // event, so a subscriber that registers after this call still receives it.
               List<CopyPeople> list=new ArrayList<>();
               CopyPeople copyPeople=new CopyPeople();
               copyPeople.stringId=mList.get(position).choiseIdStr;
               copyPeople.name=mList.get(position).inputStr;
               list.add(copyPeople);
               EventBus.getDefault().postSticky(list);
               Intent intent=new Intent(mContext, CustomerPeopleActivity.class);
               // NEW_TASK lets startActivity work when mContext is not an Activity.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mContext.startActivity(intent);
          }
          else if(deFlag==8){//日期
               // The picker always opens on today's date, not on the date already stored in the
               // row.
               Calendar calendar= Calendar.getInstance();
               DatePickerDialog datePickerDialog=new DatePickerDialog(mContext, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                         CustomAttrs entity=mList.get(position);
                         // DatePicker months are zero-based, so 1 is added. Numbers are not
                         // zero-padded: year Y, month 2, day 5 gives "Y-3-5".
                         entity.inputStr=year+"-"+(month+1)+"-"+dayOfMonth;
                         mList.set(position,entity);
                         mAdapter.notifyDataSetChanged();
                    }
               },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
               // Blocking focus on the picker's child views keeps its inner fields from taking
               // focus.
               datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
               datePickerDialog.show();
          }
     }

     /**
      * Single-choice dialog whose stored choiseId is the index into strings. For the toggle rows
      * with keyId 24, 26 and 28, the choice also sets isShow on the rows that directly follow.
      */
     public static void choiseSingleData(final List<CustomAttrs> mList, final CreateInLibraryEquipmentAdapter mAdapter, final String[] strings, String title, final int position, final Context mContext){
          // This starts at 0, not -1, so confirming without a tap when nothing was preselected
          // saves the first label.
          final int[] whichPosition = {0};
          int startPosition=-1;
          for (int i = 0; i < strings.length; i++) {
               // choiseId is compared with the index i, so in this overload choiseId holds a
               // position in strings, not an item id.
               if(i==mList.get(position).choiseId){
                    whichPosition[0]=i;
                    startPosition=i;
               }
          }
          new AlertDialog.Builder(mContext)
                  .setTitle(title)
                  .setSingleChoiceItems(strings, startPosition, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialogInterface, int position) {
                            whichPosition[0]=position;
                       }
                  }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The rows that depend on this one are reached as position+1 up to position+3.
                    // If they are out of range, the exception skips every write below, including
                    // the row's own value, and a toast is shown instead.
                    try {
                              CustomAttrs entity = mList.get(position);
                              if(entity.keyId==24){//保函/保证金 选项
                                   CustomAttrs customAttrs1 = mList.get(position+1);//期限
                                   CustomAttrs customAttrs2 = mList.get(position+2);//金额
                                   // Index 1 hides the term and amount rows that follow; any other
                                   // index shows them.
                                   if(whichPosition[0]==1){
                                        customAttrs1.isShow=0;
                                        customAttrs2.isShow=0;
                                   }
                                   else {
                                        customAttrs1.isShow=1;
                                        customAttrs2.isShow=1;
                                   }
                                   mList.set(position + 1, customAttrs1);
                                   mList.set(position + 2, customAttrs2);
                              }
                              else if(entity.keyId==26){//结算方式 选项
                                   CustomAttrs customAttrs1 = mList.get(position+1);//快递
                                   CustomAttrs customAttrs2 = mList.get(position+2);//交货单位
                                   CustomAttrs customAttrs3 = mList.get(position+3);//交货地点
                                   // Index 1 hides the next row and shows the two after it; any
                                   // other index does the reverse.
                                   if(whichPosition[0]==1){//现结
                                        customAttrs1.isShow=0;
                                        customAttrs2.isShow=1;
                                        customAttrs3.isShow=1;
                                   }
                                   else {
                                        customAttrs1.isShow=1;
                                        customAttrs2.isShow=0;
                                        customAttrs3.isShow=0;
                                   }
                                   mList.set(position + 1, customAttrs1);
                                   mList.set(position + 2, customAttrs2);
                                   mList.set(position + 3, customAttrs3);
                              }
                              else if(entity.keyId==28){//开具发票 选项
                                   CustomAttrs customAttrs1 = mList.get(position+1);//金额
                                   // Index 1 hides the following amount row; any other index shows
                                   // it.
                                   if(whichPosition[0]==1){
                                        customAttrs1.isShow=0;
                                   }
                                   else {
                                        customAttrs1.isShow=1;
                                   }
                                   mList.set(position + 1, customAttrs1);
                              }
                              // The row's own value is written only after its dependent rows are
                              // updated, so all of them refresh together in one notify.
                              entity.inputStr = strings[whichPosition[0]];
                              entity.choiseId = whichPosition[0];
                              mList.set(position, entity);
                              mAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                         ToastUtils.showShortCenterToast(mContext, "选项出错，请重新打开尝试");
                         e.printStackTrace();
                    }
               }
          }).setNegativeButton("取消", null).create().show();
     }

     /**
      * Like the overload above, except choiseId stores ids[i] for the chosen label. ids must have
      * at least as many entries as strings, and none of them null.
      */
     public static void choiseSingleData(final List<CustomAttrs> mList, final CreateInLibraryEquipmentAdapter mAdapter, final String[] strings, final Integer[] ids, String title, final int position, Context mContext){
          // Stops before any dialog opens when position is past the end of the list.
          if(position>=mList.size())
               return;
          int startPosition=-1;
          // As in the other overload, confirming without a tap when nothing matched saves index 0,
          // which is strings[0] with ids[0].
          final int[] whichPosition = {0};
          for (int i = 0; i < strings.length; i++) {
               // Preselects the label whose id equals the stored choiseId; if ids repeat a value,
               // the last match wins.
               if(ids[i].intValue()==mList.get(position).choiseId){
                    whichPosition[0]=i;
                    startPosition=i;
               }
          }
          new AlertDialog.Builder(mContext)
                  .setTitle(title)
                  .setSingleChoiceItems(strings, startPosition, new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialogInterface, int position) {
                            whichPosition[0]=position;
                       }
                  }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    CustomAttrs entity=mList.get(position);
                    entity.inputStr= strings[whichPosition[0]];
                    // ids[whichPosition[0]] is unboxed into the int choiseId.
                    entity.choiseId= ids[whichPosition[0]];
                    mList.set(position,entity);
                    mAdapter.notifyDataSetChanged();
               }
          }).setNegativeButton("取消", null).create().show();
     }

}
