package com.mobile.cloudcubic.free.framework.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.FrameWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：把 FrameWork（id/pId/info）数据转换为节点，点击展开或收起
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/** 所有节点 */
	protected List<Node> mAllNodes;
	/** 当前显示的节点 */
	protected List<Node> mNodes;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAllNodes = getSortedNodes(datas, defaultExpandLevel);
		mNodes = filterVisibleNode(mAllNodes);
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expandOrCollapse(position);
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});
	}

	/** 展开或收起 */
	public void expandOrCollapse(int position) {
		Node n = mNodes.get(position);
		if (n != null && !n.isLeaf()) {
			n.setExpand(!n.isExpand());
			mNodes = filterVisibleNode(mAllNodes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

	private static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			FrameWork f = (FrameWork) t;
			nodes.add(new Node(f.getId(), f.getpId(), f.getInfo()));
		}
		// 建立父子关系
		for (Node n : nodes) {
			for (Node m : nodes) {
				if (m != n && m.getpId() == n.getId()) {
					n.getChildren().add(m);
					m.setParent(n);
				}
			}
		}
		List<Node> result = new ArrayList<Node>();
		for (Node n : nodes) {
			if (n.isRoot()) {
				addNode(result, n, defaultExpandLevel, 1);
			}
		}
		return result;
	}

	private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
		nodes.add(node);
		if (defaultExpandLevel >= currentLevel) {
			node.setExpand(true);
		}
		setNodeIcon(node);
		for (Node child : node.getChildren()) {
			addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
		}
	}

	private static void setNodeIcon(Node node) {
		if (node.isLeaf()) {
			node.setIcon(-1);
		} else {
			node.setIcon(node.isExpand() ? R.drawable.icon_down_nor : R.drawable.acust_right);
		}
	}

	private static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isRoot() || isAllParentExpand(node)) {
				setNodeIcon(node);
				result.add(node);
			}
		}
		return result;
	}

	private static boolean isAllParentExpand(Node node) {
		for (Node p = node.getParent(); p != null; p = p.getParent()) {
			if (!p.isExpand()) {
				return false;
			}
		}
		return true;
	}
}
