/*
 * Shows MachineInfo rows, each with a check box, and keeps the selection in three places at once:
 * the isChoise flag on each item, the caller's id list, and the caller's list of checked items.
 * getView reuses the read-only machine row layout, showing the check box and hiding the quantity
 * and placeholder. It also binds a change listener that updates all three places and then calls
 * the optional checkListener. Because the lists are shared by reference, the caller reads the
 * selection from them directly or through getCheckIds.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/*选择设备列表*/
public class SelectMachineAdapter extends BaseAdapter {

    private Context context;//上下文

    private List<MachineInfo> machineInfos;//设备信息

    /**
     * Caller-owned list of selected ids that is changed in place, so it must be mutable.
     */
    private List<Integer> ids;//id

    /**
     * Caller-owned list of the selected MachineInfo objects, kept in step with ids.
     */
    private List<MachineInfo> checkInfos;//选中的设备

    private LayoutInflater layoutInflater;

    public SelectMachineAdapter(Context context, List<MachineInfo> machineInfos, List<Integer> ids, List<MachineInfo> checkInfos) {
        this.context = context;
        this.machineInfos = machineInfos;
        this.ids = ids;
        this.checkInfos = checkInfos;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        MachineHolder holder;

        if(convertView == null){

            convertView  = layoutInflater.inflate(R.layout.home_material_machine_item,null);

            holder = new MachineHolder();

            holder.selectMachineCb = (CheckBox) convertView.findViewById(R.id.cb_select_machine);

            holder.placeHolderView = convertView.findViewById(R.id.place_holder);

            holder.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);

            holder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);

            holder.peopleClassifyTv = (TextView) convertView.findViewById(R.id.tv_people_classify);

            holder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);

            holder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);

            holder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);

            holder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);

            holder.machineBudgetTv = (TextView) convertView.findViewById(R.id.tv_machine_budget);

            holder.machineAllowanceTv = (TextView) convertView.findViewById(R.id.tv_machine_allowance);


            convertView.setTag(holder);

        }else{

            holder = (MachineHolder) convertView.getTag();
        }

        // The layout is shared with the read-only list, so each bind sets these three visibilities
        // itself.
        holder.machineCountTv.setVisibility(View.GONE);

        holder.selectMachineCb.setVisibility(View.VISIBLE);

        holder.placeHolderView.setVisibility(View.GONE);

        // The listener is attached before setChecked below. If a recycled box changes state for
        // this row, the listener fires for this position and brings ids and checkInfos in line
        // with isChoise. Each bind replaces the listener left from the row's previous use.
        holder.selectMachineCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                int id = machineInfos.get(position).id;

                if (isChecked){ // 选中

                    // Ids that are already present are skipped, so a repeated check adds no
                    // duplicate to ids or checkInfos.
                    if (!ids.contains(id)){

                        ids.add(id);

                        checkInfos.add(machineInfos.get(position));

                        MachineInfo machineInfo = machineInfos.get(position);

                        machineInfo.isChoise = true;

                        machineInfos.set(position,machineInfo);
                    }


                }else{ //取消选中

                    // The cast selects List.remove(Object); with a plain int, remove would treat
                    // the id as an index.
                    ids.remove((Integer) id);

                    // Drops the first element that equals this row's item, as decided by
                    // MachineInfo's equals.
                    checkInfos.remove(machineInfos.get(position));

                    MachineInfo machineInfo = machineInfos.get(position);

                    machineInfo.isChoise = false;

                    machineInfos.set(position,machineInfo);
                }

                // Called after every change, whether or not the lists were modified.
                if (checkListener != null){

                    checkListener.check();
                }

            }
        });

        holder.selectMachineCb.setChecked(machineInfos.get(position).isChoise);

        holder.machineNameTv.setText(machineInfos.get(position).machineName);

        holder.machineClassifyTv.setText("类别："+machineInfos.get(position).machineClassify);

        holder.peopleClassifyTv.setText("类型："+machineInfos.get(position).machineModel);

        holder.machinePriceTv.setText(machineInfos.get(position).machinePrice);

        holder.machineReferencePriceTv.setText("参考价格："+machineInfos.get(position).machineReferencePrice);

        holder.machineNumberTv.setText("编号："+machineInfos.get(position).machineNumber);

        holder.machineNameTv.setText(machineInfos.get(position).machineName);

        // 预算量

        if (TextUtils.isEmpty(machineInfos.get(position).amount)){

            holder.machineBudgetTv.setVisibility(View.GONE);

        }else {

            holder.machineBudgetTv.setVisibility(View.VISIBLE);

            // The label and value are joined before Utils.isContentHtml is applied; for example,
            // an amount of 10 becomes 预算量：10, and the result is set on the view.
            holder.machineBudgetTv.setText(Utils.isContentHtml("预算量："+machineInfos.get(position).amount));

        }

        // 余量

        if (TextUtils.isEmpty(machineInfos.get(position).blanceQty)){

            // Hidden when blanceQty is null or empty and shown again otherwise, since a recycled
            // row may keep the previous row's state.
            holder.machineAllowanceTv.setVisibility(View.GONE);

        }else {

            holder.machineAllowanceTv.setVisibility(View.VISIBLE);

            holder.machineAllowanceTv.setText(Utils.isContentHtml("余量："+machineInfos.get(position).blanceQty));

        }

        return convertView;
    }

    private class  MachineHolder{

        CheckBox  selectMachineCb; // 选择框

        View placeHolderView; // 占位

        TextView  machineNameTv; //  设备名称

        TextView  machineClassifyTv; //  设备类别

        TextView  peopleClassifyTv; //  设备类型

        TextView  machineNumberTv; //  设备编号

        TextView  machinePriceTv; //  设备价格

        TextView  machineReferencePriceTv; //  参考价

        TextView  machineCountTv; //  设备数量

        TextView  machineBudgetTv; // 预算量
        TextView  machineAllowanceTv; //余量
    }

    /**
     * Returns the live id list itself, so later selection changes show up in it.
     */
    public List<Integer> getCheckIds(){

        return ids;
    }

    /**
     * Empties only the id list; checkInfos and each item's isChoise keep their values.
     */
    public void clearCheckIds(){

        ids.clear();
    }

    /**
     * Called after each check box change so the host can react to the new selection.
     */
    public interface checkListener{

        void check();
    }

    private checkListener checkListener;

    public void setCheckListener(SelectMachineAdapter.checkListener checkListener) {
        this.checkListener = checkListener;
    }
}
