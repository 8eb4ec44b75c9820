package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsDepartment;

import java.util.ArrayList;

/**
 * Lists the fixed entry points for picking SMS recipients. Each row shows a name and an icon
 * chosen by row position. A tap on any row reaches the adapter's shared onClick, which reads the
 * position from the row's tag and hands it to ItemClickListener.
 */
public class SmsDepartmentAdapter extends RecyclerView.Adapter<SmsDepartmentAdapter.SmsDepartmentHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<SmsDepartment> list;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public SmsDepartmentAdapter(Context context, ArrayList<SmsDepartment> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SmsDepartmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmsDepartmentHolder(inflater.inflate(R.layout.home_sms_add_people_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmsDepartmentHolder holder, int position) {
        // The adapter itself is the listener for every row. The position tag is what tells rows
        // apart in onClick.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.nameTv.setText(list.get(position).name);
        // Icons are tied to positions 0 to 2, so the list order must match these entries. No icon
        // is set for rows from index 3 on.
        if (position == 0) {
            //公司成员
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_sms_in_service_staff_nor));
        } else if (position == 1) {
            //项目成员
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_sms_project_manager_nor));
        } else if (position == 2) {
            //全部用户
            holder.headIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_all_users_nor));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from the last bind, so it stays correct after the holder is
        // recycled.
        int position = (int) v.getTag();
        if (listener != null) {
            listener.itemClick(position);
        }
    }

    public class SmsDepartmentHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView headIv;

        public SmsDepartmentHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            headIv = itemView.findViewById(R.id.iv_head);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }
}
