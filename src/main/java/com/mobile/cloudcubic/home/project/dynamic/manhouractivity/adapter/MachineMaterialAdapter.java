/*
 * Lists MaterialInfoBeans rows in a ListView. Each row is filled with the name, classification,
 * two price fields, quantity, unit and size, taken straight from the bean's strings. Views are
 * inflated once per new row and cached in a holder stored as the view tag, so recycled rows only
 * rebind text.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;

import java.util.List;

public class MachineMaterialAdapter extends BaseAdapter {
    private Context context;
    private List<MaterialInfoBeans> materialInfoBeanses;

    public MachineMaterialAdapter(Context context, List<MaterialInfoBeans> materialInfoBeanses) {
        this.context = context;
        this.materialInfoBeanses = materialInfoBeanses;
    }

    @Override
    public int getCount() {
        return materialInfoBeanses == null ? 0 : materialInfoBeanses.size();
    }

    /**
     * Always returns null, and getItemId always returns 0, so code that needs a clicked row must
     * index into the list passed to the constructor.
     */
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
        MachineViewHoler holer = null;
        if (convertView == null) {
            holer = new MachineViewHoler();
            // Inflated with no parent; the holder is built only for a new row and is reused
            // through the tag afterwards.
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .home_project_dynamic_worker_machine_item, null);
            holer.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);
            holer.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holer.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            holer.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            holer.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            holer.machineUnitTv = (TextView) convertView.findViewById(R.id.tv_machine_unit);
            holer.machineSizeTv = (TextView) convertView.findViewById(R.id.tv_machine_size);
            convertView.setTag(holer);
        } else {
            holer = (MachineViewHoler) convertView.getTag();
        }

        holer.machineNameTv.setText(materialInfoBeanses.get(position).name);
        holer.machineClassifyTv.setText(materialInfoBeanses.get(position).classIfy);
        // The bean's price goes into the view with id tv_machine_reference_price, and
        // referencePrice goes into tv_machine_price.
        holer.machineReferencePriceTv.setText(materialInfoBeanses.get(position).price);
        holer.machinePriceTv.setText(materialInfoBeanses.get(position).referencePrice);
        holer.machineNumberTv.setText(materialInfoBeanses.get(position).number);
        holer.machineUnitTv.setText(materialInfoBeanses.get(position).unit);
        // An empty size is shown as "---"; size is compared with equals, so it must not be null.
        if (materialInfoBeanses.get(position).size.equals("")) {
            holer.machineSizeTv.setText("---");
        } else {
            holer.machineSizeTv.setText(materialInfoBeanses.get(position).size);
        }
        return convertView;
    }

    /**
     * Caches the seven text views of one row so getView skips findViewById on recycled rows.
     */
    private class MachineViewHoler {
        TextView machineNameTv;
        TextView machineClassifyTv;
        TextView machinePriceTv;
        TextView machineReferencePriceTv;
        TextView machineNumberTv;
        TextView machineUnitTv;
        TextView machineSizeTv;

    }
}
