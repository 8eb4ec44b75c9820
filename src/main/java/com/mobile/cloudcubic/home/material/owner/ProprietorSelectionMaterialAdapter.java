/*
 * Binds a list of Material.OwnerRegionList rows to item views that show a name, a material count,
 * a sent count and a selection icon. The adapter is also the click listener for that icon. A click
 * flips the row's isSelect flag and calls notifyDataSetChanged, and the next getView then draws
 * the selected or unselected drawable. The adapter keeps the caller's list reference, so these
 * toggles change the caller's row objects directly.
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
 * @Description:选材记录业主适配器
 */
public class ProprietorSelectionMaterialAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    /**
     * This is the caller's list. Its row objects are changed in place by onClick.
     */
    private List<Material.OwnerRegionList> mList;
    private LayoutInflater mInflater;

    public ProprietorSelectionMaterialAdapter(Context context,List<Material.OwnerRegionList> mList){
        this.mContext = context;
        this.mList = mList;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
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
            converView = mInflater.inflate(R.layout.home_material_proprietor_selection_material_item,null);
            holder = new ViewHolder();
            holder.arrowIcon = converView.findViewById(R.id.id_arrows_icon);
            holder.proprietorTitle = (TextView)converView.findViewById(R.id.proprietor_title);
            holder.materialNum = (TextView)converView.findViewById(R.id.proprietor_material_num);
            holder.havedelivery = (TextView)converView.findViewById(R.id.proprietor_material_havedelivery);
            holder.status = (TextView)converView.findViewById(R.id.proprietor_material_status);
            converView.setTag(holder);
        }else {
            holder = (ViewHolder)converView.getTag();
        }
        // A value of 0 hides the icon and 1 shows it in its select state. Any other value leaves
        // the icon as the recycled view last had it.
        if(mList.get(position).isGenerateSubscription == 0){
            holder.arrowIcon.setVisibility(View.GONE);
        }else if(mList.get(position).isGenerateSubscription == 1){
            holder.arrowIcon.setVisibility(View.VISIBLE);
            if(mList.get(position).isSelect ==1){
                holder.arrowIcon.setBackgroundResource(R.drawable.selected_work);
            }else {
                holder.arrowIcon.setBackgroundResource(R.drawable.uncheck_work);
            }
        }
        // The position is stored on the icon at every bind because recycled views move between
        // rows. onClick reads it back to find the row.
        holder.arrowIcon.setTag(position);
        // The icon listener is set on every bind, which points the recycled icon at the current
        // adapter.
        holder.arrowIcon.setOnClickListener(this);
        holder.proprietorTitle.setText((mList.get(position).name));
        holder.materialNum.setText("材料数量："+mList.get(position).materialNum);
        holder.havedelivery.setText("已经派送："+mList.get(position).sendNum);
        return converView;
    }

    class ViewHolder {
        private View arrowIcon;//箭头;
        public TextView proprietorTitle;//名称;
        public TextView materialNum;//材料数量;
        public TextView havedelivery;//已经派送;
        public TextView status;
    }

    @Override
    public void onClick(View v) {
        // This relies on the Integer tag set in getView.
        int position = (Integer) v.getTag();
        Material.OwnerRegionList ownerList = mList.get(position);
        switch (v.getId()){
            case R.id.id_arrows_icon:
                // The flag toggles: 0 becomes 1, and any other value becomes 0. For example,
                // isSelect 1 turns into 0 and the icon is redrawn with uncheck_work.
                if(ownerList.isSelect == 0){
                    ownerList.isSelect =1;
                    // The same object is written back. Its field was already changed, so the set
                    // only replaces the reference with itself.
                    mList.set(position,ownerList);
                    notifyDataSetChanged();
                }else {
                    ownerList.isSelect = 0;
                    mList.set(position,ownerList);
                    notifyDataSetChanged();
                }
                break;
        }
    }
}
