/*
 * Shows change records in a RecyclerView, filling each row's three text views with a ChangeList's
 * name, amount and type name. The base RecycleAdapter supplies the list, the context and the
 * inflate helper, and each holder handles taps on its own row by showing a short toast.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class ProjectChangeFragmentAdapter extends RecycleAdapter{
    public ProjectChangeFragmentAdapter(Context context, List<ChangeList> listData) {
        super(context, listData);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView addProjectname,addMoneyTx,changeAddprojectCountTx;

        public ViewHolder(View itemView) {
            super(itemView);
            addProjectname=itemView.findViewById(R.id.add_projectname);
            addMoneyTx=itemView.findViewById(R.id.add_money_tx);
            changeAddprojectCountTx=itemView.findViewById(R.id.change_addprojectcount_tx);
            // The holder registers itself on the whole row, so a tap anywhere in the row reaches
            // its onClick.
            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View v) {
            ToastUtils.showShortToast(context, "点击了");
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflate(R.layout.home_project_change_projectchange_fragment_item,
                parent);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // Every list entry must be a ChangeList, because any other type fails this cast with a
        // ClassCastException.
        ChangeList list=(ChangeList)getListData().get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.addProjectname.setText(list.name);
        vh.addMoneyTx.setText(list.amount);
        vh.changeAddprojectCountTx.setText(list.typeName);
        // The row's position is stored as its tag; the holder's own click handler does not read
        // it.
        vh.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {

    }
}
