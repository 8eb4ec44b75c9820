/*
 * Renders call records with name, company, time, a duration prefixed by an outgoing or incoming
 * label, and an optional label flow. Records whose accessRight is not 1 get a play icon. Tapping
 * an idle icon hands that record's url to the PlayRecord listener, clears isPlay on every record,
 * sets it on the tapped one and redraws, so at most one row shows the playing icon after that tap.
 * Tapping a row already marked playing only asks the listener to stop; the adapter does not reset
 * isPlay itself in that case.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.CallRecords;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.ArrayList;

public class CallRecordsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<CallRecords> mList;
    /**
     * Null until setPlayListen is called; clicks then still update the play icons but nothing is
     * told to play or stop.
     */
    private PlayRecord mPlayListen;

    /**
     * setUrl receives the row position and url of the record to start; stopPlay receives the
     * position of the row tapped while marked playing.
     */
    public interface PlayRecord{
        void setUrl(int pos,String url);
        void stopPlay(int pos);
    }
    public CallRecordsAdapter(Context context, ArrayList<CallRecords> list) {
        this.context = context;
        this.mList = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Always 0 for every row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder recordViewHolder;
        if (convertView == null) {
            recordViewHolder = new RecordViewHolder();
            convertView = layoutInflater.inflate(R.layout.home_ipmobile_callrecord_item, null);
            recordViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            recordViewHolder.companyTv = (TextView) convertView.findViewById(R.id.tv_company);
            recordViewHolder.callTimetv = (TextView) convertView.findViewById(R.id.tv_time);
            recordViewHolder.callDurationTv = (TextView) convertView.findViewById(R.id.tv_duration);
            recordViewHolder.callTimeBottomtv = (TextView) convertView.findViewById(R.id.tv_time_bottom);
            recordViewHolder.callDurationTvBottom = (TextView) convertView.findViewById(R.id.tv_duration_bottom);
            recordViewHolder.phoneIv = (ImageView) convertView.findViewById(R.id.iv_phone);
            recordViewHolder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
            recordViewHolder.recordImg = (ImageView) convertView.findViewById(R.id.record_img);
            convertView.setTag(recordViewHolder);
        } else {
            recordViewHolder = (RecordViewHolder) convertView.getTag();
        }
        recordViewHolder.nameTv.setText(mList.get(position).name);
        recordViewHolder.companyTv.setText(mList.get(position).companyName);
        recordViewHolder.callTimetv.setText(mList.get(position).createTime);
        // lables must be non-null for every record, since its size is read directly.
        if (mList.get(position).lables.size() == 0){
            recordViewHolder.lableLinear.setVisibility(View.GONE);
        }else{
            recordViewHolder.lableLinear.setVisibility(View.VISIBLE);
            recordViewHolder.lableLinear.setLables(mList.get(position).lables);
        }
        // callType 0 is treated as outgoing and any other value as incoming. Both the top and
        // bottom time/duration pairs are filled in so that the access check below only has to
        // switch visibility.
        if (mList.get(position).callType == 0) {
            //主叫
            recordViewHolder.callDurationTv.setText("呼出" + mList.get(position).duration);
            recordViewHolder.callTimeBottomtv.setText(mList.get(position).createTime);
            recordViewHolder.callDurationTvBottom.setText("呼出" + mList.get(position).duration);
            // Resource 0 clears the image, which keeps a recycled row from still showing the
            // inbound icon.
            recordViewHolder.phoneIv.setImageResource(0);
        }else{
            //被叫
            recordViewHolder.callDurationTv.setText("呼入" + mList.get(position).duration);
            recordViewHolder.callTimeBottomtv.setText(mList.get(position).createTime);
            recordViewHolder.callDurationTvBottom.setText("呼入" + mList.get(position).duration);
            recordViewHolder.phoneIv.setImageResource(R.mipmap.icon_common_inbound);
        }
        // With accessRight 1 the top pair is shown and the record button hidden; otherwise the
        // bottom pair and the record button are shown.
        if (mList.get(position).accessRight == 1){
            //已被授权
            recordViewHolder.callTimetv.setVisibility(View.VISIBLE);
            recordViewHolder.callDurationTv.setVisibility(View.VISIBLE);
            recordViewHolder.callTimeBottomtv.setVisibility(View.GONE);
            recordViewHolder.callDurationTvBottom.setVisibility(View.GONE);
            recordViewHolder.recordImg.setVisibility(View.GONE);
        }else{
            recordViewHolder.callTimetv.setVisibility(View.GONE);
            recordViewHolder.callDurationTv.setVisibility(View.GONE);
            recordViewHolder.callTimeBottomtv.setVisibility(View.VISIBLE);
            recordViewHolder.callDurationTvBottom.setVisibility(View.VISIBLE);
            // isPlay 0 shows the idle icon; any other value shows the playing icon.
            if (mList.get(position).isPlay == 0) {
                recordViewHolder.recordImg.setImageResource(R.mipmap.icon_ipmobile_record);
            }else{
                recordViewHolder.recordImg.setImageResource(R.mipmap.icon_ipmobile_record_play1);
            }
            recordViewHolder.recordImg.setVisibility(View.VISIBLE);
            // The position tag lets onClick find the record; it is reset on every bind because
            // views are recycled.
            recordViewHolder.recordImg.setTag(position);
            recordViewHolder.recordImg.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if(mList.get(pos).isPlay == 0){
            //1.当前是未播放状态
            if (mPlayListen != null){
                mPlayListen.setUrl(pos,mList.get(pos).url);
            }

            // Every record is reset first so that only the tapped one ends with isPlay 1; set
            // writes each same object back in place.
            for (int i = 0;i<mList.size();i++){
                CallRecords callRecord = mList.get(i);
                callRecord.isPlay = 0;
                mList.set(i,callRecord);
            }
            CallRecords callRecord = mList.get(pos);
            callRecord.isPlay = 1;
            mList.set(pos,callRecord);
            // Redraws all rows so the previously playing icon reverts and the tapped one switches.
            notifyDataSetChanged();

        }else{
            // isPlay stays 1 here; the icon only changes if someone else updates the record and
            // refreshes the adapter.
            if (mPlayListen != null){
                mPlayListen.stopPlay(pos);
            }
        }
    }
    private class RecordViewHolder {
        TextView nameTv;//称呼
        TextView companyTv;//公司
        TextView callTimetv;//时间
        TextView callDurationTv;//通话时长
        TextView callTimeBottomtv;//底部时间
        TextView callDurationTvBottom;//底部通话时长
        ImageView phoneIv;//电话来去
        ImageView recordImg;//播放录音
        FlowLayout lableLinear;//标签栏
    }

    /**
     * Register before the user can tap a record; otherwise the taps described above reach no one.
     */
    public void setPlayListen(PlayRecord playRecord){
        this.mPlayListen = playRecord;
    }
}
