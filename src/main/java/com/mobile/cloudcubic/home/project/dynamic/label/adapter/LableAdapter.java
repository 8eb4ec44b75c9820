/*
 * Shows the chosen labels as chips, with one delete view per row. Row 0 is styled differently and
 * gets no delete listener. For other rows, onClick reads the row position from the delete view's
 * tag. A row with isAllUsable 1 is removed from the list, and its id and name are removed from the
 * lists given to setAllSelect. Any other row sends a GET request to the server with request code
 * 732, and the list is not changed here.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.ArrayList;
import java.util.List;

public class LableAdapter extends BaseAdapter implements View.OnClickListener {

    private List<SignInfo> general;
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;

    public LableAdapter(Context context, List<SignInfo> general) {
        this.mContext = context;
        this.general = general;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the references with the caller's lists, which onClick then changes. Either list may
     * be null, and onClick skips a null one.
     */
    public void setAllSelect(ArrayList<String> selectId, ArrayList<String> selectName) {
        this.selectId = null;
        this.selectName = null;
        this.selectId = selectId;
        this.selectName = selectName;
    }

    @Override
    public int getCount() {
        // general must not be null, because there is no null check.
        return general.size();
    }

    @Override
    public Object getItem(int i) {
        return general.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as its id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_project_dynamic_label_item, null);
            holder.lableTx = convertView.findViewById(R.id.lable_tx);
            holder.lableView = convertView.findViewById(R.id.lable_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lableTx.setText(general.get(position).name);
        // Row 0 gets blue text and a dashed background, its delete view is hidden, and no click
        // listener is attached.
        if (position == 0) {
            holder.lableView.setVisibility(View.GONE);
            holder.lableTx.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_blue_color_1f79ff));
            holder.lableTx.setBackgroundResource(R.drawable.munifametrans_graydashgap);
        } else {
            holder.lableView.setVisibility(View.VISIBLE);
            holder.lableTx.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_auxiliary_color_9e9e9e));
            holder.lableTx.setBackgroundResource(R.drawable.shape_all_screen_button_frame);
            // onClick reads this position to find the row.
            holder.lableView.setTag(position);
            holder.lableView.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lable_view) {
            // isAllUsable 1 means a local delete. Any other value means a delete request to the
            // server.
            if (general.get((int) view.getTag()).isAllUsable == 1) {
                int position = (int) view.getTag();
                if (selectId != null) {
                    selectId.remove(general.get((int) view.getTag()).id);
                }
                if (selectName != null) {
                    selectName.remove(general.get((int) view.getTag()).name);
                }
                // The row's id and name are read before removal, because removing the row shifts
                // later rows down. For example, after deleting position 2 of 4, the old row 3
                // becomes row 2. notifyDataSetChanged then rebinds the views so their tags match
                // again.
                general.remove(position);
                notifyDataSetChanged();
            } else {
                // mContext is cast to HttpManagerIn, so the context must implement it. The
                // server's reply comes back through that callback under code 732.
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=deletechonselabel&labelId=" + general.get((int) view.getTag()).id, 732, (HttpManagerIn) mContext);
            }
        }
    }

    class ViewHolder {
        TextView lableTx;
        View lableView;
    }
}
