/*
 * Binds a list of Equipment devices into rows of a layout chosen by the caller, showing each
 * device's image, name, linked project and pending live count. The isonline code drives two views:
 * 1 and 2 show the status view with different icons, and 0 hides the device view. A project id of
 * 0 greys out the project name; any other id shows it in the dark title colour. getCount treats a
 * null list as empty.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class HaierVideoAdapter extends BaseAdapter {
    private Context mContext;
    private List<Equipment> lists;
    private LayoutInflater inflater;
    /**
     * This layout must contain every view id looked up in getView, or the holder fields end up
     * null.
     */
    private int resourceId;//布局
    private int id;

    public HaierVideoAdapter(Context context, List<Equipment> list, int resource,int equipmentId) {
        mContext = context;
        lists = list;
        id=equipmentId;
        resourceId=resource;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated from the layout id given to the constructor, so one adapter can drive
            // different row layouts that share these ids.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.mDeviceImg = convertView.findViewById(R.id.icon_device_img);
            holder.mDeviceOnlineView = convertView.findViewById(R.id.icon_device_online_view);
            holder.mDviceView = convertView.findViewById(R.id.icon_device_view);
            holder.mDeviceNameTx = convertView.findViewById(R.id.device_name_tx);
            holder.mProjectNameTx = convertView.findViewById(R.id.project_name_tx);
            holder.mOverTimeTx = convertView.findViewById(R.id.loading_count_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
      // Loads the device image from imgUrl, passing the live-state mipmap as the default drawable.
      ImagerLoaderUtil.getInstance(mContext).displayMyImage(lists.get(position).imgUrl,holder.mDeviceImg,R.mipmap.icon_project_video_live_state);
        holder.mDeviceNameTx.setText(lists.get(position).name);
        holder.mProjectNameTx.setText(lists.get(position).projectName);
        // The count label shows only for a positive videoCount, so 3 gives "待直播：3"; zero or less
        // hides it, and a recycled view drops an old count.
        if (lists.get(position).videoCount>0) {
            holder.mOverTimeTx.setVisibility(View.VISIBLE);
            holder.mOverTimeTx.setText("待直播："+lists.get(position).videoCount);
        }else{
            holder.mOverTimeTx.setVisibility(View.GONE);
        }
        /***********设备上下线状态****************/
        if (lists.get(position).isonline == 1) {//待机 在线
            holder.mDviceView.setVisibility(View.VISIBLE);
            holder.mDeviceOnlineView.setBackgroundResource(R.mipmap.icon_project_video_live_cache);
        }else if (lists.get(position).isonline==2){
            holder.mDeviceOnlineView.setBackgroundResource(R.mipmap.icon_project_video_live_live);
            holder.mDviceView.setVisibility(View.VISIBLE);
        } else if (lists.get(position).isonline==0){//离线
            holder.mDviceView.setVisibility(View.GONE);
        }
        // Set after the branches, so the status icon view is visible for 1 or 2 and gone for any
        // other code, 0 included.
        holder.mDeviceOnlineView.setVisibility(lists.get(position).isonline == 1 || lists.get(position).isonline == 2 ? View.VISIBLE : View.GONE);
        /***********设备据关联项目状态****************/
        if(lists.get(position).projectid==0){
            holder.mProjectNameTx.setTextColor(mContext.getResources().getColor(R.color.Light_Grey_Hint_Label_Prompt));
        }else{
            holder.mProjectNameTx.setTextColor(mContext.getResources().getColor(R.color.Black_Important_text_title));
        }
        return convertView;
    }

    class ViewHolder {
        ImageActi mDeviceImg;//设备图片
        TextView mDeviceNameTx;//设备名称
        TextView mProjectNameTx;//关联项目
        TextView mOverTimeTx;//待直播数量
        View mDeviceOnlineView;//在线离线
        View mDviceView;
    }
}
