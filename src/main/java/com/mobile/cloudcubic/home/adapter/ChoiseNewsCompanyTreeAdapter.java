/*
 * Renders one row of a company tree inside a ListView, reading a MemberInfo from each Node and
 * leaving tree structure and expansion to the TreeListViewAdapter base class. getConvertView binds
 * the row's icon, label, secondary text and status badge. It stores the row position on the icon
 * so that onClick can pass it to expandOrCollapse. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class ChoiseNewsCompanyTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener {
/**
 * Hands every argument straight to the base class, so callers must handle the two declared checked
 * exceptions.
 */
public ChoiseNewsCompanyTreeAdapter(ListView tree, Context mContext, List<T> datas, int defaultExpandLeve)
        throws IllegalArgumentException, IllegalAccessException {
super(tree, mContext, datas, defaultExpandLeve);
}

@Override
public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A holder is created only when a view is first inflated, and recycled views reuse the one
        // in their tag. Every widget below is therefore reset on each call, because the view may
        // still show a previous row.
        if (convertView == null) {
convertView = mInflater.inflate(R.layout.home_chosenewscompany_tree_item, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.icon = (ImageView) convertView
        .findViewById(R.id.id_treenode_icon);
        viewHolder.label = (TextView) convertView
        .findViewById(R.id.id_treenode_label);
        viewHolder.status=(TextView) convertView.findViewById(R.id.company_chose_status);
        viewHolder.positiontx=(TextView) convertView.findViewById(R.id.position_tx);
        viewHolder.treenodeRela=(RelativeLayout) convertView.findViewById(R.id.treenode_rela);

        convertView.setTag(viewHolder);
        } else {
        viewHolder = (ViewHolder) convertView.getTag();
        }
MemberInfo memberInfo=node.getName();
        // An icon id of -1 marks a node with no icon. INVISIBLE rather than GONE keeps the icon's
        // space, so the label keeps its position.
        if (node.getIcon() == -1) {
        viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
        viewHolder.icon.setVisibility(View.VISIBLE);
        viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(memberInfo.name);
        // The adapter position is kept on the icon because onClick receives only the clicked view.
        viewHolder.icon.setTag(position);
        viewHolder.icon.setOnClickListener(this);
        // With no role, the secondary line is hidden and the row gets a fixed 48dp height with
        // zero margins. With a role, the row wraps its content with a 10dp top margin, and the
        // secondary line gets 25dp left and 10dp bottom margins.
        if (TextUtils.isEmpty(memberInfo.roleName)) {
        viewHolder.positiontx.setVisibility(View.GONE);
    DynamicView.dynamicMarginLinear(0, 0, 0, 0, viewHolder.treenodeRela);
    DynamicView.dynamicSizeLinear(WindowManager.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext,48),viewHolder.treenodeRela);
        } else {
        viewHolder.positiontx.setVisibility(View.VISIBLE);
    DynamicView.dynamicSizeLinear(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, viewHolder.treenodeRela);
    DynamicView.dynamicMarginLinear(Utils.dip2px(mContext,25), 0, 0,
            Utils.dip2px(mContext, 10), viewHolder.positiontx);
    DynamicView.dynamicMarginLinear(0, Utils.dip2px(mContext, 10), 0, 0,
            viewHolder.treenodeRela);
        }
        // The text is either the role alone or the department and role separated by two spaces,
        // such as "Sales  Manager". It is set even when the line is hidden.
        if (TextUtils.isEmpty(memberInfo.departmentaName)) {
        viewHolder.positiontx.setText(memberInfo.roleName);
        } else {
        viewHolder.positiontx.setText(memberInfo.departmentaName + "  " + memberInfo.roleName);
        }
        if (memberInfo.isChonse == 1) {
        viewHolder.status.setVisibility(View.VISIBLE);
        } else {
        viewHolder.status.setVisibility(View.GONE);
        }
        // The status background is re-applied and tinted on every bind. Any exception here, such
        // as the background not being a GradientDrawable, is swallowed and leaves the untinted
        // background.
        try {
        viewHolder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
        GradientDrawable myGrad = (GradientDrawable) viewHolder.status.getBackground();
        myGrad.setColor(Color.parseColor("#251F79FF"));
        }catch (Exception ignored){
        }
        return convertView;
        }

@Override
public void onClick(View v) {
        // The tag holds the position set in getConvertView, so expandOrCollapse receives the row
        // that owns the clicked icon.
        expandOrCollapse((Integer) v.getTag());
        }

public class ViewHolder {
    public ImageView icon;
    public TextView label;
    public TextView status;
    public RelativeLayout treenodeRela;
   public TextView positiontx;
}
}
