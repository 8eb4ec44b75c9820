/*
 * Renders a read-only list of MachineInfo rows into the home_material_machine_item layout for a
 * ListView or similar AdapterView. getCount takes its size from the supplied list. getView
 * inflates a row only once, keeps its TextViews in a MachineHolder stored as the view's tag, and
 * then fills them from the item at the given position. The list is held by reference, so changes
 * the caller makes appear once the adapter is notified.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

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

public class MaterialMachineAdapter extends BaseAdapter {
    private Context context;//上下文
    /**
     * Kept by reference, not copied; a null list yields zero rows, so getView is never asked for
     * one.
     */
    private List<MachineInfo> machineInfos;//设备信息
    private LayoutInflater layoutInflater;
    public MaterialMachineAdapter(Context context,List<MachineInfo> machineInfos) {
        this.context = context;
        this.machineInfos = machineInfos;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return machineInfos == null ? 0 : machineInfos.size();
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
        MachineHolder holder;
        // A row is inflated and its views looked up only when no recycled view is given; a
        // recycled view already carries its holder in the tag.
        if(convertView == null){
            convertView  = layoutInflater.inflate(R.layout.home_material_machine_item,null);
            holder = new MachineHolder();
            holder.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);
            holder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);
            // In this layout, the tv_people_classify view shows the machine model.
            holder.machineModelTv = (TextView) convertView.findViewById(R.id.tv_people_classify);
            holder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            holder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            holder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            holder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);
            holder.machineWorkPerson = (TextView) convertView.findViewById(R.id.tv_machine_workperson);
            convertView.setTag(holder);
        }else{
            holder = (MachineHolder) convertView.getTag();
        }
        holder.machineNameTv.setText(machineInfos.get(position).machineName);
        holder.machineClassifyTv.setText("类别："+machineInfos.get(position).machineClassify);
        holder.machineModelTv.setText("类型："+machineInfos.get(position).machineModel);
        holder.machineNumberTv.setText("编号："+machineInfos.get(position).machineNumber);
        holder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
        holder.machineReferencePriceTv.setText("参考价："+machineInfos.get(position).machineReferencePrice);
        // Quantity is shown after an X, so a machineCount of 3 reads X3.
        holder.machineCountTv.setText("X"+machineInfos.get(position).machineCount);
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // worker line. Visibility is set on both branches because a recycled row may still carry
        // the previous row's state.
        if (TextUtils.isEmpty(machineInfos.get(position).workName)){
            holder.machineWorkPerson.setVisibility(View.GONE);
        }else {
            holder.machineWorkPerson.setVisibility(View.VISIBLE);
            holder.machineWorkPerson.setText("工人："+machineInfos.get(position).workName);
        }
        return convertView;
    }
    /**
     * Caches the row's TextViews so that findViewById runs once per inflated row instead of on
     * every bind.
     */
    private class  MachineHolder{
        TextView  machineNameTv; //  设备名称

        TextView  machineClassifyTv; //  设备类别

        TextView  machineModelTv; //  设备类型

        TextView  machineNumberTv; //  设备编号

        TextView  machinePriceTv; //  设备价格

        TextView  machineReferencePriceTv; //  参考价

        TextView  machineCountTv; //  设备数量

        TextView  machineWorkPerson; // 工人
    }
}
