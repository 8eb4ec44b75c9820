/*
 * Adapter for choosing several BudgetImport rows. Each item keeps its own isCheck flag, and the
 * caller's selectId and selectName lists hold the chosen ids and names side by side. Tapping a
 * row's item_view flips isCheck, updates both lists, sets checkTv to "确定(n)" where n is the size
 * of selectId, and redraws the list. The row CheckBox only mirrors isCheck and cannot be tapped
 * itself. onCheckedChanged applies the same list updates for a CompoundButton that carries its
 * position as an Integer tag.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.workers.entity.BudgetImport;

import java.util.ArrayList;
import java.util.List;

public class SelectBudgetImportAdapter extends BaseAdapter implements CheckBox.OnCheckedChangeListener, View.OnClickListener {
    private Context context;
    /**
     * selectId and selectName are caller-owned parallel lists, so every change made here is
     * visible to the caller. Ids are Strings, so remove() matches by equals and drops only the
     * first match.
     */
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;
    private List<BudgetImport> signInfoList;
    private TextView checkTv;
    private LayoutInflater layoutInflater;

    public SelectBudgetImportAdapter(Context context, List<BudgetImport> signInfoList, ArrayList<String> selectId
            , ArrayList<String> selectName, TextView checkTv) {
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
        this.selectName = selectName;
        this.checkTv = checkTv;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return signInfoList == null ? 0 : signInfoList.size();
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
    public View getView(int position, View listview, ViewGroup viewGroup) {
        SignHolder holders;
        if (listview == null) {
            holders = new SignHolder();
            listview = layoutInflater.inflate(R.layout.home_project_workers_select_budget_import_item, null);
            holders.chName = (CheckBox) listview.findViewById(R.id.check);
            holders.project_name_tx = (TextView) listview.findViewById(R.id.project_name_tx);
            holders.total_tx = (TextView) listview.findViewById(R.id.total_tx);//合同金额
            holders.charge_tx = (TextView) listview.findViewById(R.id.charge_tx);
            holders.total_cost_tx = (TextView) listview.findViewById(R.id.total_cost_tx);//总成本
            holders.name_tx = (TextView) listview.findViewById(R.id.name_tx);
            holders.time_tx = (TextView) listview.findViewById(R.id.time_tx);
            holders.mItemView = listview.findViewById(R.id.item_view);
            // The CheckBox is made unclickable so row taps reach item_view. Its state is set from
            // isCheck on every bind, so a recycled view always shows the current row's state.
            holders.chName.setClickable(false);
            listview.setTag(holders);
        } else {
            holders = (SignHolder) listview.getTag();
        }
        holders.chName.setChecked(signInfoList.get(position).isCheck);
        holders.project_name_tx.setText(signInfoList.get(position).name);

        holders.total_tx.setText(signInfoList.get(position).total);
        holders.charge_tx.setText(signInfoList.get(position).charge);
        holders.total_cost_tx.setText(signInfoList.get(position).cost);
        holders.name_tx.setText(signInfoList.get(position).projectName);
        holders.time_tx.setText(signInfoList.get(position).time);

        // The position tag is rewritten on every bind because a recycled view may now stand for a
        // different row; onClick reads it to find the item.
        holders.mItemView.setTag(position);
        holders.mItemView.setOnClickListener(this);

        return listview;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.item_view:
                // Unchecking removes the id and name; if they are not in the lists, remove() does
                // nothing.
                if (signInfoList.get(position).isCheck) {
                    signInfoList.get(position).isCheck = false;
                    selectId.remove(signInfoList.get(position).id);
                    selectName.remove(signInfoList.get(position).name);
                } else {
                    signInfoList.get(position).isCheck = true;
                    // A row that is unchecked but whose id is already listed, for example one
                    // preselected by the caller, is removed and then re-added, so it appears once,
                    // at the end. With selectId ["a","b"], tapping unchecked row "a" gives
                    // ["b","a"] and the label "确定(2)".
                    if (selectId.contains(signInfoList.get(position).id)) {
                        selectId.remove(signInfoList.get(position).id);
                        selectName.remove(signInfoList.get(position).name);
                    }
                    selectId.add(signInfoList.get(position).id);
                    selectName.add(signInfoList.get(position).name);
                }
                checkTv.setText("确定(" + selectId.size() + ")");
                // The list is rebound so the CheckBox reflects the flipped isCheck.
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag must be an Integer position. This path updates the lists and the label
        // but leaves isCheck unchanged and does not redraw the list.
        int position = (Integer) buttonView.getTag();

        if (isChecked) {
            if (selectId.contains(signInfoList.get(position).id)) {
                selectId.remove(signInfoList.get(position).id);
                selectName.remove(signInfoList.get(position).name);
            }
            selectId.add(signInfoList.get(position).id);
            selectName.add(signInfoList.get(position).name);
        } else {
            selectId.remove(signInfoList.get(position).id);
            selectName.remove(signInfoList.get(position).name);
        }
        checkTv.setText("确定(" + selectId.size() + ")");
    }

    private class SignHolder {
        TextView project_name_tx;
        CheckBox chName;
        TextView time_tx, total_tx, charge_tx, total_cost_tx, name_tx;
        View mItemView;
    }
}
