/*
 * Lists MaterialInfoBeans entries as selectable rows. Each row shows a name, a labelled type, a
 * price, a reference price, a number, a unit and a size, plus a check icon. The check icon comes
 * from each entry's checkId, so a caller that changes checkId has to refresh the adapter before
 * the icon changes. getItem returns null and every id is 0, so callers have to work from positions
 * and their own list.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;

import java.util.List;

public class SelectWorkerDetailsAdapter extends BaseAdapter{

    private Context context;//上下文
    private List<MaterialInfoBeans> materialInfoBeanses;


    public SelectWorkerDetailsAdapter(Context context, List<MaterialInfoBeans> materialInfoBeanses) {
        this.context = context;
        this.materialInfoBeanses = materialInfoBeanses;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return materialInfoBeanses==null?0:materialInfoBeanses.size();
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
        MachineViewHoler holer;//子布局
        // view starts as the recycled row and is replaced only when a new row has to be inflated.
        View view=convertView;
        if (convertView==null){
            holer=new MachineViewHoler();
            // Inflates with no parent, so the root's layout params in the item layout are not
            // applied.
            view= LayoutInflater.from(context).inflate(R.layout.free_staff_workertypedetails_item,null);
            holer.checkedIv= (ImageView) view.findViewById(R.id.checked_selected_item);
            holer.machineNameTv= (TextView) view.findViewById(R.id.tv_machine_name);
            holer.machineClassifyTv= (TextView) view.findViewById(R.id.tv_classify);
            holer.machinePriceTv= (TextView)view.findViewById(R.id.tv_machine_price);
            holer.machineReferencePriceTv= (TextView)view.findViewById(R.id.tv_machine_reference_price);
            holer.machineNumberTv= (TextView)view.findViewById(R.id.tv_machine_number);
            holer.machineUnitTv= (TextView)view.findViewById(R.id.tv_machine_unit);
            holer.machineSizeTv= (TextView) view.findViewById(R.id.tv_machine_size);
            view.setTag(holer);

        }else {
            // A recycled row carries the holder it was given when it was first inflated.
            holer=(MachineViewHoler) convertView.getTag();
        }
        holer.machineNameTv.setText(materialInfoBeanses.get(position).name);
        holer.machineClassifyTv.setText("类型：" + materialInfoBeanses.get(position).classIfy);
        // The price is shown as is, with no label, while the other fields get a prefix.
        holer.machinePriceTv.setText(materialInfoBeanses.get(position).price);
        holer.machineReferencePriceTv.setText("参考价" + materialInfoBeanses.get(position).referencePrice);
        holer.machineNumberTv.setText("编号：" + materialInfoBeanses.get(position).number);
        holer.machineUnitTv.setText("单位：" + materialInfoBeanses.get(position).unit);
        // An empty size string shows the placeholder "---" after the label in place of a blank.
        if (materialInfoBeanses.get(position).size.equals("")) {
            holer.machineSizeTv.setText("规格：---");
        } else {
            holer.machineSizeTv.setText("规格：" + materialInfoBeanses.get(position).size);
        }
        // Only a checkId of 1 shows the selected icon. The icon is set on every bind so a recycled
        // row never keeps the previous entry's state.
        if(materialInfoBeanses.get(position).checkId==1){
            holer.checkedIv.setImageResource(R.drawable.selected_work);
        }else{
            holer.checkedIv.setImageResource(R.drawable.uncheck_work);
        }


        return view;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row.
     */
    private class MachineViewHoler{
    private TextView machineNameTv;//机器名称
    private TextView machineSizeTv;//规格
    private TextView machineNumberTv;//编号
    private TextView machineClassifyTv;//分类
    private TextView machineUnitTv;//单位
    private TextView machinePriceTv;//实际价格
    private TextView machineReferencePriceTv;//参考价
    public ImageView checkedIv;//是否选中
    }
}
