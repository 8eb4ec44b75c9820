/*
 * Lists TypeInfo entries by name, one TextView per row, using the
 * home_material_addsubcribe_type_item layout. A null list gives zero rows. getView inflates a row
 * only when no recycled view is given and otherwise reuses the TypeViewHolder kept in the view's
 * tag.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;

import java.util.List;

/*类型列表*/
public class TypeAdapter extends BaseAdapter{
    Context context;
   /**
    * Held by reference, so edits made by the caller appear after the adapter is notified.
    */
   List<TypeInfo> typeInfos;
    LayoutInflater layoutInflater;

    public TypeAdapter(Context context, List<TypeInfo> typeInfos) {
        this.typeInfos = typeInfos;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeInfos == null ? 0 : typeInfos.size();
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
        TypeViewHolder typeViewHolder ;
        if(convertView==null){
            typeViewHolder =new TypeViewHolder();
            convertView  = layoutInflater.inflate(R.layout.home_material_addsubcribe_type_item,null);
            typeViewHolder.nameTv=(TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(typeViewHolder);
        }else{
            typeViewHolder = (TypeViewHolder) convertView.getTag();

        }
        // Only the name field is shown; a null name leaves the TextView empty.
        typeViewHolder.nameTv.setText(typeInfos.get(position).name);
        return convertView;
    }

    private class TypeViewHolder{
        TextView nameTv;//名称

    }
}
