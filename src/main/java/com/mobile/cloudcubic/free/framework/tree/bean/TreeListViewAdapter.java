/*
 * Abstract tree adapter for FrameWork data. toNode casts every item to FrameWork, so T must be
 * FrameWork or a subclass or a ClassCastException follows. decorate picks the expand or collapse
 * icon from the node's state, onNodeClick forwards to an optional listener, and getView indents
 * each row by its tree level.
 */
package com.mobile.cloudcubic.free.framework.tree.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.utils.tree.TreeAdapterBase;

import java.util.List;

/**
 * 树形列表适配器：把 FrameWork（id/pId/info）数据转换为节点，点击展开或收起
 */
public abstract class TreeListViewAdapter<T> extends TreeAdapterBase<T, Node> {
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	protected Node toNode(T t) {
		// An unchecked cast: data of any other type fails here when nodes are built.
		FrameWork f = (FrameWork) t;
		return new Node(f.getId(), f.getpId(), f.getInfo());
	}

	@Override
	protected void onNodeClick(Node node, int position) {
		// With no listener set, the click is ignored here.
		if (onTreeNodeClickListener != null) {
			onTreeNodeClickListener.onClick(node, position);
		}
	}

	/** 展开/收起图标，叶子无图标 */
	@Override
	protected void decorate(Node node) {
		if (node.isLeaf()) {
			node.setIcon(-1);
		} else {
			// Expanded nodes get the down icon and collapsed ones the right icon.
			node.setIcon(node.isExpand() ? R.drawable.icon_down_nor : R.drawable.acust_right);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(mNodes.get(position).getLevel() * 30, 3, 3, 3);
		return convertView;
	}
}
