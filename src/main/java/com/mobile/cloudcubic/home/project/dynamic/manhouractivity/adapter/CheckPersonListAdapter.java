/*
 * Drives a ListView of selectable people ordered by pinyin. Each row shows a name, an optional
 * position in full-width brackets, an optional phone number, an avatar, a checkbox and a details
 * button, with a letter header above the first row of each initial. Selection lives in the
 * caller's isSelected map, keyed by row position, which onClick updates before redrawing; in
 * single-select mode a tap also clears every other entry. All row clicks go through one onClick
 * that branches on view id: details go to OnMoreClickListener, the number starts a dial, and
 * anything else toggles selection and reports the userId to OnCopyClickListener. letterIndexes and
 * sections let an index bar jump to a letter.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanCopyAdapter;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class CheckPersonListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Type value that means multi-select; any other type value behaves as single-select in
     * onClick.
     */
    private int Add = 2;
    private Activity mContext;
    private List<CheckPersonBeans> checkPersonBeansList;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private LayoutInflater inflater;
    /**
     * Caller-owned map from row position to checked state; getView and onClick unbox its values,
     * so it must hold an entry for every position in the list.
     */
    private HashMap<Integer, Boolean> isSelected;
    private int type;//1单选,2多选
    private static final int VIEW_TYPE_COUNT = 2;
    private String[] paths = null;
    private OnCopyClickListener onCityClickListener;
    private OnMoreClickListener onMoreClickListener;
    private PlanCopyAdapter gallery;

    public CheckPersonListAdapter(Activity context, List<CheckPersonBeans> checkPersonBeansList, HashMap< String, Integer> letterIndexes, String[] sections, HashMap<Integer, Boolean> isSelected, int type) {
        mContext = context;
        this.checkPersonBeansList = checkPersonBeansList;
        inflater = LayoutInflater.from(context);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isSelected = isSelected;
        this.type = type;
    }


    /**
     * 更新选中状态
     */
    public void updateLocateState(String[] path) {
        // Stores the array and calls notifyDataSetChanged so visible rows are rebound.
        this.paths = path;
        notifyDataSetChanged();
    }

    /**
     * @param letter 根据首字母进行匹配
     */
    public int getLetterPosition(String letter) {
        // Returns the row index recorded for that letter, or -1 when the letter has no entry, so
        // callers can skip scrolling.
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    /**
     * 获取索引对应的首字母
     */
    public String getLetterName(int position) {
        // No bounds check: position must be a valid index into sections.
        return sections[position];
    }

    @Override
    public int getCount() {
        return checkPersonBeansList == null ? 0 : checkPersonBeansList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CheckPersonBeans getItem(int position) {
        return checkPersonBeansList == null ? null : checkPersonBeansList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckPersonViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
            holder = new CheckPersonViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.planclick = (RelativeLayout)convertView.findViewById(R.id.planclick_rela);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            holder.positionName = (TextView) convertView.findViewById(R.id.tv_item_position_name);
            holder.mobileTx = (TextView) convertView.findViewById(R.id.mobile_tx);
            holder.userplan = (CircleImageView) convertView.findViewById(R.id.img_userplan);
            holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
            holder.moreDetails = convertView.findViewById(R.id.more_details);
            convertView.setTag(holder);
        } else {
            holder = (CheckPersonViewHolder) convertView.getTag();
        }
        holder.name.setText(checkPersonBeansList.get(position).userName);
        // The position name is shown only when non-empty, wrapped in full-width brackets;
        // otherwise it is cleared so a recycled row keeps no old text.
        if (!TextUtils.isEmpty(checkPersonBeansList.get(position).stockerName)) {
            holder.positionName.setText("（" + checkPersonBeansList.get(position).stockerName + "）");
        } else {
            holder.positionName.setText("");
        }

        // Rows without a mobile number hide the number view and clear its text, so a recycled row
        // cannot show a stale number.
        if(TextUtils.isEmpty(checkPersonBeansList.get(position).mobile)){
            holder.mobileTx.setVisibility(View.GONE);
            holder.mobileTx.setText("");
        }else{
            holder.mobileTx.setText(checkPersonBeansList.get(position).mobile +"  ");
            holder.mobileTx.setVisibility(View.VISIBLE);
        }
        holder.mobileTx.setOnClickListener(this);
        holder.mobileTx.setTag(position);

        // positionName has no branch of its own in onClick, so tapping it toggles selection just
        // like tapping the row.
        holder.positionName.setOnClickListener(this);
        holder.positionName.setTag(position);
        holder.moreDetails.setVisibility(View.VISIBLE);
        holder.moreDetails.setOnClickListener(this);
        holder.moreDetails.setTag(position);
        String currentStr = PinyinUtils.getCopyLetter(checkPersonBeansList.get(position).pinyin);
        // The header is shown only when this row's initial differs from the previous row's; row 0
        // compares against "" and so always gets one. For example, initials A, A, B give headers
        // on rows 0 and 2.
        String previewStr = (position - 1) >= 0 ? PinyinUtils.getCopyLetter(checkPersonBeansList.get(position - 1).pinyin) : "";

        if (!TextUtils.equals(currentStr, previewStr)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(currentStr);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(checkPersonBeansList.get(position).userAvatar, holder.userplan, R.drawable.userhead_portrait);
        holder.planclick.setTag(position);
        // Checkbox state comes only from isSelected; the box has no listener here, so every change
        // has to go through onClick.
        holder.check.setChecked(isSelected.get(position));
        holder.planclick.setOnClickListener(this);
        return convertView;
    }

    public static class CheckPersonViewHolder {
        TextView letter;
        RelativeLayout planclick;
        TextView name;
        CircleImageView userplan;
        CheckBox check;
        TextView positionName;
        TextView mobileTx;
        View moreDetails;
    }

    //设置item监听
    public void setOnCityClickListener(OnCopyClickListener listener) {
        this.onCityClickListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.onMoreClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view set up in getView carries its row position as an Integer tag.
        final int position = (int) v.getTag();
        if(v.getId()==R.id.more_details){
            if(onMoreClickListener!=null){
                onMoreClickListener.onClick(position);
            }
        }else if(v.getId()==R.id.mobile_tx){
            //拨号
            if (ProjectDisUtils.getAppPackType() < 2) {
                // READ_CALL_LOG is checked only when getAppPackType is below 2. If it is missing,
                // the permission is requested and this tap returns without dialing, so the user
                // must tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestCustomerMultiPermissions(mContext, new String[]{ Manifest.permission.READ_CALL_LOG}, mPermissionGrant);
                    return;
                }
            }

            DialPhoneConstants.getInstance().setDial(mContext, checkPersonBeansList.get(position).mobile);
        }else{
            // Toggle: a checked row is unchecked and reported by userId through onRemoveClick; an
            // unchecked row is checked and reported through onCopyClick together with the full
            // bean.
            if (isSelected.get(position)) {
                isSelected.put(position, false);
                if (onCityClickListener != null) {
                    onCityClickListener.onRemoveClick(String.valueOf(checkPersonBeansList.get(position).userId));
                }
            } else {
                isSelected.put(position, true);
                if (onCityClickListener != null) {
                    onCityClickListener.onCopyClick(String.valueOf(checkPersonBeansList.get(position).userId), checkPersonBeansList.get(position));

                }
            }
            // In single-select mode every other position is set to false after the toggle, so at
            // most one row stays checked, and tapping the checked row leaves none. The other rows
            // are cleared without any remove callbacks.
            if (type != Add) {
                for (int i = 0; i < checkPersonBeansList.size(); i++) {
                    if (position != i) {
                        isSelected.put(i, false);
                    }
                }
            }

            // Redraws so the checkboxes reflect the updated map.
            notifyDataSetChanged();
        }
    }

    /**
     * 抄送点击事件监听
     */
    public interface OnCopyClickListener {
        void onCopyClick(String id, CheckPersonBeans item);
        void onRemoveClick(String id);
    }
    public interface  OnMoreClickListener{
        void  onClick(int position);
    }
    /**
     * Only request code 100 produces a toast, asking the user to tap the number again; the dial
     * itself is not repeated here.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode){
                case 100:
                    ToastUtils.showShortCenterToast(mContext,"权限获取成功，请重新点击拨号");
                    break;
            }
        }
    };

}
