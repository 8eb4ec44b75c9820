/*
 * Binds a list of Approval entries to rows inflated from a caller-supplied layout, reusing
 * recycled rows through a ViewHolder stored as each view's tag. Each row shows an avatar drawable
 * looked up by resource name, the name, time and colored content, and optionally a bracketed hint,
 * a project address and an order bill type. The list is stored by reference rather than copied, so
 * the caller's later changes appear after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class ApprovalAllAdapter extends BaseAdapter {
    private List<Approval> material;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Layout id for each row; it must contain every view id looked up in getView.
     */
    private int resourceId;

    public ApprovalAllAdapter(Activity context, List<Approval> material, int ListId){
        this.material = material;
        mContext = context;
        resourceId=ListId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        return material.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            // Inflated without a parent, so no layout params are taken from the list.
            convertView =  inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.approvalCircle=(CircleImageView)convertView.findViewById(R.id.approval_circle);
            holder.approvalName=(TextView)convertView.findViewById(R.id.approval_name);
            holder.approvalTime=(TextView)convertView.findViewById(R.id.approval_time);
            holder.approvalContent=(TextView)convertView.findViewById(R.id.approval_content);
            holder.approvalHint=(TextView)convertView.findViewById(R.id.approval_hint);
            holder.approvalProjectName=(TextView)convertView.findViewById(R.id.approval_project_name);
            holder.approvalOrderType=(TextView)convertView.findViewById(R.id.approval_order_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Drawable drawable;
        try{
            // urlHead is used as a drawable resource name in the app package. getIdentifier
            // returns 0 for an unknown name and getDrawable(0) throws, so the catch falls back to
            // the launcher icon.
            int drawableId = mContext.getResources().getIdentifier(material.get(position).urlHead, "drawable", ProjectDisUtils.getPackName());
            drawable =mContext.getResources().getDrawable(drawableId);
        }catch(Exception e){
            int drawableId = mContext.getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName());
            drawable =mContext.getResources().getDrawable(drawableId);
        }
        holder.approvalCircle.setImageDrawable(drawable);
        holder.approvalName.setText(material.get(position).name);
        // isColor values 0 to 3 each pick one of four colors; any other value leaves the text
        // color unchanged.
        if(material.get(position).isColor == 0) {
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse38));
        }else if(material.get(position).isColor == 1){
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse37));
        }else if(material.get(position).isColor == 2){
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }else if(material.get(position).isColor == 3){
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse39));
        }
        holder.approvalContent.setText(material.get(position).content);
        // The hint is wrapped in brackets, so a hint of A displays as (A). INVISIBLE rather than
        // GONE keeps its space when it is hidden.
        holder.approvalHint.setText("("+material.get(position).hint+")");
        if(material.get(position).isShowAuditUserName==1){
            holder.approvalHint.setVisibility(View.VISIBLE);
        }else{
            holder.approvalHint.setVisibility(View.INVISIBLE);
        }
        holder.approvalTime.setText(material.get(position).time);
        // A null or empty address removes the project line entirely.
        if (TextUtils.isEmpty(material.get(position).projectAddress)){
            holder.approvalProjectName.setVisibility(View.GONE);
        }else {
            holder.approvalProjectName.setVisibility(View.VISIBLE);
            holder.approvalProjectName.setText(material.get(position).projectAddress);
        }
        // Any nonzero flag shows the bill type after a fixed label prefix.
        if (material.get(position).isShowRequestOrderBillType==0){
            holder.approvalOrderType.setVisibility(View.GONE);
        }else {
            holder.approvalOrderType.setVisibility(View.VISIBLE);
            holder.approvalOrderType.setText("单据类型："+material.get(position).requestOrderBillTypeStr);
        }
        return convertView;
    }

    /**
     * Holds the row's views so that findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        CircleImageView approvalCircle;
        TextView approvalName,approvalTime,approvalContent,approvalHint,approvalProjectName,approvalOrderType;
    }
}
