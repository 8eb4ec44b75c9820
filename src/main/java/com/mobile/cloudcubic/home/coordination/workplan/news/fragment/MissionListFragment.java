/*
 * Shows a pageable list of work tasks from the tasklist action, loaded first by executeLoad rather
 * than onCreate. Requests use the base class's paged GET helper. onSuccess replaces (page 1) or
 * appends rows in reportsInfoList, the list instance the inner adapter renders. A search arrives
 * over EventBus, and its keyword is kept in searchKeyword so pull-up pages through the search
 * results. Pull-down and executeLoad clear the keyword, and onFailure rolls back a failed pull-up
 * page.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.ReportsInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own refresh, click and item-click listener and as the callback for each request,
 * so plain, search and paging responses all go through onSuccess or onFailure.
 */
public class MissionListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {
     private String TAG="MissionListFragment";
    /**
     * Replaced in onCreate before the adapter is built, so the fragment and the adapter share that
     * one instance afterwards.
     */
    private List<ReportsInfo> reportsInfoList=new ArrayList<>();
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private MissionListAdapter mAdapter;
    //无内容提示语
    private TextView nocontent_tx;
    //无内容提示区域
    private RelativeLayout nocontent_img;
    //添加按钮
    private Button nocontent_btn;
    /**
     * 1-based page: set to 1 by search and pull-down, raised before a pull-up request and lowered
     * again when that request fails.
     */
    private  int pageIndex=1;
    /**
     * Suffix placed right after the tasklist action on pull-up; empty means the plain list.
     */
    private String searchKeyword="";
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh list is created before the adapter is constructed with it, so a rebuilt view
        // starts empty and the adapter holds the new instance.
        reportsInfoList=new ArrayList<>();
        // Registered before the view is built and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        listView = (ListViewScroll)view.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled; they map to onPullDownToRefresh and onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mAdapter=new MissionListAdapter(reportsInfoList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        //无内容提示
        nocontent_tx=(TextView)view.findViewById(R.id.nocontent_tx);
        nocontent_btn=(Button)view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img=(RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // Full screen width by 58% of screen height; e.g. 1280 pixels tall gives 1280 * 0.58 =
        // 742.4, which the int cast truncates to 742.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()),
                (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The add button is hidden, so only the message shows when the list is empty.
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作任务噢");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Opens the add-task screen with no extras.
        switch (v.getId()){
            case R.id.nocontent_btn:
                startActivity(new Intent(getActivity(), AddMissionActivity.class));
                break;
        }
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        searchKeyword="";
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist", pageIndex, Config.pageSize,
                357, this);
    }

    /**
     * Event handler for search. Only index 3 belongs to this list. The keyword is appended
     * unencoded right after "tasklist", so it must bring its own separators. The keyword is kept
     * for pull-up, while pull-down returns to the plain task list.
     */
    public void onEventMainThread(Bundle bundle){
        if(bundle == null){
            return;
        }
        if ( bundle.getInt("index") == 3) {
            pageIndex = 1;
            searchKeyword = bundle.getString("keyword");
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist" + bundle.getString("keyword"), pageIndex, Config.pageSize,
                    357, MissionListFragment.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        Log.e(TAG, "onSuccess: " + result);
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and leaves the rows and pageIndex
        // unchanged.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), json.getString("msg"));
            return;
        }
        // Page 1 replaces the list; any later page appends to what is already shown.
        if (pageIndex == 1) {
            reportsInfoList.clear();
        }
        JSONObject data = JSON.parseObject(result).getJSONObject("data");
        JSONArray arr = JSON.parseArray(data.getString("rows"));
        // Task rows also carry title and begin and end times, which the adapter shows as a range.
        for (int i = 0; i < arr.size(); i++) {
            JSONObject item = (JSONObject) arr.get(i);
            ReportsInfo reportsInfo = new ReportsInfo();
            reportsInfo.id = item.getIntValue("id");
            reportsInfo.userName = item.getString("username");
            reportsInfo.headUrl = item.getString("avatars");
            reportsInfo.createTime = item.getString("createTime");
            reportsInfo.beginTime = item.getString("beginTime");
            reportsInfo.endTime = item.getString("endTime");
            reportsInfo.title = item.getString("title");
            reportsInfo.content = item.getString("content");
            reportsInfo.type = item.getIntValue("type");
            reportsInfo.ifRead = item.getIntValue("ifRead");
            reportsInfo.status = item.getIntValue("status");
            reportsInfoList.add(reportsInfo);
        }
        mAdapter.notifyDataSetChanged();
        // Uses the whole list's size, so only an empty first page switches to the empty state.
        if (reportsInfoList.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        if (pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(),DailyDetailsActivity.class).putExtra("id",reportsInfoList.get(position).id)
                .putExtra("typeId",reportsInfoList.get(position).type));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex=1;
        searchKeyword="";
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist", pageIndex, Config.pageSize,
                357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist" + searchKeyword, pageIndex, Config.pageSize,
                357, this);
    }

    /**
     * Binds task rows to the mission item layout, caching child views in a holder stored in each
     * row's tag.
     */
    private class MissionListAdapter extends BaseAdapter{
        private List<ReportsInfo> mineInfoList;
        public MissionListAdapter(List<ReportsInfo> mineInfoList){
            this.mineInfoList=mineInfoList;
        }
        @Override
        public int getCount() {
            return reportsInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Looks up child views only when inflating a new row; recycled rows reuse the tagged
         * holder, so every field below is set again on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderMission viewHolderMission=null;
            if(convertView==null){
                convertView=getItemView(R.layout.home_workplan_coordination_news_mission_item);
                viewHolderMission=new ViewHolderMission();
                viewHolderMission.tv_more=(ImageView) convertView.findViewById(R.id.tv_more);
                viewHolderMission.tv_read_status=(TextView) convertView.findViewById(R.id.tv_read_status);
                viewHolderMission.tv_name=(TextView) convertView.findViewById(R.id.tv_nickName);
                viewHolderMission.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
                viewHolderMission.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
                viewHolderMission.tv_class=(TextView) convertView.findViewById(R.id.tv_class);
                viewHolderMission.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
                viewHolderMission.tv_mission_title=(TextView) convertView.findViewById(R.id.tv_mission_title);
                viewHolderMission.tv_view_counts=(TextView) convertView.findViewById(R.id.tv_viewCounts);
                viewHolderMission.tv_mission_start_time=(TextView) convertView.findViewById(R.id.tv_mission_start_time);
                convertView.setTag(viewHolderMission);
            }else{
                viewHolderMission=(ViewHolderMission)convertView.getTag();
            }
            // Draft status 0 takes precedence over ifRead; otherwise ifRead 0 shows the blue
            // unread badge and any other value the grey read badge.
            if (mineInfoList.get(position).status == 0) {
                viewHolderMission.tv_read_status.setText("草稿");
                viewHolderMission.tv_read_status.setTextColor(viewHolderMission.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                viewHolderMission.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (mineInfoList.get(position).ifRead == 0) {
                viewHolderMission.tv_read_status.setText("未读");
                viewHolderMission.tv_read_status.setTextColor(viewHolderMission.tv_read_status.getResources().getColor(R.color.white));
                viewHolderMission.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
            } else {
                viewHolderMission.tv_read_status.setText("已读");
                viewHolderMission.tv_read_status.setTextColor(viewHolderMission.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                viewHolderMission.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            }
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, viewHolderMission.iv_head, R.drawable.userhead_portrait);
            // The view-count field is made INVISIBLE so it still takes up its space in the layout,
            // while the more icon is GONE and takes none.
            viewHolderMission.tv_view_counts.setVisibility(View.INVISIBLE);
            viewHolderMission.tv_more.setVisibility(View.GONE);
            viewHolderMission.tv_mission_title.setText(mineInfoList.get(position).title);
            viewHolderMission.tv_name.setText(mineInfoList.get(position).userName);
            viewHolderMission.tv_mission_title.setText("任务标题："+mineInfoList.get(position).title);
            viewHolderMission.tv_time.setText("发表于：" + mineInfoList.get(position).createTime);
            viewHolderMission.tv_content.setText("任务内容："+mineInfoList.get(position).content);
            // Shows the range as begin, a spaced dash, then end, using the server strings
            // unchanged.
            viewHolderMission.tv_mission_start_time.setText("起止时间："+mineInfoList.get(position).beginTime+" - "+mineInfoList.get(position).endTime);
            return convertView;
        }
    }
    /**
     * Inflates with no parent, returning the layout's root detached for the adapter to use as a
     * row.
     */
    private View getItemView(int id) {
        return LayoutInflater.from(getContext()).inflate(id, null);
    }
    /**
     * Caches a task row's child views so each is looked up once per inflated row.
     */
    private class ViewHolderMission{
        TextView tv_name,tv_time,tv_class,tv_content,tv_view_counts,tv_mission_title,tv_mission_start_time,tv_read_status;
        ImageView iv_head,tv_more;
    }
}
