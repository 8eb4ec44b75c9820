/*
 * Shows Customer search results in one of three row layouts chosen by num, and mode 3 also
 * highlights the search keyword in the title. getView inflates a row only when no recycled view is
 * given, fills a ViewHolder with the views that mode's layout has, and stores it as the tag; then
 * it binds the record at that position according to the same num. Modes 1 and 3 show project name,
 * company, client and mobile and clear the two right-hand slots, while mode 2 shows a property,
 * floor and room title and has no right-hand slots. Only the values 1, 2 and 3 bind anything.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 搜索客户适配器
 */


public class CustomerAdapter extends BaseAdapter {
    private Context mContext;
    private List<Customer> general;
    private LayoutInflater inflater;
    /**
     * num picks both which ids are looked up and which fields are bound, so it must match the
     * layout passed as resourceId.
     */
    private int resourceId,num;//num区分客户和项目信息

    private Resources resources;
    /**
     * Set only by the keyword constructor; mode 3 calls indexOf on it, so a mode 3 adapter built
     * with the first constructor throws when a row is bound.
     */
    private String keyword;
    public CustomerAdapter(Context context, List<Customer> customer, int generalpurposeItem,int num) {
        this.mContext = context;
        this.general = customer;
        this.resourceId = generalpurposeItem;
        this.num=num;
        resources=context.getResources();
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    // 用于处理客户搜索高亮
    public CustomerAdapter(Context context, List<Customer> customer, int generalpurposeItem,int num,String keyword) {
        this.mContext = context;
        this.general = customer;
        this.resourceId = generalpurposeItem;
        this.num=num;
        this.keyword = keyword;
        resources=context.getResources();
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final  ViewHolder viewHolder;
        Customer general=(Customer) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(resourceId,null);
            viewHolder = new ViewHolder();
            if(num==1||num==3){
                viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
                viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
                viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
                viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
                viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
                viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
                convertView.setTag(viewHolder);
            }else if(num==2){
                viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
                viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
                viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_red_tx);
                viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.re_phone_tx);
                convertView.setTag(viewHolder);
            }

        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
       // Binding uses the same num test as the lookup, so each branch only touches the holder
       // fields that branch filled.
       if(num==1){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.getImgPath(),viewHolder.coherent_img,R.drawable.defaultproject);
            viewHolder.cohetitle_tx.setText(general.getProjectname());
            viewHolder.coheconter_tx.setText(general.getCompanyname());
            viewHolder.zaojiaoname.setText(general.getClientname());
            viewHolder.zaojiamoney.setText(general.getContactMobile());
            // The colour is set on every bind in modes 1 and 3, while mode 2 keeps the layout's
            // colour.
            viewHolder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            viewHolder.yjinname.setText("");
            viewHolder.yjinmoney.setText("");
       }else if(num==2){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.getImgPath(),viewHolder.coherent_img,R.drawable.defaultproject);
            viewHolder.cohetitle_tx.setText(general.getPropertyName()+general.getFloorCode()+general.getRoomCode());
            viewHolder.coheconter_tx.setText(general.getCompanyname());
            viewHolder.zaojiaoname.setText(general.getClientname());
           viewHolder.zaojiamoney.setText(general.getContactMobile());

        }else if(num==3){
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(general.getImgPath(),viewHolder.coherent_img,R.drawable.defaultproject);
            viewHolder.cohetitle_tx.setText(general.getProjectname());
            // 标题中高亮搜索关键字
           if( viewHolder.cohetitle_tx.getText().toString().indexOf(keyword)>-1) {
               SpannableStringBuilder spannableString = new SpannableStringBuilder(viewHolder.cohetitle_tx.getText().toString());

               // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
               // edge of the match; the spannable then replaces the plain title.
               spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37)),
                       viewHolder.cohetitle_tx.getText().toString().indexOf(keyword), viewHolder.cohetitle_tx.getText().toString().indexOf(keyword)+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               viewHolder.cohetitle_tx.setText(spannableString);
           }

            viewHolder.coheconter_tx.setText(general.getCompanyname());
            viewHolder.zaojiaoname.setText(general.getClientname());
            viewHolder.zaojiamoney.setText(general.getContactMobile());
            viewHolder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            // The right-hand slots are cleared on every bind, so they never show the layout's text
            // in this mode.
            viewHolder.yjinname.setText("");
            viewHolder.yjinmoney.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        //部分控件，自行定义

        ImageActi coherent_img;//头像
        TextView cohetitle_tx,coheconter_tx,zaojiaoname,zaojiamoney,yjinname,yjinmoney;
    }
}
