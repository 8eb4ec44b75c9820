/*
 * Shows HomeItem entries as icon-and-name shortcuts on a video monitoring account screen and opens
 * a screen when one is tapped. Dispatch depends on position, not item content. Position 0 opens
 * DeviceRechargeNewActivity. Position 1 opens AddDeviceNewActivity with residuecount as the
 * "count" extra. Other positions do nothing, so the list order must match these cases.
 * setResiduecount must run before a tap on position 1 for the extra to carry a value.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceNewActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.DeviceRechargeNewActivity;
import com.mobile.cloudcubic.home.sms.bean.HomeItem;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class VideoMonitoringAccountItemAdapter extends RecyclerView.Adapter<VideoMonitoringAccountItemAdapter.ViewHolder> implements View.OnClickListener {
    private List<HomeItem> mList;
    private LayoutInflater inflater;
    /**
     * An Activity is kept because it is used for inflating, for sizing and for calling
     * startActivity.
     */
    private Activity context;
    /**
     * Null until setResiduecount is called; passed on unchanged as the "count" extra.
     */
    private String residuecount;

    public VideoMonitoringAccountItemAdapter(Activity ctx, List<HomeItem> ls) {
        mList = ls;
        context = ctx;
        inflater = LayoutInflater.from(context);
    }

    public void setResiduecount(String residueCount) {
        residuecount = residueCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewtype) {
        // Inflated with a null parent, so the item root's XML layout_ attributes are not applied
        // at inflation time.
        return new ViewHolder(inflater.inflate(R.layout.home_sms_home_item, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The tag is refreshed on every bind because holders are reused for other positions;
        // onClick reads it back as an int.
        holder.item.setTag(position);
        holder.item.setOnClickListener(this);
        // Gives the icon container the same Utils.getUISize value for both width and height, so it
        // is square.
        DynamicView.dynamicSizeLinear(Utils.getUISize(context, 0.4), Utils.getUISize(context, 0.4), holder.mIconSmsLiner);
        holder.imageView.setImageResource(mList.get(position).icon);
        holder.name.setText(mList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // For example, a tap on the second item (position 1) starts AddDeviceNewActivity with
        // count set to residuecount, while a tap at position 2 falls through without action.
        switch (position) {
            case 0:
                context.startActivity(new Intent(context, DeviceRechargeNewActivity.class));
                break;
            case 1:
                context.startActivity(new Intent(context, AddDeviceNewActivity.class).putExtra("count", residuecount));
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView imageView;
        public TextView name;
        public LinearLayout mIconSmsLiner;
        public ViewHolder(final View itemView) {
            super(itemView);
            item = itemView;
            imageView = itemView.findViewById(R.id.icon_sms_img);
            name = itemView.findViewById(R.id.sms_name_tx);
            mIconSmsLiner = itemView.findViewById(R.id.icon_sms_liner);

        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes if items move.
        return position;
    }

}
