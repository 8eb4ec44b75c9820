/*
 * Binds each node of the organisation tree to a list row. The row shows an optional icon, the
 * department name, the member's avatar and user name, and a department tag. Rows are recycled
 * through a tag-stored `ViewHolder`. A tap on a row's container expands or collapses the node at
 * that position through the inherited `expandOrCollapse`.
 */
package com.mobile.cloudcubic.free.framework;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener {
	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		// All tree setup is left to `TreeListViewAdapter`; its reflective exceptions pass straight
		// through to the caller.
		super(mTree, context, datas, defaultExpandLevel);
	}
	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The row is inflated and its views are looked up only when no recycled row exists;
		// otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_framework_framework_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			viewHolder.editRela=(RelativeLayout)convertView.findViewById(R.id.framework_linear);
			viewHolder.head=(CircleImageView)convertView.findViewById(R.id.id_head);
			viewHolder.name=(TextView)convertView.findViewById(R.id.id_name);
			viewHolder.posiStr=(TextView)convertView.findViewById(R.id.id_post);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An icon value of -1 means no icon. INVISIBLE, unlike GONE, keeps the icon's space, so
		// labels stay aligned across rows.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		MemberInfo memberInfo = node.getName();
		viewHolder.label.setText(memberInfo.name);
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(memberInfo.avatars, viewHolder.head, R.drawable.userhead_portrait);
		viewHolder.name.setText(memberInfo.userName);
		String posiStr=memberInfo.departmentName;//（所在部门）
		// An empty department name hides the tag entirely; otherwise the tag is shown and
		// recoloured.
		if(posiStr.length()==0){
			viewHolder.posiStr.setVisibility(View.GONE);
		}else{
			viewHolder.posiStr.setVisibility(View.VISIBLE);
		    viewHolder.posiStr.setText(posiStr);
		    // The cast requires the tag's background in the layout to be a shape drawable. Fill
		    // and 1-pixel stroke get the same colour, so the border blends into the fill.
		    GradientDrawable myGrad = (GradientDrawable) viewHolder.posiStr.getBackground();
		    myGrad.setColor(mContext.getResources().getColor(R.color.wuse37));
		    myGrad.setStroke(1, mContext.getResources().getColor(R.color.wuse37));
		}
		// The row position is stored as a boxed Integer tag, so the one shared listener can tell
		// which row was tapped.
		viewHolder.editRela.setTag(Integer.valueOf(position));
		viewHolder.editRela.setOnClickListener(this);
		return convertView;
	}
	public class ViewHolder {
		//头像
		public CircleImageView head;
		//姓名
		public TextView name;
		//职位,所在部门
		public TextView posiStr;
		//图片
		public ImageView icon;
		//部门名称
		public TextView label;
		//点击展开或收起
		public RelativeLayout editRela;
	}
	@Override
	public void onClick(View view) {
		// Unboxes the tag set in `getConvertView`. For example, a tap on the container of row 4
		// toggles the node at position 4.
		int tag = (Integer)view.getTag();
		expandOrCollapse(tag);
	}	
}
