/*
 * Binds each rectification notice in a list to a row. A row shows the stage name and mark date,
 * plus a type label whose prefix depends on the app pack type. It also has a coloured state badge
 * chosen by newstate and an optional e-signature badge chosen by esignStatus. Colours, backgrounds
 * and visibility are set on every bind, so a recycled row shows only the current item's look.
 * Items whose state is 4 get a different row background.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.util.List;

public class RectificationAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectAcceptanceBean> datas;
    private LayoutInflater mInflater;

    public RectificationAdapter(Context context, List<ProjectAcceptanceBean> datas) {
        this.context = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // datas must be non-null; there is no null check here.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_rectification_item, null);
            viewHolder = new ViewHolder();
            viewHolder.stageName = convertView.findViewById(R.id.stage_name);
            viewHolder.acceptanceDate = convertView.findViewById(R.id.acceptance_date);
            viewHolder.acceptanceTime = convertView.findViewById(R.id.acceptance_time);
            viewHolder.acceptanceState =  convertView.findViewById(R.id.acceptance_state);
            viewHolder.contractESign =  convertView.findViewById(R.id.contractesign_info);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.stageName.setText(datas.get(position).name);
        viewHolder.acceptanceDate.setText(datas.get(position).markDate);
        // Pack type 13 labels the field "项目类型：" (project type); every other pack type uses "类型：".
        if (ProjectDisUtils.getAppPackType()==13){
            viewHolder.acceptanceTime.setText("项目类型："+datas.get(position).typeStr);
        }else{
            viewHolder.acceptanceTime.setText("类型："+datas.get(position).typeStr);
        }
        // The padding spaces keep the text off the edges of the badge's drawable background.
        viewHolder.acceptanceState.setText(" "+datas.get(position).newstateStr+" ");
        // States 0 to 5 each set a text colour and a background. Any other value sets neither, so
        // the badge keeps whatever the view already had.
        if (datas.get(position).newstate==0){//未整改
            viewHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.acceptanceState.setBackgroundResource(R.drawable.munifameblue);
        }else if (datas.get(position).newstate==1){//整改不通过
            viewHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
        }else if (datas.get(position).newstate==2){//整改中
            viewHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            viewHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
        }else if (datas.get(position).newstate==3){//已整改
            viewHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
        }else if (datas.get(position).newstate==4){//已完成(未确认)
            viewHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse33));
            viewHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
        }else if (datas.get(position).newstate==5){//已驳回
            viewHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
        }
        // This is checked apart from the badge chain. Both branches set a background because rows
        // are reused.
        if (datas.get(position).newstate==4){//已完成(未确认)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_white));
        }
        // The text is set even when the badge ends up hidden.
        viewHolder.contractESign.setText(" "+datas.get(position).esignStatusStr+" ");// 根据是否需要显示电子签标志
        // isShowesign 1 shows the badge: status 0 is gray, 1 is yellow and 2 is red. Otherwise
        // INVISIBLE hides it but keeps its space in the row layout.
        if (datas.get(position).isShowesign==1){
            if (datas.get(position).esignStatus==0){
                viewHolder.contractESign.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                viewHolder.contractESign.setBackgroundResource(R.drawable.munifamegray_linght);
            }else if (datas.get(position).esignStatus==1){
                viewHolder.contractESign.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.contractESign.setBackgroundResource(R.drawable.munifameyellow);
            }else if (datas.get(position).esignStatus==2){
                viewHolder.contractESign.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.contractESign.setBackgroundResource(R.drawable.munifamered);
            }
            viewHolder.contractESign.setVisibility(View.VISIBLE);
        }else{
            viewHolder.contractESign.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    class ViewHolder{
        TextView stageName;// 阶段名称
        TextView acceptanceDate;// 验收日期
        TextView acceptanceTime;// 节点分类
        TextView acceptanceState;// 验收状态
        TextView contractESign;// 工程合同电子签
    }
}
