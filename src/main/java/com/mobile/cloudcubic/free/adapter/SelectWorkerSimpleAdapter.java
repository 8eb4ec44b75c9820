/*
 * Renders worker-category tree nodes for the tree adapter it extends, and lets each row open a
 * detail screen. The "more info" link starts SelectWorkerTypeDetailActivity with the node id and
 * idStr, the ids already selected. Row 0 also sends type -1, and every other row sends its node
 * name as typeName. onClick expands or collapses the node whose position it reads from the clicked
 * view's int tag. The expand icon and divider depend on whether the node has children and whether
 * the row is last.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.staff.worker.SelectWorkerTypeDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

/**选择人员 */
public class SelectWorkerSimpleAdapter<T> extends MachineTreeListAdapter<T>
        implements View.OnClickListener
{

    /**
     * Used to build and start the detail Intent.
     */
    private Context context;

    //已选的id串，传给详情页
    private String idStr;

    public SelectWorkerSimpleAdapter(ListView mTree, Context context,
                                     List<T> datas, int defaultExpandLevel,String idStr) throws IllegalArgumentException,
            IllegalAccessException
    {
        // Can throw IllegalArgumentException or IllegalAccessException from the superclass
        // constructor, so callers have to handle both.
        super(mTree, context, datas, defaultExpandLevel);
        this.context=context;
        this.idStr=idStr;
    }

    @Override
    public void onClick(View v)
    {
        // The tag is unboxed to an int, so a view with a missing or non-Integer tag would throw
        // here.
        expandOrCollapse((int)v.getTag());
    }

    @Override
    public View getConvertView(final MachineNode node, final int position, View convertView, ViewGroup parent)
    {
        MachineSimpleViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new MachineSimpleViewHolder();
            // mInflater comes from the superclass. It inflates with no parent, so the root's
            // layout params in the item layout are not applied.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_worker_add_machine_item, null);
            viewHolder.classifyNameTv= (TextView) convertView.findViewById(R.id.tv_machine_classify_name);
            viewHolder.moreInfoTv= (TextView) convertView.findViewById(R.id.tv_more_info);
            viewHolder.expandStatusIv= (ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.lineView=convertView.findViewById(R.id.line_view);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (MachineSimpleViewHolder) convertView.getTag();
        }

        viewHolder.classifyNameTv.setText(node.getName());
        //首行传 type=-1，其余传类型名称
        viewHolder.moreInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 sends type -1 instead of a typeName. Both branches send the node id and
                // idStr.
                if(position==0){
                    Intent intent=new Intent(context, SelectWorkerTypeDetailActivity.class);
                    intent.putExtra("type",-1);
                    intent.putExtra("id",node.getId());
                    intent.putExtra("idStr",idStr);
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, SelectWorkerTypeDetailActivity.class);
                    intent.putExtra("typeName",node.getName());
                    intent.putExtra("id",node.getId());
                    intent.putExtra("idStr",idStr);
                    context.startActivity(intent);
                }
            }
        });

        // Leaf nodes hide the icon, except on the last row. With five rows, a leaf at position 2
        // hides it, but a leaf at position 4 still shows node.getIcon(). INVISIBLE keeps the
        // icon's space, so names stay aligned.
        if (node.getChildren().size() == 0 && position!=getCount()-1)
        {
            viewHolder.expandStatusIv.setVisibility(View.INVISIBLE);
        } else
        {
            viewHolder.expandStatusIv.setVisibility(View.VISIBLE);
            viewHolder.expandStatusIv.setImageResource(node.getIcon());
        }

        // The last row hides its divider; every other row shows it again, since the row may be
        // recycled.
        if(position==getCount()-1){
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views so they are looked up once per inflated row.
     */
    public class MachineSimpleViewHolder{
        TextView classifyNameTv;//类别名称
        TextView moreInfoTv;//更多信息
        ImageView expandStatusIv;//状态图标
        View lineView;//分割线
    }
}
