/*
 * A read-only adapter for stage rows of Material.OwnerRegionList. Each row shows a name, three
 * label-and-value pairs and a status badge. The labels come from the row's own text fields and are
 * joined to the numeric values. The badge text, text color and background are chosen by the status
 * value. No click handling is done here.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

/**
 * @Description:选材记录各阶段适配器
 */
public class StageSelectionAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The caller's list is kept as given and only read here.
     */
    private List<Material.OwnerRegionList> mList;
    private LayoutInflater mInflater;

    public StageSelectionAdapter(Context context,List<Material.OwnerRegionList> mList){
        this.mContext = context;
        this.mList = mList;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is returned, so callers read rows from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when no recycled view is offered. Otherwise the holder comes
        // back from the view's tag.
        if(converView==null){
            converView = mInflater.inflate(R.layout.home_material_owner_stageselection_item,null);
            holder = new ViewHolder();
            holder.proprietorTitle = (TextView)converView.findViewById(R.id.proprietor_title);
            holder.materialNum = (TextView)converView.findViewById(R.id.proprietor_material_num);
            holder.money = (TextView)converView.findViewById(R.id.proprietor_material_money);
            holder.havedelivery = (TextView)converView.findViewById(R.id.proprietor_material_havedelivery);
            holder.status = (TextView)converView.findViewById(R.id.proprietor_material_status);
            converView.setTag(holder);
        }else {
            holder = (ViewHolder)converView.getTag();
        }
        holder.proprietorTitle.setText((mList.get(position).name));
        // Label and value are joined with no separator, so a label "Qty:" and the value 5 give
        // "Qty:5". Under Java string concatenation a null label shows as "null5".
        holder.materialNum.setText(mList.get(position).materialconfirmcountStr+mList.get(position).materialNum);
        holder.money.setText(mList.get(position).materialconfirmMoneyStr+mList.get(position).totalAmount);
        holder.havedelivery.setText(mList.get(position).materialcountStr+mList.get(position).sendNum);
        // Status 0, 1 and 2 each set text, color and background. Any other value leaves the badge
        // as the recycled view or the layout had it.
        if(mList.get(position).status ==0){
            holder.status.setText(" 未提交 ");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse41));
            holder.status.setBackgroundResource(R.drawable.munifamegray_linght);
        }else if(mList.get(position).status ==1){
            holder.status.setText(" 已提交 ");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.status.setBackgroundResource(R.drawable.munifamered);
        }else if(mList.get(position).status ==2){
            holder.status.setText(" 已审核 ");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.status.setBackgroundResource(R.drawable.munifameblue);
        }
        return converView;
    }

    class ViewHolder {
        public TextView proprietorTitle;//名称
        public TextView materialNum;//材料数量
        public TextView money;//金额
        public TextView havedelivery;//派送数量
        public TextView status;
    }
}
