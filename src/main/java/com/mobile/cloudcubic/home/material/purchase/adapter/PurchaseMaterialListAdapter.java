/*
 * Shows purchase materials in a ListView, one row per list entry with an image, name, spec, model,
 * price and amount. getView inflates a row only when no recycled view is supplied, and keeps the
 * looked-up child views in a ViewHolder stored in the row's tag.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * @Description: 采购物料列表适配器
 */

public class PurchaseMaterialListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Material.PurchaseMaterialList> mList;


    public PurchaseMaterialListAdapter(Context context,List<Material.PurchaseMaterialList> purchaseMaterialLists){
        this.mContext = context;
        // The caller's list is kept by reference, so changes to it appear after the adapter is
        // notified.
        this.mList = purchaseMaterialLists;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers must read entries straight from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The child views are looked up only when a row is first inflated; recycled rows get them
        // back from the tag.
        if (view==null){
            view = mInflater.inflate(R.layout.home_material_purchase_materiallist_item,null);
            holder=new ViewHolder();
            holder.img = (ImageActi) view
                    .findViewById(R.id.img_material_list_item);
            holder.title = (TextView) view.findViewById(R.id.material_title);
            holder.manumber = (TextView) view.findViewById(R.id.material_j_number);
            holder.specifications = (TextView) view.findViewById(R.id.material_Specifications);
            holder.model = (TextView) view.findViewById(R.id.material_model);
            holder.price = (TextView) view.findViewById(R.id.material_price);
            holder.number = (TextView)view.findViewById(R.id.material_number);

            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }


         ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                         mList.get(position).imgUrl,
                         holder.img,
                         R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        // The number view is hidden on every row.
        holder.manumber.setVisibility(View.GONE);
        // Each value is joined after a fixed prefix; for example, an amount of 3 shows as "X3",
        // and a price of 12.5 shows after the currency sign.
        holder.specifications.setText("规格："+mList.get(position).spec);
        holder.model.setText("型号："+mList.get(position).model);
        holder.price.setText("￥"+mList.get(position).price);
        holder.number.setText("X"+mList.get(position).amount);

        return view;
    }

    class ViewHolder
    {
        public ImageActi img;
        public TextView title,manumber,specifications,model,price,number;
    }
}
