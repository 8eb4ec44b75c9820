/*
 * Shows a multi-select list of SignInfo rows. A tap on a row toggles its isCheck flag and makes
 * the same change in the caller's selectId and selectName lists. checkTv is then updated with the
 * number of selected ids. The checkbox is not clickable, so selection changes through item_view's
 * onClick, and the checkbox only shows isCheck. onCheckedChanged has the same list logic for
 * checkbox-driven changes.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context context;

    private LayoutInflater layoutInflater;

    private List<SignInfo> signInfoList;

    /**
     * selectId and selectName are changed together, by value: each add or remove of a row's id
     * goes with the same change to its name.
     */
    private ArrayList<String> selectId;

    private ArrayList<String> selectName;

    /**
     * Shows the selected count taken from selectId.size(). It is updated after every change.
     */
    private TextView checkTv;

    public SignAdapter(Context context, List<SignInfo> signInfoList, ArrayList<String> selectId,
                       ArrayList<String> selectName,TextView checkTv) {
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
        this.selectName = selectName;
        this.checkTv = checkTv;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return signInfoList == null ? 0 : signInfoList.size();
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
        SignHolder signHolder;
        if (convertView == null) {
            signHolder = new SignHolder();
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_edit_select_sign_item, null);
            signHolder.chName = convertView.findViewById(R.id.check);
            signHolder.mItemView = convertView.findViewById(R.id.item_view);
            signHolder.mSignName = convertView.findViewById(R.id.tv_sign_name);
            signHolder.editTv = convertView.findViewById(R.id.tv_edit);
            // These settings are applied once, at inflation, because recycled views keep them.
            signHolder.editTv.setVisibility(View.GONE);
            signHolder.chName.setClickable(false);
            signHolder.mItemView.setVisibility(View.VISIBLE);
            convertView.setTag(signHolder);
        } else {
            signHolder = (SignHolder) convertView.getTag();
        }
        signHolder.chName.setText(signInfoList.get(position).name);
        // The tick comes from the row's isCheck flag, not from selectId.
        signHolder.chName.setChecked(signInfoList.get(position).isCheck);
        if (signInfoList.get(position).isAllUsable == 0) {
            signHolder.mSignName.setVisibility(View.GONE);
        } else {
            signHolder.mSignName.setVisibility(View.VISIBLE);
        }
        signHolder.mSignName.setText(signInfoList.get(position).signName);
        signHolder.mItemView.setTag(position);
        signHolder.mItemView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (v.getId() == R.id.item_view) {
            if (signInfoList.get(position).isCheck) {
                signInfoList.get(position).isCheck = false;
                selectId.remove(signInfoList.get(position).id);
                selectName.remove(signInfoList.get(position).name);
            } else {
                signInfoList.get(position).isCheck = true;
                // Removing the id before adding it means it appears only once. For example, with
                // selectId [b, a], tapping unchecked row b gives [a, b].
                if (selectId.contains(signInfoList.get(position).id)){
                    selectId.remove(signInfoList.get(position).id);
                    selectName.remove(signInfoList.get(position).name);
                }
                selectId.add(signInfoList.get(position).id);
                selectName.add(signInfoList.get(position).name);
            }
            // The count comes from selectId. For example, three selected ids put 3 in the
            // parentheses.
            checkTv.setText("确定("+selectId.size()+")");
            // Redrawing lets getView show the new isCheck value on the checkbox.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the position from the changed button's tag to find the row.
        int position = (int) buttonView.getTag();
        if (isChecked){
            // Same re-add as in onClick: any existing entry is removed first, so the id ends up
            // once, at the end.
            if (selectId.contains(signInfoList.get(position).id)){
                selectId.remove(signInfoList.get(position).id);
                selectName.remove(signInfoList.get(position).name);
            }
            selectId.add(signInfoList.get(position).id);
            selectName.add(signInfoList.get(position).name);
        }else {
            // Unchecking removes the row's id and name. If they are not in the lists, nothing
            // changes.
            selectId.remove(signInfoList.get(position).id);
            selectName.remove(signInfoList.get(position).name);
        }
        checkTv.setText("确定("+selectId.size()+")");
    }

    private class SignHolder{
        private CheckBox chName;
        private View mItemView;
        private TextView mSignName;
        private TextView editTv;
    }
}
