/*
 * Binds one row per assignment role, showing the assigned person's avatar and name, or an add icon
 * when no one is assigned. A tap opens a selection screen chosen by the row's type code. setData
 * supplies the authorization state that only type 13 consults. The context must be an Activity,
 * and for type 13 it must also implement HttpManagerIn.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.CustomerDistributionAuxiliaryActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomerDistribution;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.List;

/**
 * 商机详情-分配最新适配器
 */
public class CustomerDistributionRecyclerAdapter extends RecyclerView.Adapter<CustomerDistributionRecyclerAdapter.ViewHolder> implements
        View.OnClickListener {

    private Context context;
    private int projectId;
    private List<CustomerDistribution> list;
    private LayoutInflater inflater;
    private int isSqpd;//授权派单状态
    private String isSqpdStr;//授权派单提示信息

    public CustomerDistributionRecyclerAdapter(Context context, List<CustomerDistribution> list,int projectId){
        this.context = context;
        this.list = list;
        this.projectId = projectId;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.home_customer_addcustom_news_definedetails_distribution_item, parent, false);
        ViewHolder viewholder = new ViewHolder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CustomerDistribution distribution = list.get(position);
        holder.nameTv.setText(distribution.name);
        holder.positionTv.setText(distribution.positionStr);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);

        if (distribution.isAssign == 1) {
            holder.nameTv.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(context).displayMyImage(distribution.headUrl, holder.headIv, R.drawable.userhead_portrait);
        } else {
            holder.nameTv.setVisibility(View.GONE);
            holder.headIv.setImageResource(R.mipmap.icon_customer_new_add_distribution);
        }
    }

    public List<CustomerDistribution> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameTv, positionTv;
        ImageView headIv;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            headIv = (ImageView) view.findViewById(R.id.iv_head);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            positionTv = (TextView) view.findViewById(R.id.tv_position);
        }
    }

    /**
     * Stores the authorization flag and message that are read only when a type 13 row is tapped,
     * so no rebind is needed.
     */
    public void setData(int isSqpd,String isSqpdStr) {
        this.isSqpd = isSqpd;
        this.isSqpdStr = isSqpdStr;
    }

    @Override
    public void onClick(View v) {
        // A row passes the gate only when canAssign is non-zero. Unassigned rows without
        // permission show a toast, and assigned rows without permission are ignored.
        int position = (int) v.getTag();
        if (list.get(position).canAssign == 0 && list.get(position).isAssign==0) {
            //无权限分配
            ToastUtils.showShortCenterToast(context, "暂无分配权限，请联系管理员");
            return;
        } else if (list.get(position).canAssign == 0) {
            //已分配但不可再分配，不处理
            return;
        }
        // Types 2, 4 and 6 open the auxiliary screen with checkSend 9, 10 and 11 and addType 1, 2
        // and 3. The remaining listed types map to checkSend codes that are not in order, such as
        // type 11 to 3 and type 13 to 14. Any unlisted type does nothing.
        if (list.get(position).type == 2) {//任务分配
            context.startActivity(new Intent(context, CustomerDistributionAuxiliaryActivity.class).putExtra("title", list.get(position).positionStr)
                    .putExtra("projectId", projectId).putExtra("checkSend", 9).putExtra("addType", 1));
        } else if (list.get(position).type == 4) {//审核分配
            context.startActivity(new Intent(context, CustomerDistributionAuxiliaryActivity.class).putExtra("title", list.get(position).positionStr)
                    .putExtra("projectId", projectId).putExtra("checkSend", 10).putExtra("addType", 2));
        } else if (list.get(position).type == 6) {//验收分配
            context.startActivity(new Intent(context, CustomerDistributionAuxiliaryActivity.class).putExtra("title", list.get(position).positionStr)
                    .putExtra("projectId", projectId).putExtra("checkSend", 11).putExtra("addType", 3));
        } else if (list.get(position).type == 1) {//处理分配
            sendIntent(0);
        } else if (list.get(position).type == 3) {//复核分配
            sendIntent(1);
        } else if (list.get(position).type == 5) {//报价分配
            sendIntent(2);
        } else if (list.get(position).type == 7) {//经营分配
            sendIntent(4);
        } else if (list.get(position).type == 8) {//执行分配
            sendIntent(5);
        } else if (list.get(position).type == 9) {//售后分配
            sendIntent(6);
        } else if (list.get(position).type == 10) {//交付分配
            sendIntent(7);
        } else if (list.get(position).type == 11) {//杂工分配
            sendIntent(3);
        } else if (list.get(position).type == 12) {//深化设计分配
            sendIntent(8);
        } else if (list.get(position).type == 13) {//现场勘测分配
            // isSqpd 1 asks for confirmation and then sends a GET with type=28, code 5475, to the
            // context cast to HttpManagerIn. isSqpd 2 only shows the message, and any other value
            // opens the selection screen.
            if(isSqpd==1){
                new AlertDialog(context).builder().setTitle("[" + context.getResources().getString(R.string.activity_name) + "]")
                        .setMsg(isSqpdStr).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=28",
                                5475,((HttpManagerIn)context));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }else if(isSqpd==2){
                DialogBox.alert(context, isSqpdStr);
            }else {
                sendIntent(14);
            }
        } else if (list.get(position).type == 14) {//订货分配
            sendIntent(12);
        }else if (list.get(position).type == 15) {//发货分配
            sendIntent(15);
        }
    }

    /**
     * Packs num 25, the project id and checkSend into a Bundle under "data", adds
     * empty_distribution 1, and starts XZPersonnelActivity for result with request code 16, so the
     * choice returns to the host Activity's onActivityResult.
     */
    private void sendIntent(int checkSend) {
        Intent intent = new Intent(context, XZPersonnelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("num", 25);
        bundle.putInt("id", projectId);
        bundle.putInt("checkSend", checkSend);
        intent.putExtra("data", bundle);
        intent.putExtra("empty_distribution", 1);
        ((Activity) context).startActivityForResult(intent, 16);
    }
}
