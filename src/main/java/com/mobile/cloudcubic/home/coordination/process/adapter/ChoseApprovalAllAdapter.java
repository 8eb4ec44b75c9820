/*
 * Shows a list of approvals, each row with a check icon, name, time, colored content, a hint in
 * parentheses, and optional project address and bill type lines. Every row is drawn only from the
 * Approval at its position. Selection comes from checkId, which this adapter reads but never
 * changes, so whatever toggles it has to refresh the list for the icon to update.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;

import java.util.List;

public class ChoseApprovalAllAdapter extends BaseAdapter {
    private List<Approval> material;
    private LayoutInflater inflater;
    private Activity mContext;

    public ChoseApprovalAllAdapter(Activity context, List<Approval> list){
        material = list;
        mContext = context;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= inflater.inflate(R.layout.home_coordination_process_approval_chose_item, null);
            holder = new ViewHolder();
            holder.checkedIv = (ImageView) convertView.findViewById(R.id.checked_selected_item);
            holder.approvalName=(TextView) convertView.findViewById(R.id.approval_name);
            holder.approvalTime=(TextView) convertView.findViewById(R.id.approval_time);
            holder.approvalContent = (TextView) convertView.findViewById(R.id.approval_content);
            holder.approvalHint = (TextView) convertView.findViewById(R.id.approval_hint);
            holder.approvalProjectName = (TextView) convertView.findViewById(R.id.approval_project_name);
            holder.approvalOrderType = (TextView) convertView.findViewById(R.id.approval_order_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // checkId 1 shows the selected icon; any other value shows the unchecked one.
        if (material.get(position).checkId == 1){
            holder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_select);
        } else {
            holder.checkedIv.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        holder.approvalName.setText(material.get(position).name);
        // isColor picks one of four colors for the content; a value outside 0 to 3 sets none and
        // leaves the text color unchanged.
        if (material.get(position).isColor == 0) {
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse38));
        } else if (material.get(position).isColor == 1) {
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse37));
        } else if (material.get(position).isColor == 2) {
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        } else if (material.get(position).isColor == 3) {
            holder.approvalContent.setTextColor(mContext.getResources().getColor(R.color.wuse39));
        }
        holder.approvalContent.setText(material.get(position).content);
        // The parentheses are added here, so hint holds bare text; hint "pending" shows
        // "(pending)".
        holder.approvalHint.setText("("+material.get(position).hint+")");
        if (material.get(position).isShowAuditUserName == 1) {
            holder.approvalHint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space, so rows with and without it keep
            // the same layout.
            holder.approvalHint.setVisibility(View.INVISIBLE);
        }
        holder.approvalTime.setText(material.get(position).time);

        // An empty or null address hides the line instead of showing a blank one.
        if (TextUtils.isEmpty(material.get(position).projectAddress)) {
            holder.approvalProjectName.setVisibility(View.GONE);
        } else {
            holder.approvalProjectName.setVisibility(View.VISIBLE);
            holder.approvalProjectName.setText(material.get(position).projectAddress);
        }
        // Flag 0 hides the bill type; any other value shows requestOrderBillTypeStr after a fixed
        // label.
        if (material.get(position).isShowRequestOrderBillType == 0) {
            holder.approvalOrderType.setVisibility(View.GONE);
        } else {
            holder.approvalOrderType.setVisibility(View.VISIBLE);
            holder.approvalOrderType.setText("单据类型："+material.get(position).requestOrderBillTypeStr);
        }
        return convertView;
    }

    class ViewHolder {
        TextView approvalName,approvalTime,approvalContent,approvalHint,approvalProjectName,approvalOrderType;
        public ImageView checkedIv;
    }

}
