/*
 * Fits MachineInfo rows into the shared count-editing list of EditCountListAdapter. It supplies
 * the row texts and reads and writes each item's count field. Each row also has two tap targets of
 * its own, the row body and the work-type label, both tagged with the row position. Taps on these
 * go to the SubcribeCount callback set through setPurchaseCountListener, and every other click
 * falls through to the parent.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.purchase.adapter.EditCountListAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

/**
 * 劳务申购工料机列表：加减、输入数量、点击编辑交给 SubcribeCount 处理
 */
public class EditSubcribeListAdapter extends EditCountListAdapter<MachineInfo> {

    public EditSubcribeListAdapter(Context mContext, List<MachineInfo> mList) {
        super(mContext, mList);
    }

    /**
     * The listener is stored in the parent's icallBack field. onClick casts it back to
     * SubcribeCount for the work-type tap, which is why this setter takes the narrower type.
     */
    public void setPurchaseCountListener(SubcribeCount iBack) {
        icallBack = iBack;
    }

    @Override
    protected void setTexts(View convertview, MachineInfo item) {
        ((TextView) convertview.findViewById(R.id.material_title)).setText(item.machineName);
        ((TextView) convertview.findViewById(R.id.material_Specifications)).setText("规格：" + item.spec);
        ((TextView) convertview.findViewById(R.id.material_model)).setText("型号：" + item.machineModel);
        ((TextView) convertview.findViewById(R.id.material_price)).setText("¥" + item.machinePrice);
        ((TextView) convertview.findViewById(R.id.material_unit)).setText(TextUtils.isEmpty(item.unit) ? "" : "/" + item.unit);
    }

    @Override
    protected double getCount(MachineInfo item) {
        // count is read from and written to the item itself, so edits change the caller's list
        // entries directly.
        return item.count;
    }

    @Override
    protected void setCount(MachineInfo item, double count) {
        item.count = count;
    }

    @Override
    protected void bindItem(View convertview, int position) {
        View itemView = convertview.findViewById(R.id.materials_list_item_relative);
        // The row position goes into the view tag so onClick can tell which row was tapped. Row
        // views are reused, so the tag is reset on every bind.
        itemView.setTag(position);
        itemView.setOnClickListener(this);
        // 工种：点击交给 checkWork 选择
        String workName = mList.get(position).workName;
        TextView workView = (TextView) convertview.findViewById(R.id.type_of_work_tx);
        workView.setVisibility(View.VISIBLE);
        // A null or empty workName shows the 请选择工种 prompt instead of a work type.
        workView.setText(TextUtils.isEmpty(workName) ? "请选择工种" : "工种：" + workName);
        workView.setTag(position);
        workView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, these taps skip both branches and fall through to super.onClick.
        if (icallBack != null && v.getId() == R.id.materials_list_item_relative) {
            icallBack.itemIntent((Integer) v.getTag());
            return;
        }
        if (icallBack != null && v.getId() == R.id.type_of_work_tx) {
            ((SubcribeCount) icallBack).checkWork((Integer) v.getTag());
            return;
        }
        super.onClick(v);
    }

    public interface SubcribeCount extends CountCallBack {
        void checkWork(int position);
    }
}
