/*
 * Binds organization rows: each item is cast to OrganizationBean and shown as its name, a count
 * string and an image view with a rounded gray background. It extends the generic NewBaseAdapter,
 * supplying the row layout, a holder built from that layout, and the code that fills that holder
 * for an item.
 */
package com.mobile.cloudcubic.home.mail.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.NewBaseAdapter;
import com.mobile.cloudcubic.widget.view.CircularBeadDrawable;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * Description: 组织结构 适配器
 */

public class OrganizationAdapter<T> extends NewBaseAdapter<T, OrganizationAdapter<T>.ViewHolder> {

    public OrganizationAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View initConvertView(ViewGroup parent) {
        // attachToRoot is false, so the row is not added to the parent here.
        return mInflat.inflate(R.layout.home_mail_organization_item,parent,false);
    }

    @Override
    public ViewHolder bindHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.classificationName = (TextView) convertView.findViewById(R.id.id_classification_name);
        holder.imgView = (ImageActi) convertView.findViewById(R.id.id_img);
        holder.personCount = (TextView) convertView.findViewById(R.id.id_person_count);
        return holder;
    }

    @Override
    public void bindViewData(ViewHolder holder, T item, int position) {
        // Unchecked cast: at runtime every item must be an OrganizationBean, or binding throws
        // ClassCastException.
        OrganizationBean bean = (OrganizationBean) item;
        holder.classificationName.setText(bean.name);
        // The count text is bean.id followed by 人, so an id of 12 shows "12人".
        holder.personCount.setText(bean.id+"人");
        // Both branches build the same drawable and differ only in the setter: setBackground from
        // API 18, the deprecated setBackgroundDrawable below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            CircularBeadDrawable drawableView = new CircularBeadDrawable(R.color.white, 5);
            drawableView.setRoundBg(R.color.Gray_Auxiliary_Label_Prompt);
            holder.imgView.setBackground(drawableView);
        } else {
            CircularBeadDrawable drawableView = new CircularBeadDrawable(R.color.white, 5);
            drawableView.setRoundBg(R.color.Gray_Auxiliary_Label_Prompt);
            holder.imgView.setBackgroundDrawable(drawableView);
        }
    }

    class ViewHolder {//item中控件
        private TextView classificationName; //分类名称
        private ImageActi imgView; //图片
        private TextView personCount; //人数
    }
}
