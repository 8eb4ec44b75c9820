/*
 * Lists CustomAttrs entries as field settings, with a required badge and a Switch per row, and
 * writes changes straight into the shared list. Tapping the badge flips isRequired between 0 and 1
 * and restyles it. Toggling the switch flips ishide between 0 and 1. A value of 2 in either field
 * marks a locked setting: binding disables the switch for ishide 2, and both handlers show a toast
 * for 2 and leave the value unchanged. Both handlers find the entry through the position stored in
 * the view's tag.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @category RecyclerView 自定义字段设置数据
 */

public class DefinedEditingAdapter extends RecycleAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private Context context;
    /**
     * The click and switch handlers mutate entries of this list directly, so the caller reads the
     * edited settings from the same list.
     */
    private List<CustomAttrs> lists; //请求数据
    private ItemClickListener mListener;

    /**
     * Stores the list reference, so changes made by the handlers are visible to the caller.
     */
    public DefinedEditingAdapter(Context context, List<CustomAttrs> lists) {
        super(context, lists);
        this.context = context;
        this.lists = lists;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        //填充布局
        View view = inflate(R.layout.home_customer_addcustom_definedediting_item, parent);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int type) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CustomAttrs customAttrs=null;
        if (lists.size()>0){
            customAttrs=lists.get(position);
        }
        holder.nameTv.setText(customAttrs.name);
        // isRequired 1 and 2 get the highlighted badge style and 0 gets the grey one, matching
        // what onClick applies when it toggles.
        if (customAttrs.isRequired==1 || customAttrs.isRequired==2){
            holder.requiredTx.setTextColor(context.getResources().getColor(R.color.wuse37));
            holder.requiredTx.setBackgroundResource(R.drawable.munifameblueborder2);
        }else {
            holder.requiredTx.setTextColor(context.getResources().getColor(R.color.wuse34));
            holder.requiredTx.setBackgroundResource(R.drawable.shape_addcustomer_gray_border);
        }
        // The tag carries the badge view and its position as a two-element list, so onClick can
        // restyle that exact view.
        List<Object> mList= new ArrayList<>();
        mList.add(holder.requiredTx);
        mList.add(position);
        holder.requiredTx.setTag(mList);
        holder.requiredTx.setOnClickListener(this);

        // The switch is set up again only when the holder now shows a different position than the
        // one stored in its tag. The listener is detached first so that setChecked does not run
        // onCheckedChanged and flip ishide again.
        if(position!=(holder.hideSw.getTag()==null?-1:(int)holder.hideSw.getTag())) {
            holder.hideSw.setOnCheckedChangeListener(null);
            holder.hideSw.setClickable(true);
            holder.hideSw.setEnabled(true);
            // ishide 1 is checked, 2 is checked and disabled, and any other value is unchecked.
            if (customAttrs.ishide == 1) {
                holder.hideSw.setChecked(true);
            } else if(customAttrs.ishide==2){
                holder.hideSw.setClickable(false);
                holder.hideSw.setEnabled(false);
                holder.hideSw.setChecked(true);
            }else{
                holder.hideSw.setChecked(false);
            }
            holder.hideSw.setOnCheckedChangeListener(this);
            holder.hideSw.setTag(position);
        }

        //动态设置外层分割线
        if (position==5){
            DynamicView.dynamicMarginLinear(0,0,0,0,holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dip2px(context,10),holder.line);
        }else {
            DynamicView.dynamicMarginLinear(Utils.dip2px(context,10),0,0,0,holder.line);
            DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dip2px(context,0.5f),holder.line);
        }
        if (position==lists.size()-1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        TextView nameTv,requiredTx;
        Switch hideSw;

        public ViewHolder(View convertView) {
            super(convertView);
            line=convertView.findViewById(R.id.line_view);
            nameTv=(TextView)convertView.findViewById(R.id.name);
            requiredTx=(TextView)convertView.findViewById(R.id.required_tx);
            hideSw=(Switch) convertView.findViewById(R.id.open_hide_sw);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // ishide is toggled from its stored value (1 becomes 0, anything else becomes 1) rather
        // than from the switch state b.
        int position = (int) compoundButton.getTag();
        if(lists.get(position).ishide==2){
            ToastUtils.showShortCenterToast(context,"系统默认开启不可关闭");
            return;
        }
        if (lists.get(position).ishide==1){
            CustomAttrs customAttrs=lists.get(position);
            customAttrs.ishide=0;
            lists.set(position,customAttrs);
        }else {
            CustomAttrs customAttrs= lists.get(position);
            customAttrs.ishide=1;
            lists.set(position,customAttrs);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.required_tx:
                List<Object> mList= (List<Object>) v.getTag();
                // Returns without action if the tag is not the two-element list built in
                // onBindViewHolder.
                if (mList.size()!=2){
                    return;
                }
                final TextView textView=(TextView) mList.get(0);
                final int position=(int) mList.get(1);
                if (lists.get(position).isRequired == 2) {
                    ToastUtils.showShortCenterToast(context,"系统默认必填不可编辑");
                    return;
                }
                // isRequired 1 becomes 0 with the grey style; any other unlocked value becomes 1
                // with the highlighted style. The badge is restyled directly, without rebinding
                // the row.
                if ( lists.get(position).isRequired==1){
                    CustomAttrs customAttrs= lists.get(position);
                    customAttrs.isRequired=0;
                    textView.setTextColor(context.getResources().getColor(R.color.wuse34));
                    textView.setBackgroundResource(R.drawable.shape_addcustomer_gray_border);
                    lists.set(position,customAttrs);
                }else {
                    CustomAttrs customAttrs= lists.get(position);
                    customAttrs.isRequired=1;
                    textView.setTextColor(context.getResources().getColor(R.color.wuse37));
                    textView.setBackgroundResource(R.drawable.munifameblueborder2);
                    lists.set(position,customAttrs);
                }
                break;
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * RecyclerView 条目点击接口
     */
    public interface ItemClickListener{
        public void onItemClick(int tag);
    }
}
