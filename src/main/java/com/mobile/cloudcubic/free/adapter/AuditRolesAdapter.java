/*
 * Lists approval roles, each row with a selection dot, a name and, when its isCheck flag is 1, a
 * tappable role field. The adapter only reads isSelect and isCheck. A tap on the role field is
 * passed to the OperationAuditRole listener with the row position taken from the view tag, and
 * does nothing when no listener is set.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AuditRoles;

import java.util.List;

/**
 * 选择审核角色
 */
public class AuditRolesAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AuditRoles> mList;
    /**
     * Null until setOprationListener is called; onClick checks for null first.
     */
    private OperationAuditRole icallBack = null;

    public AuditRolesAdapter(Context context, List<AuditRoles> mlist) {
        mContext = context;
        mList = mlist;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View converview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (converview == null) {
            converview = mInflater.inflate(R.layout.free_process_auditroles_item, null);
            holder = new ViewHolder();
            holder.single = converview.findViewById(R.id.check_single_view);
            holder.name = (TextView) converview.findViewById(R.id.check_type_name);

            holder.approvalRole = (TextView) converview.findViewById(R.id.approval_role_name_tx);

            converview.setTag(holder);
        } else {
            holder = (ViewHolder) converview.getTag();
        }

        // isSelect 1 shows the selected dot; any other value shows the plain one.
        if (mList.get(position).isSelect == 1) {
            holder.single.setBackgroundResource(R.mipmap.icon_dot_selector);
        } else {
            holder.single.setBackgroundResource(R.mipmap.icon_dot_nor);
        }

        // The hint is set on every bind and appears only while the role text is empty.
        holder.approvalRole.setHint(mList.get(position).roleHint);
        // The text is updated only while visible. A hidden row may keep a recycled row's text
        // until it is shown, and it is set again at that point.
        if (mList.get(position).isCheck == 1) {
            holder.approvalRole.setVisibility(View.VISIBLE);
            holder.approvalRole.setText(mList.get(position).auditRole);
        } else {
            holder.approvalRole.setVisibility(View.GONE);
        }

        holder.name.setText(mList.get(position).name);

        // Boxed Integer position, unboxed by the (int) cast in onClick.
        holder.approvalRole.setTag(position);
        holder.approvalRole.setOnClickListener(this);

        return converview;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.approval_role_name_tx) {
            if (icallBack != null) {
                icallBack.edit((int) v.getTag());
            }
        }
    }

    /**
     * edit receives the list position of the row whose role field was tapped.
     */
    public interface OperationAuditRole {
        public void edit(int position);
    }

    /**
     * 设置监听
     *
     * @param iBack
     */
    public void setOprationListener(OperationAuditRole iBack) {
        this.icallBack = iBack;
    }

    class ViewHolder {
        public View single;
        public TextView name;
        public TextView approvalRole;    //角色
    }
}
