/*
 * Shows, one page at a time, the project nodes that a given delay affects, with each node's before
 * and after start and end dates and day counts. onCreate reads delayId, projectId and cspId from
 * the launching Intent. init wires the pull-to-refresh view so that pull-down reloads page 1 and
 * pull-up asks for the next page, and both call getData, which posts the three ids with the page
 * index. The refresh handlers, onSuccess and onFailure all share pageIndex and mList: page 1
 * replaces the rows, later pages append to them, and a failed page rolls the index back. Tapping a
 * row opens that node's progress details.
 */
package com.mobile.cloudcubic.home.project.dynamic.delay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目动态 查看延期--影响的工程节点
 */
public class SeeDelayNodeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Sent unchanged with every request. It is 0 when the Intent has no "cspId" extra, as are
     * delayId and projectId.
     */
    private int cspId;
    private int delayId;
    private int projectId;
    /**
     * 1-based page number sent to the server. It is raised before a pull-up request and lowered
     * again if that page fails, so the next pull-up asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * This same list instance is handed to the adapter and never reassigned, so changing it and
     * then calling notifyDataSetChanged is enough to update the rows.
     */
    private ArrayList<DelayNode> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private AreaMaterialAdapter mAdapter;

    @Override
    protected String setTitleString() {
        return "影响的工程节点";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        delayId=getIntent().getIntExtra("delayId",0);
        projectId=getIntent().getIntExtra("projectId",0);
        cspId=getIntent().getIntExtra("cspId",0);
        init();
    }

    private void init() {
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pulltorefreshscrollview_area_material);
        ListViewScroll mListScroll=(ListViewScroll)findViewById(R.id.listviewscroll_area_material_view);
        mListScroll.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(mListScroll,this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes onSuccess clear the old rows before adding the new ones.
                pageIndex=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        mAdapter=new AreaMaterialAdapter(this,mList);
        mListScroll.setAdapter(mAdapter);
        // The first load requests page 1, so onSuccess clears the still empty list.
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SinglePlanOrNodeProgressDetailsActivity.class);
        intent.putExtra("projectId", projectId);
        // The row's own cspId is passed on here, not the activity's cspId. The position indexes
        // mList directly because the adapter's getItem returns null.
        intent.putExtra("cspId", mList.get(position).cspId);
        intent.putExtra("type",1);
        startActivity(intent);
        overridePendingTransition(R.anim.window_enter, R.anim.window_exit);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_delay_seedelaynode_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void getData(){
        // Both onSuccess and onFailure hide this dialog again.
        setLoadingDiaLog(true);
        // Posts the current page number and Config.pageSize along with the three ids. Passing this
        // as the listener routes the reply to onSuccess or onFailure below.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Delay/influencenodebydetail", pageIndex, Config.pageSize, 355, mapParameter(
                put("cspId", cspId),
                put("projectId", projectId),
                put("delayId", delayId)), this);
    }

    @Override
    public void onSuccess(String result, int netCode) {
        setLoadingDiaLog(false);
        // This runs on both the success and the error path, so the pull indicator always stops.
        mScrollView.onRefreshComplete();
        // The list is cleared before the status check, so a page-1 reply that reports an error
        // leaves the list empty.
        if(pageIndex==1){
            mList.clear();
        }
        JSONObject json= Utils.jsonIsTrue(result);
        if(json.getIntValue("status")==200){
            JSONArray array=  JSONArray.parseArray(JSON.parseObject(result).getString("data"));
            if(array!=null&&array.size()>0){
                for(int i=0;i<array.size();i++){
                    // Each element is serialized again and parsed as an object. fastjson's
                    // getIntValue yields 0 for a missing key and getString yields null.
                    JSONObject items= JSON.parseObject( array.get(i).toString());
                    DelayNode data=new DelayNode();
                    data.cspId=items.getIntValue("cspId");
                    data.cspName=items.getString("cspName");
                    data.afterStartTime=items.getString("afterStartTime");
                    data.afterEndTime=items.getString("afterEndTime");
                    data.afterDay=items.getIntValue("afterDay");
                    data.beforeStartTime=items.getString("beforeStartTime");
                    data.beforeEndTime=items.getString("beforeEndTime");
                    data.beforeDay=items.getIntValue("beforeDay");
                    data.status=items.getIntValue("status");
                    data.statusColor=items.getString("statusColor");
                    mList.add(data);
                }
            }
            // An empty or null data array adds nothing, but the rows are still refreshed.
            mAdapter.notifyDataSetChanged();
        }else{
            // Undoes the increment from onPullUpToRefresh. Page 1 is never lowered.
            if(pageIndex>1){
                pageIndex--;
            }
            // Needed because the list may have been cleared above for page 1.
            mAdapter.notifyDataSetChanged();
            DialogBox.alert(this,json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this,error);
        // Same rollback as on an error reply. Unlike that path, the list is not cleared here, so a
        // failed page-1 reload keeps the old rows.
        if(pageIndex>1){
            pageIndex--;
        }
    }

    /**
     * One affected node. The before* values fill the first date group of a row and the after*
     * values fill the second.
     */
    private class DelayNode{
        public int cspId;
        public String cspName;
        public String afterStartTime;
        public String afterEndTime;
        public int afterDay;
        public String beforeStartTime;
        public String beforeEndTime;
        public int beforeDay;
        public int status;
        public String statusColor;
    }

    /**
     * Reads the activity's shared list by position. getItem and getItemId return placeholders, so
     * callers index the list themselves.
     */
    class AreaMaterialAdapter extends BaseAdapter {
        private List<DelayNode> mList;
        private LayoutInflater mInflater;
        public AreaMaterialAdapter(Context mContext, List<DelayNode> mList) {
            this.mList=mList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return  mList == null ? 0 :  mList.size();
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
            ViewHolder holder;
            // View-holder pattern: child views are looked up once per inflated row and reused when
            // Android recycles the row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_delay_seedelaynode_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.order_name);
                holder.status = (TextView) convertView.findViewById(R.id.order_status);

                holder.time1 = (TextView) convertView.findViewById(R.id.time1_tx);
                holder.time2 = (TextView) convertView.findViewById(R.id.time2_tx);
                holder.day1 = (TextView) convertView.findViewById(R.id.day1_tx);
                holder.time3 = (TextView) convertView.findViewById(R.id.time3_tx);
                holder.time4 = (TextView) convertView.findViewById(R.id.time4_tx);
                holder.day2 = (TextView) convertView.findViewById(R.id.day2_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.status.setVisibility(View.VISIBLE);
            // The shape is set again on every bind and then mutated, so recoloring one recycled
            // row does not change other views that share the drawable's state.
            holder.status.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable drawable = (GradientDrawable) holder.status.getBackground().mutate();
                // 0 is a fully transparent fill, so only the 1-pixel stroke and the text carry the
                // status color.
                drawable.setColor(0);
                // Accepts the color with or without a leading '#': for example "FF8800" becomes
                // "#FF8800". A null or unparseable value throws, is caught, and leaves the default
                // colors.
                if(mList.get(position).statusColor.contains("#")){
                    drawable.setStroke(1, Color.parseColor(mList.get(position).statusColor));
                    holder.status.setTextColor(Color.parseColor(mList.get(position).statusColor));
                }else{
                    drawable.setStroke(1, Color.parseColor("#"+mList.get(position).statusColor));
                    holder.status.setTextColor(Color.parseColor("#"+mList.get(position).statusColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Status codes 0, 2 and 1 map to not started, in progress and finished.
            if(mList.get(position).status==0){
                holder.status.setText(" 未开工 ");
            }else if(mList.get(position).status==2){
                holder.status.setText(" 施工中 ");
            }else if(mList.get(position).status==1){
                holder.status.setText(" 已完工 ");
            }
            holder.name.setText(mList.get(position).cspName);

            holder.time1.setText(mList.get(position).beforeStartTime);
            holder.time2.setText(mList.get(position).beforeEndTime);
            // Appends the day unit, so a value of 5 shows as "5天".
            holder.day1.setText(mList.get(position).beforeDay+"天");
            holder.time3.setText(mList.get(position).afterStartTime);
            holder.time4.setText(mList.get(position).afterEndTime);
            holder.day2.setText(mList.get(position).afterDay+"天");
            return convertView;
        }
        class ViewHolder {
            TextView name;
            TextView status;
            TextView time1;
            TextView time2;
            TextView day1;
            TextView time3;
            TextView time4;
            TextView day2;
        }
    }
}
