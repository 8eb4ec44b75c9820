/*
 * Binds a list of ContractManagement items to list rows, one item per row, and reuses a recycled
 * row view when the list offers one. Each row shows the name, code, amount, creation time and
 * status text after fixed labels, and the e-sign info view is hidden.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.contract.entity.ContractManagement;

import java.util.List;

/**
 * 合同管理列表
 */
public class ContractManagementAdapter extends BaseAdapter {
    /**
     * The field keeps the caller's own list rather than a copy, so the adapter must be notified
     * after that list changes.
     */
    private List<ContractManagement> datas;
    private LayoutInflater mInflater;

    public ContractManagementAdapter(Context context, List<ContractManagement> data) {
        this.datas = data;
        this.mInflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_item, null);
        }
        // A null field shows as the text null after its label, because string concatenation
        // renders null that way.
        ContractManagement item = datas.get(position);
        ((TextView) convertView.findViewById(R.id.contract_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.contract_code)).setText("编号：" + item.clientContractCode);
        ((TextView) convertView.findViewById(R.id.contract_money)).setText("金额：" + item.price);
        ((TextView) convertView.findViewById(R.id.contract_createdtime)).setText("创建：" + item.createTime);
        ((TextView) convertView.findViewById(R.id.contract_info)).setText(" " + item.statusStr + " ");
        // Hidden on every bind, reused rows included, so that view never shows in this list.
        convertView.findViewById(R.id.contractesign_info).setVisibility(View.GONE);
        return convertView;
    }
}
