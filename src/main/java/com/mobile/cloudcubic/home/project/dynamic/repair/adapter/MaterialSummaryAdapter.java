/*
 * Shows a list of Material.PurchaseMaterialList entries, one row per entry, with image, name,
 * spec, model, unit and amount. MaterialSummaryListAdapter creates one of these for each of its
 * group rows and sets it on that row's nested list view.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class MaterialSummaryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Material.PurchaseMaterialList> mList;

    public MaterialSummaryAdapter(Context context, List<Material.PurchaseMaterialList> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed in must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null, so callers must read entries from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertview, ViewGroup arg2) {
        ViewHolder holder;
        // The first inflation stores a ViewHolder in the view's tag. Recycled views reuse it
        // instead of repeating the findViewById lookups.
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_project_dynamic_repair_material_summary_item, null);
            holder = new ViewHolder();

            holder.img = convertview.findViewById(R.id.img_material_list_item);
            holder.title = convertview.findViewById(R.id.material_title);
            holder.manumber = convertview.findViewById(R.id.material_j_number);
            holder.specifications = convertview.findViewById(R.id.material_Specifications);
            holder.model = convertview.findViewById(R.id.material_model);
            holder.price = convertview.findViewById(R.id.material_price);
            holder.number = convertview.findViewById(R.id.material_number);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgUrl, holder.img, R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        // The row's manumber field is always hidden in this list.
        holder.manumber.setVisibility(View.GONE);
        // Each label is a grey font tag with the value appended and passed through
        // Utils.isContentHtml. A spec of "20mm" gives "<font color='#9E9E9E'>参数：</font>20mm", and
        // a null value is concatenated as the text "null".
        holder.specifications.setText(Utils.isContentHtml("<font color='#9E9E9E'>参数：</font>" + mList.get(position).spec));
        holder.model.setText(Utils.isContentHtml("<font color='#9E9E9E'>类别：</font>" + mList.get(position).model));
        holder.price.setText(Utils.isContentHtml("<font color='#9E9E9E'>单位：</font>" + mList.get(position).unit));
        // The amount is prefixed with "X", so 3 displays as "X3".
        holder.number.setText("X" + mList.get(position).amount);

        return convertview;
    }

    class ViewHolder {
        public ImageActi img;
        public TextView title;
        public TextView manumber;
        public TextView specifications;
        public TextView model;
        public TextView price;
        public TextView number;
    }
}
