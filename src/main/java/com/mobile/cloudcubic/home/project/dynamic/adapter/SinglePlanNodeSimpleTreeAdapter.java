/*
 * Binds each visible tree node to a reused person-item row, showing the node's name and an expand
 * marker: ▲ when expanded, ▼ when collapsed, blank for a leaf.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * 树形节点列表：名称，按层级缩进，点击展开/收起
 */
public class SinglePlanNodeSimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    public SinglePlanNodeSimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; both text fields are rewritten on every
        // bind so a reused row shows no stale text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_tree_person_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.person_name)).setText(node.getName().name);
        ((TextView) convertView.findViewById(R.id.person_post)).setText(node.isLeaf() ? "" : (node.isExpand() ? "▲" : "▼"));
        return convertView;
    }
}
