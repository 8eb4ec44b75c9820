/*
 * Shows materials with a checkbox each and tracks which are picked. The checkbox listener keeps
 * selection in step across three places: the item's isChoise flag (1 picked, 0 not), the caller's
 * goodids list of ids as strings, and mSelectList of picked items. An optional AuxiliaryLis hears
 * every add and remove. Tapping the image only toggles the checkbox, so all changes go through
 * that one listener, and getList and getSelectList hand back the live lists.
 */
package com.mobile.cloudcubic.home.material.equipment.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成大型设备 （添加辅材）
 */
public class AuxiliaryEquipmentListAdapter extends BaseAdapter{

    private Context mContext;
    private List<Material.AuxiliaryPurchaseMaterialList> mList;
    private LayoutInflater mInflater;
    /**
     * Owned by the caller and changed in place, so the caller sees picks without asking the
     * adapter.
     */
    private ArrayList<String> goodids;//已选商品id，用于去重
    private List<Material.AuxiliaryPurchaseMaterialList> mSelectList;

    public AuxiliaryEquipmentListAdapter(Context mContext, List<Material.AuxiliaryPurchaseMaterialList> mList,ArrayList<String> goodids) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
        this.goodids = goodids;
        // The field is still null here, so each adapter starts with an empty selection list.
        if (mSelectList==null){
            mSelectList = new ArrayList<>();
        }
    }
    public ArrayList<String> getList() {
        return goodids;
    }

    public List<Material.AuxiliaryPurchaseMaterialList> getSelectList() {
        return mSelectList;
    }
    /**
     * Appends to the current selection without clearing it, checking for duplicates or touching
     * goodids and isChoise.
     */
    public void setSelectList(List<Material.AuxiliaryPurchaseMaterialList> mates) {
        for (int i = 0; i < mates.size(); i++) {
            mSelectList.add(mates.get(i));
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_material_equipment_purchase_auxiliary_generate_equipment_item, null);
            holder = new ViewHolder();
            holder.checkMaterial = convertview.findViewById(R.id.check_material);
            holder.img = convertview.findViewById(R.id.img_material_list_item);
            holder.title = convertview.findViewById(R.id.material_title);
            holder.model = convertview.findViewById(R.id.material_model);
            holder.specifications = convertview.findViewById(R.id.material_Specifications);
            holder.type = convertview.findViewById(R.id.material_type);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        holder.checkMaterial.setTouchDelegate(new TouchDelegate(new Rect(100, 100, 100, 100), holder.checkMaterial));
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img, R.mipmap.icon_material_img);
        holder.title.setText(mList.get(position).name);
        holder.model.setText("型号：" + mList.get(position).barCode);
        holder.specifications.setText("品牌："+mList.get(position).brandName);
        holder.type.setText("类别："+mList.get(position).categoryName);

        // Set anew on every bind, so a recycled checkbox acts on the item at this call's position,
        // which the listener captures.
        holder.checkMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecke) {
                //选择
                if (isChecke) {
                    // Dropping an existing id before adding it back keeps one copy: with goodids
                    // ["5"], checking item 5 removes and then re-adds "5", leaving ["5"] rather
                    // than ["5","5"].
                    if (goodids.contains(String.valueOf(mList.get(position).id))) {//判断该商品是否已经存在
                        goodids.remove(String.valueOf(mList.get(position).id));//去除该商品id
                        mSelectList.remove(mList.get(position));
                        Material.AuxiliaryPurchaseMaterialList item = mList.get(position);
                        item.isChoise =0;
                        mList.set(position,item);
                    }

                    goodids.add(String.valueOf(mList.get(position).id));
                    Material.AuxiliaryPurchaseMaterialList list = mList.get(position);
                    mSelectList.add(mList.get(position));
                    list.isChoise =1;
                    mList.set(position,list);
                    // The callback is optional; with none set, only the adapter's own lists
                    // change.
                    if(auxiliaryLis!=null){
                        auxiliaryLis.setAdd(String.valueOf(mList.get(position).id));
                    }
                } else {//取消选择
                    if (goodids != null) {
                        goodids.remove(String.valueOf(mList.get(position).id));//去除该商品id
                        mSelectList.remove(mList.get(position));
                        Material.AuxiliaryPurchaseMaterialList list = mList.get(position);
                        list.isChoise =0;
                        mList.set(position,list);
                        if(auxiliaryLis!=null){
                            auxiliaryLis.setRemove(String.valueOf(mList.get(position).id));
                        }
                    }
                }
            }
        });

        // A final copy lets the image click listener below reach this row's checkbox.
        final CheckBox finalPush_check = holder.checkMaterial;
        // The listener is already attached, so whenever this changes the recycled box's state it
        // runs onCheckedChanged for this position, updating goodids, mSelectList and the callback
        // as a user tap would.
        if(mList.get(position).isChoise==1) {
            finalPush_check.setChecked(true);
        }else {
            finalPush_check.setChecked(false);
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling through setChecked fires the checkbox listener, so an image tap updates
                // the selection like a checkbox tap.
                if (finalPush_check.isChecked()) { //选中后 点击后 改变状态
                    finalPush_check.setChecked(false);
                } else { //没选中 点击后 改变状态
                    finalPush_check.setChecked(true);
                }
            }
        });

        return convertview;
    }

    /**
     * Null until setAuxiliaryLis is called; it is read at each change.
     */
    private AuxiliaryLis auxiliaryLis;
    public void setAuxiliaryLis(AuxiliaryLis auxiliaryLis){
        this.auxiliaryLis = auxiliaryLis;
    }
    /**
     * Receives the item's id as a string each time a pick is added or removed.
     */
    public interface AuxiliaryLis{
        void setAdd(String id);
        void setRemove(String id);
    }
    class ViewHolder {
        public CheckBox checkMaterial;
        public ImageActi img;
        public TextView title;
        public TextView model;
        public TextView specifications;
        public TextView type;

    }
}
