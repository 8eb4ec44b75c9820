/*
 * Lists top-level companies, and each row can show a nested tree of child companies through
 * ChoiseNewsCompanyTreeAdapter. getView binds each row from a GroupEdition and routes both the
 * icon and the label to onClick, which reads the row position from the view tag. Tapping the icon
 * flips the item's ischeck flag and redraws, which hides or rebuilds the nested tree. Tapping the
 * label, or a node in the nested tree, reports an id, name and companyCode through
 * ChoiseCompanyListener, which is checked for null before each call.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.List;

public class ChoseNewsCompanyAdapter extends BaseAdapter implements OnClickListener {
    /**
     * May stay null; every callback site checks it before calling.
     */
    private ChoiseCompanyListener listener;// 点击后回调
    private List<GroupEdition> modulars;
    private LayoutInflater inflater;
    private int resourceId;
    private Context mContext;
    /**
     * Stays 0 unless the four-argument constructor is used, and only the value 1 changes the
     * layout.
     */
    private int isChose;

    public interface ChoiseCompanyListener {
        void onChoise(int companyId, String name, String companyCode);
    }

    public ChoseNewsCompanyAdapter(Context context, int sudokuItem, List<GroupEdition> m) {
        resourceId = sudokuItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = m;
        mContext = context;
    }

    /**
     * @param isChose : 1 shrinks the icon and margins of rows without child companies
     */
    public ChoseNewsCompanyAdapter(Context context, int sudokuItem, List<GroupEdition> m, int isChose) {
        resourceId = sudokuItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = m;
        this.isChose = isChose;
        mContext = context;
    }

    @Override
    public int getCount() {
        return modulars.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not used: each call inflates and binds a new row, so the holder stored in
        // the tag is never read back here.
        View view = inflater.inflate(resourceId, null);
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.id_treenode_icon);
        holder.label = (TextView) view.findViewById(R.id.id_treenode_label);
        holder.mTree = (ListViewScroll) view.findViewById(R.id.framework_view);
        holder.status = (TextView) view.findViewById(R.id.company_chose_status);
        holder.positiontx = (TextView) view.findViewById(R.id.position_tx);
        holder.treenodeRela = (RelativeLayout) view.findViewById(R.id.framework_linear);
        view.setTag(holder);

        GroupEdition modular = modulars.get(position);
        holder.label.setText(modular.company);
        holder.label.setTag(position);
        holder.label.setOnClickListener(this);
        // Follows the same layout rule as the tree rows. No role means a fixed 48dp row with no
        // margins; otherwise the row wraps its content with a 10dp top margin, and the secondary
        // line gets 25dp left and 10dp bottom margins.
        if (TextUtils.isEmpty(modular.roleName)) {
            holder.positiontx.setVisibility(View.GONE);
            DynamicView.dynamicMarginLinear(0, 0, 0, 0, holder.treenodeRela);
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25), 0, 0, 0, holder.positiontx);
            DynamicView.dynamicSizeLinear(WindowManager.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48), holder.treenodeRela);
        } else {
            holder.positiontx.setVisibility(View.VISIBLE);
            DynamicView.dynamicSizeLinear(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, holder.treenodeRela);
            DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 25), 0, 0,
                    Utils.dip2px(mContext, 10), holder.positiontx);
            DynamicView.dynamicMarginLinear(0, Utils.dip2px(mContext, 10), 0, 0,
                    holder.treenodeRela);
        }
        if (TextUtils.isEmpty(modular.departmentaName)) {
            holder.positiontx.setText(modular.roleName);
        } else {
            holder.positiontx.setText(modular.departmentaName + "  " + modular.roleName);
        }
        if (modular.isChonse == 1) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        try {
            holder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground();
            myGrad.setColor(Color.parseColor("#251F79FF"));
        } catch (Exception ignored) {
        }
        // A company with an empty child list gets an invisible icon and no icon click handler, so
        // only its label reacts. When isChose is 1, the icon shrinks to 10dp square and the
        // secondary line's left margin drops from 25dp to 10dp. This runs after the role branch,
        // so it overrides the margins set there. chilCompanyList must not be null.
        if (modular.chilCompanyList.size() == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
            if (isChose == 1) {
                DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10), holder.icon);
                DynamicView.dynamicMarginLinear(Utils.dip2px(mContext, 10), 0, 0, Utils.dip2px(mContext, 10), holder.positiontx);
            }
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setTag(position);
            holder.icon.setOnClickListener(this);
            // Here ischeck true means collapsed: the nested list is hidden and the put-away icon
            // is shown. False shows the list and rebuilds its adapter.
            if (modular.ischeck == true) {
                holder.mTree.setVisibility(View.GONE);
                holder.icon.setImageResource(R.mipmap.bth_put_away_nor);
            } else {
                holder.mTree.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.bth_expand_nor);
                TreeListViewAdapter treeListViewAdapter = null;
                try {
                    // A new tree adapter is built each time an expanded row binds, with a default
                    // expand level of 10. If construction throws, the stack trace is printed and
                    // the nested list receives a null adapter.
                    treeListViewAdapter = new ChoiseNewsCompanyTreeAdapter<>(holder.mTree, mContext, modular.chilCompanyList, 10);
                    // Node clicks in the nested tree reuse the outer listener, passing the node's
                    // id and its MemberInfo name and companyCode.
                    treeListViewAdapter.setOnTreeNodeClickListener((node, position1) -> {
                        if (listener != null) {
                            listener.onChoise(node.getId(), node.getName().name, node.getName().companyCode);
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.mTree.setAdapter(treeListViewAdapter);

            }
        }
        return view;
    }

    public void setChoiseCompanyListener(ChoiseCompanyListener mlis) {
        this.listener = mlis;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry their row position as an Integer tag, set in getView.
        Integer position = (Integer) v.getTag();
        GroupEdition modular = modulars.get(position);
        switch (v.getId()) {
            case R.id.id_treenode_icon:
                // Flipping the flag and calling notifyDataSetChanged makes getView rebuild the row
                // in its new expanded or collapsed state. The set call puts back the same object.
                if (modular.ischeck == true) {
                    modular.ischeck = false;
                } else {
                    modular.ischeck = true;
                }
                modulars.set(position, modular);
                notifyDataSetChanged();
                break;
            case R.id.id_treenode_label:
                // A label tap reports the top-level company itself, through the same callback used
                // for child nodes.
                if (listener != null) {
                    listener.onChoise(modular.id, modular.company, modular.companyCode);
                }
                break;
        }
    }

    class ViewHolder implements Serializable {
        public ImageView icon;
        public TextView label;
        public ListViewScroll mTree;
        public TextView status;
        public TextView positiontx;
        public RelativeLayout treenodeRela;
    }
}
