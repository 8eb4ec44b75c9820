/*
 * Fills ListView rows with design contract entries (ContractList). Each row shows a name, code,
 * amount, creation time, a review-status badge and an e-signature badge. getView inflates the row
 * layout only when there is no view to reuse, caches its TextViews in a ViewHolder kept as the row
 * tag, and rebinds them from the entry at the given position. The status codes pick each badge's
 * text colour and background. The isShowMoney and isShowesign flags decide whether the amount and
 * the e-signature badge appear at all. The list is held by reference and must not be null, because
 * getCount reads its size directly.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ContractList;

import java.util.List;

/**
 * 设计合同
 * @ClassName: ContractAdapter
 */
public class ContractAdapter extends BaseAdapter{
    private Context context;
    private List<ContractList> datas;
    private LayoutInflater mInflater;

    public ContractAdapter(Context context, List<ContractList> data){
        this.context=context;
        this.datas=data;
        this.mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a brand-new row is inflated and has its views looked up; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_item, null);
            holder = new ViewHolder();
            holder.contractName=(TextView)convertView.findViewById(R.id.contract_name);
            holder.contractCode=(TextView)convertView.findViewById(R.id.contract_code);
            holder.contractMoney=(TextView)convertView.findViewById(R.id.contract_money);
            holder.contractTime=(TextView)convertView.findViewById(R.id.contract_createdtime);
            holder.contractState=(TextView)convertView.findViewById(R.id.contract_info);
            holder.contractESign=(TextView)convertView.findViewById(R.id.contractesign_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.contractName.setText(datas.get(position).name);
        // Code, amount and creation time are prefixed with fixed Chinese labels. The values are
        // joined by string concatenation, so a null value shows as the text null.
        holder.contractCode.setText("编号："+datas.get(position).clientContractCode);
        holder.contractMoney.setText("金额："+datas.get(position).price);
        // Only isShowMoney equal to 1 shows the amount. Both branches set the visibility because
        // rows are recycled.
        if (datas.get(position).isShowMoney==1){
            holder.contractMoney.setVisibility(View.VISIBLE);
        }else {
            holder.contractMoney.setVisibility(View.GONE);
        }
        holder.contractTime.setText("创建："+datas.get(position).createTime);
        // Both badge texts are padded with one space on each side.
        holder.contractState.setText(" "+datas.get(position).statusStr+" ");
        holder.contractESign.setText(" "+datas.get(position).esignStatusStr+" ");
        // Status 0 uses the Gray_Auxiliary_Label_Prompt colour on munifamegray_linght. Statuses 1
        // to 4 use white text on munifameyellow, munifameblue, munifamegreen and munifameorange
        // respectively.
        if(datas.get(position).status==0){//未审核
            holder.contractState.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            holder.contractState.setBackgroundResource(R.drawable.munifamegray_linght);
        }else  if(datas.get(position).status==1){//审核中
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifameyellow);
        }else if (datas.get(position).status==2){//已审核
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifameblue);
        }else if (datas.get(position).status==3){//执行中
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifamegreen);
        }else if (datas.get(position).status==4){//已完结
            holder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            holder.contractState.setBackgroundResource(R.drawable.munifameorange);
        }
        // The e-signature badge is shown only when isShowesign is 1, and esignStatus 0, 1 or 2
        // then picks its colour and background. For any other flag value the badge is hidden.
        if (datas.get(position).isShowesign == 1) {
            if (datas.get(position).esignStatus == 0) {//未申请
                holder.contractESign.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                holder.contractESign.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (datas.get(position).esignStatus == 1) {//申请中
                holder.contractESign.setTextColor(context.getResources().getColor(R.color.white));
                holder.contractESign.setBackgroundResource(R.drawable.munifameyellow);
            } else if (datas.get(position).esignStatus == 2){//已申请
                holder.contractESign.setTextColor(context.getResources().getColor(R.color.white));
                holder.contractESign.setBackgroundResource(R.drawable.munifamered);
            }
            holder.contractESign.setVisibility(View.VISIBLE);
        }else {
            holder.contractESign.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView contractName;
        TextView contractCode;
        TextView contractMoney;
        TextView contractTime;
        TextView contractState;
        TextView contractESign;
    }
}
