/*
 * Fills recycled list rows with the machine or material line items of a record, one MachineInfo
 * per row. The constructor keeps the given list and builds a LayoutInflater once. getView inflates
 * a row only when none is recycled, caches its TextViews in a MachineHolder set as the view tag,
 * and then writes the item's name, category, model, unit, price, count and optional worker on
 * every bind.
 */
package com.mobile.cloudcubic.home.material.consume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

public class ConsumptionListDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<MachineInfo> machineInfos;
    private LayoutInflater layoutInflater;
    public ConsumptionListDetailsAdapter(Context mcotext, List<MachineInfo> machineInfos) {
        context = mcotext;
        this.machineInfos = machineInfos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows zero rows instead of failing.
        return machineInfos == null ? 0 : machineInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View buyView, ViewGroup viewGroup) {
        MachineHolder machineHolder;
        View machineView;
        if (buyView == null) {
            // The inflater built in the constructor is reused for every new row.
            machineView = layoutInflater.inflate(R.layout.home_material_machine_item, null);
            machineHolder = new MachineHolder();
            machineHolder.machineNameTv = (TextView) machineView.findViewById(R.id.tv_machine_name);
            machineHolder.machineClassifyTv = (TextView) machineView.findViewById(R.id.tv_machine_classify);
            machineHolder.machineModelTv = (TextView) machineView.findViewById(R.id.tv_people_classify);
            machineHolder.machineNumberTv = (TextView) machineView.findViewById(R.id.tv_machine_number);
            machineHolder.machinePriceTv = (TextView) machineView.findViewById(R.id.tv_machine_price);
            machineHolder.machineReferencePriceTv = (TextView) machineView.findViewById(R.id.tv_machine_reference_price);
            machineHolder.machineCountTv = (TextView) machineView.findViewById(R.id.tv_machine_count);
            machineHolder.machineWorkPerson = (TextView) machineView.findViewById(R.id.tv_machine_workperson);
            machineView.setTag(machineHolder);
        } else {
            machineView = buyView;
            machineHolder = (MachineHolder) machineView.getTag();
        }

        machineHolder.machineNameTv.setText(machineInfos.get(i).machineName);
        machineHolder.machineClassifyTv.setText("类别：" + machineInfos.get(i).machineClassify);
        machineHolder.machineModelTv.setText("规格：" + machineInfos.get(i).machineModel);
        machineHolder.machineNumberTv.setText("单位：" + machineInfos.get(i).unit);
        machineHolder.machinePriceTv.setText("¥ " + machineInfos.get(i).machineReferencePrice);
        // The count is shown with an "X" prefix, for example a count of 3 displays as "X3".
        machineHolder.machineCountTv.setText("X" + machineInfos.get(i).machineCount);
        // A null or empty worker name hides the worker line. Otherwise it is set visible again,
        // which a recycled row hidden for an earlier item needs.
        if (TextUtils.isEmpty(machineInfos.get(i).workName)) {
            machineHolder.machineWorkPerson.setVisibility(View.GONE);
        } else {
            machineHolder.machineWorkPerson.setVisibility(View.VISIBLE);
            machineHolder.machineWorkPerson.setText("工人：" + machineInfos.get(i).workName);
        }
        return machineView;
    }

    /**
     * Caches the row's TextViews so a recycled view skips repeated findViewById calls.
     */
    private class MachineHolder {
        TextView machineNameTv;
        TextView machineClassifyTv;
        TextView machineModelTv;
        TextView machineNumberTv;
        TextView machinePriceTv;
        TextView machineReferencePriceTv;
        TextView machineCountTv;
        TextView machineWorkPerson;
    }
}
