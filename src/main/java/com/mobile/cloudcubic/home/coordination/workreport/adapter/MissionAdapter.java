/*
 * Binds task reports into ListView rows and records each row's measured height by report id.
 * getView fills in name, time and title, plus an optional project, executor, status icon and
 * coloured type label. It then trims long content to about four lines of screen width, ending it
 * with an ellipsis. After binding, it measures the row and stores the height in measure, which
 * getMeasure returns to callers. The map holds only rows bound so far, in order of their latest
 * bind. Tapping an avatar opens ReportUserInfoActivity for that report's user when userinfoId is
 * positive.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportUserInfoActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;
import com.mobile.cloudcubic.widget.view.ReoprtMeasureTextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>工作汇报 任务汇报 </p>
 */
public class MissionAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<ReportInfo> list;
    /**
     * Maps report id to the row's pixel height from its latest bind. It is returned by reference
     * from getMeasure.
     */
    private LinkedHashMap<Integer, Integer> measure = new LinkedHashMap<>();

    public MissionAdapter(Context mcontext, List<ReportInfo> mlist) {
        this.context = mcontext;
        this.list = mlist;
        inflater = LayoutInflater.from(mcontext);
    }

    public LinkedHashMap<Integer, Integer> getMeasure() {
        return measure;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThisHolder thisHolder = null;
        if (convertView == null) {
            thisHolder = new ThisHolder();
            convertView = inflater.inflate(R.layout.home_workreport_report_mission_item, null);
            thisHolder.nameTv = convertView.findViewById(R.id.tv_nickName);
            thisHolder.timeTv = convertView.findViewById(R.id.tv_time);
            thisHolder.readCountTv = convertView.findViewById(R.id.tv_read_count);
            thisHolder.contentTv = convertView.findViewById(R.id.tv_content);
            thisHolder.titleTv = convertView.findViewById(R.id.tv_title);
            thisHolder.headIv = convertView.findViewById(R.id.iv_head);
            thisHolder.pointView = convertView.findViewById(R.id.view_red_point);
            thisHolder.projectname_tx = convertView.findViewById(R.id.projectname_tx);
            thisHolder.executorTx = convertView.findViewById(R.id.tv_executor);
            thisHolder.typeStatusTx = convertView.findViewById(R.id.type_status_tx);
            thisHolder.statusView = convertView.findViewById(R.id.left_status);
            thisHolder.missionStatusTx = convertView.findViewById(R.id.mission_status_tx);
            convertView.setTag(thisHolder);
        } else {
            thisHolder = (ThisHolder) convertView.getTag();
        }
        ReportInfo report = list.get(position);
        // ifRead 0 shows the unread dot. 1 shows the read count instead. Any other value leaves
        // both views as they were.
        switch (report.ifRead) {
            case 0:
                thisHolder.pointView.setVisibility(View.VISIBLE);
                thisHolder.readCountTv.setVisibility(View.GONE);
                break;
            case 1:
                thisHolder.pointView.setVisibility(View.GONE);
                thisHolder.readCountTv.setVisibility(View.VISIBLE);
                thisHolder.readCountTv.setText(report.readCount + "人已读");
                break;
        }

        thisHolder.nameTv.setText(report.userName);
        thisHolder.timeTv.setText(report.time);
        thisHolder.titleTv.setText(report.missionTitle);
        if (TextUtils.isEmpty(report.projectName)) {
            thisHolder.projectname_tx.setVisibility(View.GONE);
        } else {
            thisHolder.projectname_tx.setVisibility(View.VISIBLE);
            thisHolder.projectname_tx.setText(report.projectName);
        }
        if (TextUtils.isEmpty(report.executorStr)) {
            thisHolder.executorTx.setVisibility(View.GONE);
        } else {
            thisHolder.executorTx.setVisibility(View.VISIBLE);
            thisHolder.executorTx.setText(report.executorStr);
        }
        // The status views appear only when cspId is positive. cspStatus 0 picks the construction
        // icon, and any other value picks the completed icon.
        if (report.cspId > 0) {
            thisHolder.statusView.setVisibility(View.VISIBLE);
            thisHolder.missionStatusTx.setVisibility(View.VISIBLE);
            if (report.cspStatus == 0) {
                thisHolder.statusView.setBackgroundResource(R.mipmap.icon_construction_nor);
            } else {
                thisHolder.statusView.setBackgroundResource(R.mipmap.icon_completed_dis);
            }
        } else {
            thisHolder.statusView.setVisibility(View.GONE);
            thisHolder.missionStatusTx.setVisibility(View.GONE);
        }
        // Reset first, because a recycled row may still show the label from an earlier report.
        thisHolder.typeStatusTx.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(report.color)) {
            thisHolder.typeStatusTx.setVisibility(View.VISIBLE);
            thisHolder.typeStatusTx.setText(report.typeStr);
            // Any exception from parsing either colour or from the background cast hides the label
            // again, so it never shows partially applied or recycled colours.
            try {
                thisHolder.typeStatusTx.setTextColor(Color.parseColor(report.color));
                GradientDrawable fDrawable = (GradientDrawable) thisHolder.typeStatusTx.getBackground();
                fDrawable.setColor(Color.parseColor(report.backcolor));
            } catch (Exception e) {
                thisHolder.typeStatusTx.setVisibility(View.GONE);
            }
        }
        String contentStr = Utils.isContentHtml(report.content).toString();
        Paint paint = thisHolder.contentTv.getPaint();
        float textWidth = paint.measureText(contentStr);//这是一段文本原有的尺寸
        DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
        // Available line width is the screen width minus 28 dp. The limit is four times this
        // width.
        int marWidth = dm1.widthPixels - Utils.dp2px(context, 28);
        StringBuffer sb = new StringBuffer();
        // Example: with marWidth 1000 px and content 4500 px wide, trimming starts. Content up to
        // 4000 px wide is left whole.
        if (textWidth > marWidth * 4) {
            int idx = 0;
            while (true) {
                String textStr = sb.toString();
                float rectifyWidth = paint.measureText(textStr);
                // Width is checked before each append, so the kept text can pass 3.9 line widths
                // by one character.
                if (rectifyWidth < marWidth * 3.9f && contentStr.length() > idx) {
                    sb.append(contentStr.substring(idx, idx + 1));
                    idx++;
                } else {
                    break;
                }
            }
            String subAllStr = sb.toString();
            //判断截的字符串是否以省略号结尾
            if (!subAllStr.endsWith("…") && subAllStr.length() > 3) {
                contentStr = subAllStr.substring(0, subAllStr.length() - 3);
                contentStr += "…";
            }
        }
        thisHolder.contentTv.setText(contentStr);
        ImagerLoaderUtil.getInstance(context).displayMyImage(report.userHead, thisHolder.headIv, R.drawable.userhead_portrait);

        // Removing before putting moves this id to the end of the LinkedHashMap's insertion order.
        measure.remove(report.id);
        // The row is measured here with its current content, at the list's width (or the screen
        // width before the list is laid out).
        int rowWidth = parent.getWidth() > 0 ? parent.getWidth() : dm1.widthPixels;
        // An exact width with unspecified height gives the row's full natural height for the
        // content just bound.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(rowWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height2 = convertView.getMeasuredHeight();
        measure.put(report.id, height2);
        //用户头像点击事件
        thisHolder.headIv.setTag(position);
        thisHolder.headIv.setOnClickListener(this);
        return convertView;
    }

    /**
     * contentTv is a ReoprtMeasureTextView, and its Paint is used to measure content for trimming.
     */
    private class ThisHolder {
        TextView nameTv, timeTv, readCountTv, projectname_tx, typeStatusTx, titleTv, executorTx, missionStatusTx;
        ReoprtMeasureTextView contentTv;
        ImageHeadView headIv;
        View pointView, statusView;
    }

    @Override
    public void onClick(View v) {//进入用户的任务汇报列表
        // Acts only on avatar taps for reports with a positive userinfoId. Other taps do nothing.
        if (v.getId() == R.id.iv_head && list.get((int) v.getTag()).userinfoId > 0) {
            Intent intent = new Intent(context, ReportUserInfoActivity.class);
            intent.putExtra("title", list.get((int) v.getTag()).userName);
            intent.putExtra("userId", list.get((int) v.getTag()).userinfoId);
            intent.putExtra("isRegular", list.get((int) v.getTag()).isRegular);
            intent.putExtra("projectId", list.get((int) v.getTag()).projectId);
            intent.putExtra("projectName", list.get((int) v.getTag()).projectNameStr);
            context.startActivity(intent);
        }
    }
}
