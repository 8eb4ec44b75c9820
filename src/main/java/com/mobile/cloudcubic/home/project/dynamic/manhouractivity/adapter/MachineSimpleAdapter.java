/*
 * Renders the visible nodes of the machine-category tree kept by MachineTreeListAdapter, one row
 * per MachineNode with its name, an expand-state icon and a divider. The base class supplies
 * getCount, mInflater and expandOrCollapse. This class only builds the row view and turns a tagged
 * click into an expand or collapse at that position.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

public class MachineSimpleAdapter<T> extends MachineTreeListAdapter<T> implements View.OnClickListener{
    private Context context;
    /**
     * Both checked exceptions come from the superclass constructor and are passed on.
     */
    public MachineSimpleAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context=context;
    }
    @Override
    public View getConvertView(final MachineNode node, final int position, View convertView, ViewGroup parent) {
        MachineSimpleViewHolder holder=null;
        if(convertView==null){
            holder=new MachineSimpleViewHolder();
            convertView=mInflater.inflate(R.layout.home_project_dynamic_worker_add_machine_item,null);
            holder.classifyNameTv=(TextView)convertView.findViewById(R.id.tv_machine_classify_name);
            holder.moreInfoTv=(TextView)convertView.findViewById(R.id.tv_more_info);
            holder.expandStatusIv=(ImageView)convertView.findViewById(R.id.iv_status);
            holder.lineView=convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        }else{
            holder=(MachineSimpleViewHolder)convertView.getTag();
        }

        holder.classifyNameTv.setText(node.getName());
        // A leaf node hides its icon unless it is the last visible row, where node.getIcon() is
        // always shown. With three rows, a leaf at position 1 hides the icon, while a leaf at
        // position 2 shows it.
        if (node.getChildren().size() == 0 && position!=getCount()-1) {
            holder.expandStatusIv.setVisibility(View.INVISIBLE);
        } else{
            holder.expandStatusIv.setVisibility(View.VISIBLE);
            holder.expandStatusIv.setImageResource(node.getIcon());
        }
        // The divider is hidden only under the last visible row.
        if(position==getCount()-1){
            holder.lineView.setVisibility(View.INVISIBLE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Needs an Integer position tag on the clicked view.
        int  position= (int) view.getTag();
        expandOrCollapse(position);
    }

    public class MachineSimpleViewHolder{
        ImageView expandStatusIv;//展开状态
        TextView classifyNameTv;//机械分类名字
        TextView moreInfoTv;//更多信息
        View lineView;//线
    }

}
