/*
 * Binds material picking orders into list rows through three NewBaseAdapter hooks. initConvertView
 * inflates the row, bindHolder collects its views into a ViewHolder, and bindViewData writes one
 * item into that holder. Items are used as Material.MaterialBean values even though the class is
 * generic.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class MaterialPickingAdapter<T> extends NewBaseAdapter<T, MaterialPickingAdapter<T >.ViewHolder>{

    public MaterialPickingAdapter(Context context, List<T> list) {
        super(context, list);
    }
    @Override
    public View initConvertView(ViewGroup parent) {
        // Inflating against the parent without attaching gives the row layout params from the
        // list, while leaving the attaching to the list itself.
        return mInflat.inflate(R.layout.home_project_dynamic_project_material_picking_item, parent, false);
    }

    @Override
    public ViewHolder bindHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.orderIconView=convertView.findViewById(R.id.order_icon_view);
        holder.orderNameTv=convertView.findViewById(R.id.order_name);
        holder.orderStatusTv=convertView.findViewById(R.id.order_status);
        holder.orderDateTv=convertView.findViewById(R.id.date_tx);
        holder.orderCountTv=convertView.findViewById(R.id.count_tx);
        holder.billType=convertView.findViewById(R.id.bill_type);
        holder.creatorTx=convertView.findViewById(R.id.creator_tx);
        holder.moneyTx=convertView.findViewById(R.id.money_tx);

        return holder;
    }

    @Override
    public void bindViewData(ViewHolder holder, T t, int position) {
        // Any list element that is not a Material.MaterialBean throws a ClassCastException at this
        // cast.
        Material.MaterialBean bean= (Material.MaterialBean) t;
        holder.orderCountTv.setText("订单数量："+bean.countStr);
        holder.orderDateTv.setText("出库日期："+bean.date);
        holder.billType.setText("单据类型："+bean.billTypeName);
        holder.creatorTx.setText("制单人："+bean.creator);
        holder.moneyTx.setText("金额：¥"+bean.money);


        // Every row gets the same picking tag icon, and Utils.readBitMap decodes it again on each
        // bind.
        holder.orderIconView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context,R.mipmap.icon_list_tag_picking)));
        holder.orderIconView.setVisibility(View.VISIBLE);
        holder.orderNameTv.setText(bean.billNo);
        holder.orderStatusTv.setText(bean.status);
        // fontColor comes from the item. If it is missing or not a color string, parseColor throws
        // and the status decides the color instead: "已审核" gets wuse37 and any other status gets
        // wuse39.
        try {
            holder.orderStatusTv.setTextColor(Color.parseColor(bean.fontColor));
        }catch (Exception e){
            if (TextUtils.equals(bean.status,"已审核")){
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse37));
            }else {
                holder.orderStatusTv.setTextColor(context.getResources().getColor(R.color.wuse39));
            }
        }

    }
    class ViewHolder{
        private View orderIconView;     //左上角标识
        private TextView orderNameTv;   //订单名称（单号）
        private TextView orderStatusTv; //订单当前状态


        private TextView orderDateTv;   //订单时间
        private TextView orderCountTv;  //订单数量
        private TextView billType;       //单据类型
        private TextView creatorTx;     // 制单人
        private TextView moneyTx;       //金额
    }
}
