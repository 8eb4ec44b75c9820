/*
 * Binds SignInfo rows to checkbox items and keeps the caller's selectId list in step with the
 * ticks. getView reads each row's tick from selectId, and onCheckedChanged writes user changes
 * back, finding the row by the position stored in the checkbox tag. selectAll adds or removes
 * every row's id and then redraws. Taps on a row's edit text go to the EditSignListener set
 * through setEditSignListener, with the row's position and name.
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

public class EditSignAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context context;

    private LayoutInflater layoutInflater;

    private List<SignInfo> signInfoList;

    private boolean selectStatus;

    /**
     * The caller's list, held by reference, so each add or remove here is visible to the caller.
     * Every add is guarded by a contains check, so this adapter never inserts an id twice.
     */
    private ArrayList<String> selectId;

    public EditSignAdapter(Context context, List<SignInfo> signInfoList,ArrayList<String> selectId) {
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows and does not throw.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        SignHolder signHolder;
        if (convertView == null) {
            signHolder = new SignHolder();
            convertView = layoutInflater.inflate(R.layout.home_project_dynamic_edit_select_sign_item, null);
            signHolder.lineView = convertView.findViewById(R.id.line_view);
            signHolder.check = convertView.findViewById(R.id.check);
            signHolder.mSignName = convertView.findViewById(R.id.tv_sign_name);
            signHolder.editSignTv = convertView.findViewById(R.id.tv_edit);
            convertView.setTag(signHolder);
        } else {
            signHolder = (SignHolder) convertView.getTag();
        }
        // The listener is cleared before setChecked so that rebinding a recycled view does not
        // fire onCheckedChanged with the previous row's tag and change selectId.
        signHolder.check.setOnCheckedChangeListener(null);
        signHolder.check.setText(signInfoList.get(position).name);
        // When isAllUsable is 0 the signName text is hidden. Any other value shows it.
        if (signInfoList.get(position).isAllUsable == 0) {
            signHolder.mSignName.setVisibility(View.GONE);
        } else {
            signHolder.mSignName.setVisibility(View.VISIBLE);
        }
        signHolder.mSignName.setText(signInfoList.get(position).signName);
        // A new listener is made on each bind so that it captures this call's position.
        signHolder.editSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.editSign(position,signInfoList.get(position).name);
                }
            }
        });
        // The checkbox shows whether the row's id is in selectId, the list the delete action
        // sends, so ticks survive rebinding and select-all.
        signHolder.check.setChecked(selectId.contains(signInfoList.get(position).id));

        // The position is stored here and read back in onCheckedChanged. The listener is attached
        // only after setChecked, so the bind itself does not count as a user change.
        signHolder.check.setTag(position);
        signHolder.check.setOnCheckedChangeListener(this);
        return convertView;
    }

    /**
     * 全选状态
     */
    public void selectAll() {
        // The flag flips on every call, whatever the current ticks are. On a new adapter the first
        // call adds each missing id and the second call removes each row's id.
        selectStatus = !selectStatus;
        if (signInfoList != null) {
            for (SignInfo info : signInfoList) {
                if (selectStatus) {
                    if (!selectId.contains(info.id)) {
                        selectId.add(info.id);
                    }
                } else {
                    selectId.remove(info.id);
                }
            }
        }
        // Redrawing makes getView set each tick again from the updated selectId.
        notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            // The id is added only when not already present, so it appears at most once.
            if (!selectId.contains(signInfoList.get((Integer) buttonView.getTag()).id)) {
                selectId.add(signInfoList.get((Integer) buttonView.getTag()).id);
            }
        }else {
            // Removing an id that is not in the list leaves the list unchanged.
            selectId.remove(signInfoList.get((Integer) buttonView.getTag()).id);
        }
    }

    private class SignHolder {
        private View lineView;
        private CheckBox check;
        private TextView mSignName;
        private TextView editSignTv;
    }

    /**
     * Stays null until setEditSignListener is called. Until then, edit taps do nothing.
     */
    private EditSignListener listener;

    public void setEditSignListener(EditSignListener lis){
        this.listener = lis;
    }

    public interface EditSignListener{
        void editSign(int position,String name);
    }
}
