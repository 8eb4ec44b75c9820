/*
 * Helpers that attach click handlers to views to pick values from a list of CalendrCustomChildBean
 * items, to choose people through another screen, and to filter numeric text input. The single,
 * multiple and drop-down pickers all show each item's remark and report its id and remark through
 * a callback interface. People selection goes through EventBus: the click registers this object
 * and opens CustomerPeopleActivity, and the CopyPeople event that arrives is passed to the last
 * SelectPeople callback and ends the registration. One instance holds the shown popup and that
 * callback, so a new drop-down or people pick overwrites the previous one.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.CustomerPeopleActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomViewUtils {

    private PopupWindow popupWindow;
    /**
     * Set on each people-picker click and read when the CopyPeople event arrives.
     */
    private SelectPeople iSelectPeople;

    /**
     * Labels are copied into args once here, so later changes to remarks are not shown, while the
     * empty check and the chosen item read childList at click time.
     */
    public void setSingleGroupClick(final Activity context, View v, final ArrayList<CalendrCustomChildBean> childList, final SingleClick click) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < childList.size(); i++) {
            list.add(childList.get(i).remark);
        }
        final String[] args = list.toArray(new String[list.size()]);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childList.size() == 0) {
                    ToastUtils.showShortCenterToast(context, "暂无数据");
                } else {
                    // Resetting on each open means confirming without tapping a row reports
                    // nothing.
                    position = -1;
                    new AlertDialog.Builder(context).setTitle("请选择")
                            .setSingleChoiceItems(args, -1, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    position = which;
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (click != null && position != -1) {
                                        click.select(childList.get(position).id, childList.get(position).remark);
                                    }
                                }
                            }).setNegativeButton("取消", null).create().show();
                }
            }

            private int position = -1;
        });

    }


    /**
     * Labels are copied once into args, and the same booleans array is given to every dialog as
     * its initial check states; list2 only sets that array's length.
     */
    public void setPluralGroupClick(final Activity context, View v, final ArrayList<CalendrCustomChildBean> childList, final PluralClick click) {
        ArrayList<Object> list = new ArrayList<>();
        ArrayList<Object> list2 = new ArrayList<>();
        for (int i = 0; i < childList.size(); i++) {
            list.add(childList.get(i).remark);
            list2.add(false);
        }
        final boolean[] booleans = new boolean[list2.size()];
        final String[] args = list.toArray(new String[list.size()]);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childList.size() == 0) {
                    ToastUtils.showShortCenterToast(context, "暂无数据");
                } else {


                    new AlertDialog.Builder(context).setTitle("请选择")
                            .setMultiChoiceItems(args, booleans, new DialogInterface.OnMultiChoiceClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    if (isChecked) {
                                        // Here list is the listener's ArrayList<Integer> field,
                                        // which shadows the outer label list, so it holds checked
                                        // row indices without duplicates.
                                        if (!list.contains(which)) {
                                            list.add(which);
                                        }
                                    } else {
                                        if (list.contains(which)) {
                                            // Integer.valueOf makes remove drop the matching value
                                            // rather than the element at index which.
                                            list.remove(Integer.valueOf(which));
                                        }
                                    }
                                    // position becomes the most recently added index that is still
                                    // checked, or 0 when none is. Example: checking rows 2 then 5
                                    // and unchecking 5 leaves list [2] and position 2.
                                    position = list.isEmpty() ? 0 : list.get(list.size() - 1);
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (click != null) {
                                        // The id and remark come from the row at position, and
                                        // list carries every checked index, the same instance on
                                        // each confirm.
                                        click.select(childList.get(position).id, childList.get(position).remark, list);
                                    }
                                }
                            }).setNegativeButton("取消", null).create().show();
                }
            }

            // Starts at 0, so confirming before any check reports the first row with an empty
            // list.
            private int position = 0;
            private ArrayList<Integer> list = new ArrayList<>();
        });

    }

    /**
     * Drop-down row adapter that supplies only the row count and a label view; getItem and
     * getItemId return fixed values, and the item click handler reads childList by position
     * instead.
     */
    private class DataAdapter extends BaseAdapter {

        Activity context;
        ArrayList<CalendrCustomChildBean> childList;

        public DataAdapter(Activity context, ArrayList<CalendrCustomChildBean> childList) {
            this.context = context;
            this.childList = childList;
        }

        @Override
        public int getCount() {
            return childList == null ? 0 : childList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so the layout is inflated and
            // searched only for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.home_workreport_customer_pulldown_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(childList.get(position).remark);
            return convertView;
        }

        class ViewHolder {
            TextView tv;

        }
    }


    public interface PluralClick {
        void select(int id, String name, ArrayList<Integer> list);
    }

    public interface SingleClick {
        void select(int id, String name);
    }

    public interface SelectPeople{
        void select(String id,String name);
    }

    /**
     * EventBus calls this on the main thread for each CopyPeople event while this object is
     * registered. The callback runs only when both name and id are non-empty, but the registration
     * ends either way, so one event is handled per click.
     */
    public void onEventMainThread(CopyPeople copyPeople){
        if(iSelectPeople!=null){
            if(!TextUtils.isEmpty(copyPeople.name)&&!TextUtils.isEmpty(copyPeople.stringId)){
                iSelectPeople.select(copyPeople.stringId,copyPeople.name);
            }
        }

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * The popup is rebuilt on every click, 100 dp wide and focusable, and contentV stays disabled
     * while it is open so it cannot be opened twice; the dismiss listener enables it again.
     */
    public void setPullDown(final Activity context, final View contentV, final ArrayList<CalendrCustomChildBean> childList,final SingleClick click) {
        contentV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childList.size() == 0) {
                    ToastUtils.showShortCenterToast(context, "暂无数据");
                } else {
                    View popupView = LayoutInflater.from(context).inflate(R.layout.home_workreport_customer_pulldown, null);
                    popupWindow = new PopupWindow(popupView, Utils.dp2px(context, 100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            contentV.setEnabled(true);
                        }
                    });
                    popupWindow.setContentView(popupView);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ListView lv_data = (ListView) popupView.findViewById(R.id.lv_data);
                    lv_data.setAdapter(new DataAdapter(context, childList));
                    lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupWindow.dismiss();
                            if (click != null && position != -1) {
                                click.select(childList.get(position).id, childList.get(position).remark);
                            }
                        }
                    });
                    popupView.getY();
                    // Drops below the clicked view, shifted 130 dp horizontally with no vertical
                    // offset.
                    popupWindow.showAsDropDown(v, Utils.dp2px(context, 130),0, Gravity.START);
                    contentV.setEnabled(false);
                }
            }

        });
    }

    /**
     * Each click registers this object with EventBus if needed. It posts the view's tag as a
     * sticky event, so a subscriber that registers later still receives it, or removes a sticky
     * ArrayList left from an earlier click when the tag is null, and then opens
     * CustomerPeopleActivity.
     */
    public void setSelectPeopleClick(final Activity context, View v, final SelectPeople selectPeople){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!EventBus.getDefault().isRegistered(CustomViewUtils.this)){
                    EventBus.getDefault().register(CustomViewUtils.this);
                }
                // The tag must be null or an ArrayList; any other tag type fails this cast.
                ArrayList<String> arrayList= (ArrayList<String>) v.getTag();
                if (arrayList != null) {
                    EventBus.getDefault().postSticky(arrayList);
                } else {
                    EventBus.getDefault().removeStickyEvent(ArrayList.class);
                }
                Intent intent = new Intent(context, CustomerPeopleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Stored after the activity is started; it is used only when the CopyPeople event
                // arrives.
                iSelectPeople=selectPeople;
            }
        });
    }

    public EditInputFilter getFilter(){

        return new EditInputFilter();
    }

    /**
     * Keeps input to digits and a single decimal point with at most two decimals, inserting a
     * leading 0 when the point is typed first.
     */
    public class EditInputFilter implements InputFilter {
        private static final String POINTER = ".";
        public static final int POINTER_LENGTH = 2;
        Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                //首位为0且后接小数点时 删除该0则保留0
                if (dstart == 0 && destText.indexOf(POINTER) == 1) {
                    return "0";
                }
                return "";
            }

            //验证输入是否为数字和小数点
            Matcher matcher = numberPattern.matcher(source);
            if (!destText.contains(POINTER)) { //首次添加并且为小数点 自动加0
                if (!matcher.matches()) {
                    return "";
                } else if (POINTER.equals(sourceText) && dstart == 0) {
                    return "0.";//首次输入
                } else if ("0".equals(sourceText) && destText.equals("0")) {
                    return ""; //连续输入 禁止处理
                }
            } else { //有小数点
                if (!matcher.matches()) {
                    return "";
                } else if (POINTER.equals(sourceText)) {
                    return "";
                }
                //验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                // Counts the characters from the point onward: for "1.25" the point is at 1 and 4
                // - 1 = 3 > 2, so typing at dstart 2 or later is refused while digits before the
                // point are still accepted; for "1.2", 3 - 1 = 2, so one more decimal is allowed.
                if (destText.trim().length() - index > POINTER_LENGTH) {
                    if (dstart > index) {
                        return "";
                    }
                }
            }
            // Returns just the typed text, which replaces any selected range.
            return sourceText;
        }
    }



}
