/*
 * Shows one pageable list of work reports whose kind comes from the "class" fragment argument.
 * That value picks the label that is displayed and the action appended to the shared handler path.
 * Every request goes through the base class's paged GET helper with pageIndex. onSuccess either
 * replaces (page 1) or appends rows in reportsInfoList, which the inner adapter renders directly.
 * Pull-down returns to page 1 of the plain action, pull-up advances the page on whatever url is
 * current, and onFailure rolls a failed advance back. Search events arrive over EventBus,
 * registered in onCreate and unregistered in onDestroy.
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
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity;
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
 * Acts as its own refresh, item-click and click listener, and is passed as the callback to every
 * _Volley call, so responses from plain loads, searches and paging all arrive at the same
 * onSuccess and onFailure.
 */
public class DailyListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener,View.OnClickListener{
    private String TAG="DailyListFragment";
    /**
     * Kind label set in onCreate from the class argument; it fills the empty-state message, each
     * row's class label and the "class" extra sent to the add screen, and stays null if the
     * argument matches none of the three cases.
     */
    private String title;
    /**
     * The same instance is handed to listAdapter, so clearing or appending here and then calling
     * notifyDataSetChanged is how the list view updates.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private ReportListAdapter listAdapter;
    /**
     * 1-based page of the current query: reset to 1 by pull-down or search, incremented before a
     * pull-up request, and decremented again if that request fails.
     */
    private int pageIndex=1;
    /**
     * Request path without paging, either urlHead plus the class action or that plus a search
     * keyword; pull-ups reuse whatever it holds.
     */
    private String url;
    //无内容提示语
    private TextView nocontent_tx;
    //无内容提示区域
    private RelativeLayout nocontent_img;
    //添加按钮
    private Button nocontent_btn;
    /**
     * Raw "class" argument; it is appended to urlHead as the action and decides whether onCreate
     * or executeLoad issues the first request. Empty until onCreate runs.
     */
    private String getClass="";
    /**
     * Ends in "action=" so the class value, optionally followed by a search string, can be
     * concatenated directly.
     */
    private String urlHead="/mobileHandle/myproject/calenderprogramme.ashx?action=";
    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first because the title, the url and whether to load immediately all depend on it.
        getClass = getArguments().getString("class");
        switch (getClass){
            case "dailylist":
                title="日报";
                break;
            case "weeklylist":
                title="周报";
                break;
            case "monthlylist":
                title="月报";
                break;
        }
        View view = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        // Registration lasts until onDestroy, so search events keep arriving while the fragment
        // exists.
        EventBus.getDefault().register(this);
        listView = (ListViewScroll)view.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        listAdapter=new ReportListAdapter(reportsInfoList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        //无内容提示
        nocontent_tx=(TextView)view.findViewById(R.id.nocontent_tx);
        nocontent_btn=(Button)view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img=(RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // Sizes the empty-state area to full screen width and 58% of screen height; e.g. a
        // 1920-pixel-tall screen gives 1920 * 0.58 = 1113.6, truncated by the int cast to 1113.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()),
                (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // With the add button hidden, the empty state shows only the message.
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作" + title + "噢");


        url=urlHead+getClass;
        // Only the daily list requests its first page here; weekly and monthly lists wait for
        // executeLoad, which in turn skips dailylist so the daily first page is not requested from
        // both places.
        if(getClass.equals("dailylist")){
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,
                    357, this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nocontent_btn:
                Intent intent=new Intent(getActivity(), AddReportDailyActivity.class);
                intent.putExtra("class",title);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void executeLoad() {
        if(getClass.equals("")){
            return;
        }else if(!getClass.equals("dailylist")){
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,
                    357, this);
        }
    }

    /**
     * Event handler for search. Only index 0 is taken as this list's, and only the dailylist
     * instance then queries dailylist. The keyword is appended as-is right after the
     * action value, so it must carry its own separators. The search URL is kept in url, so later
     * pull-ups page through the search results; a pull-down goes back to the plain list.
     */
    public void onEventMainThread(Bundle bundle){
        if(bundle == null){
            return;
        }
        if ( bundle.getInt("index") == 0 && "dailylist".equals(getClass)) {
            pageIndex = 1;
            url = urlHead + "dailylist" + bundle.getString("keyword");
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,
                    357, DailyListFragment.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        Log.e(TAG, "onSuccess: "+result );
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and leaves both the list and
        // pageIndex unchanged.
        if(json.getIntValue("status")!=200){
            DialogBox.alert(getActivity(),json.getString("msg"));
            return;
        }
        // Page 1 means a fresh list (first load, pull-down or search), so old rows are dropped;
        // later pages append, e.g. page 2 after 10 rows ends with those 10 plus the new ones.
        if(pageIndex==1){
            reportsInfoList.clear();
        }
        JSONObject data = JSON.parseObject(result).getJSONObject("data");
        // Rows sit under data.rows; each becomes one ReportsInfo carrying what the adapter shows
        // and what item clicks pass on.
        JSONArray arr=JSON.parseArray(data.getString("rows"));
        for (int i = 0; i<arr.size(); i++){
            JSONObject item=(JSONObject)arr.get(i);
            ReportsInfo reportsInfo=new ReportsInfo();
            reportsInfo.userName=item.getString("username");
            reportsInfo.headUrl=item.getString("avatars");
            reportsInfo.createTime=item.getString("createTime");
            reportsInfo.id=item.getInteger("id");
            reportsInfo.content=item.getString("content");
            reportsInfo.type=item.getIntValue("type");
            reportsInfo.ifRead=item.getIntValue("ifRead");
            reportsInfo.status=item.getIntValue("status");
            reportsInfo.completedWork=item.getString("completedWork");
            reportsInfoList.add(reportsInfo);
        }
        listAdapter.notifyDataSetChanged();
        // Judged on the whole list, so an empty later page keeps the existing rows visible and
        // only an empty first page shows the empty state.
        if(reportsInfoList.size()==0){
            nocontent_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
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
        url=urlHead+getClass;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,
                357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize,
                357, this);
    }

    /**
     * Binds ReportsInfo rows to the daily item layout, reusing row views through a ViewHolder
     * stored in each view's tag.
     */
    private class ReportListAdapter extends BaseAdapter{
        private List<ReportsInfo> reportInfos;
         public ReportListAdapter(List<ReportsInfo> reportInfos){
             this.reportInfos=reportInfos;
         }

        @Override
        public int getCount() {
            return reportInfos.size();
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
         * Inflates and looks up child views only when convertView is null; recycled rows reuse the
         * holder from their tag, so every field below is set on each call to avoid showing a
         * previous row's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            if(convertView==null){
                convertView= LayoutInflater.from(getContext())
                        .inflate(R.layout.home_workplan_coordination_news_daily_item,null);
                viewHolder=new ViewHolder();
                viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_nickName);
                viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                viewHolder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.tv_class=(TextView) convertView.findViewById(R.id.tv_class);
                viewHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_todayComplete);
                viewHolder.tv_read_status=(TextView) convertView.findViewById(R.id.tv_read_status);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // Status 0 takes precedence: a draft shows the grey draft badge whatever ifRead is.
            // Otherwise ifRead 0 gives the blue unread badge and any other value the grey read
            // badge; e.g. status 1 with ifRead 0 shows unread.
            if (reportInfos.get(position).status == 0) {
                viewHolder.tv_read_status.setText("草稿");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (reportInfos.get(position).ifRead == 0) {
                viewHolder.tv_read_status.setText("未读");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.white));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
            } else {
                viewHolder.tv_read_status.setText("已读");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            }
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, viewHolder.iv_head, R.drawable.userhead_portrait);
            viewHolder.tv_class.setText(title);
            viewHolder.tv_name.setText(reportInfos.get(position).userName);
            viewHolder.tv_time.setText("发表于："+reportInfos.get(position).createTime);
            String completeWork="";
            // Types 1, 2 and 3 pick the today, this-week and this-month prefix for completed work;
            // any other type leaves the prefix empty so completedWork appears alone.
            switch (reportsInfoList.get(position).type){
                case 1:
                    completeWork="今日完成工作：";
                    break;
                case 2:
                    completeWork="本周完成工作：";
                    break;
                case 3:
                    completeWork="本月完成工作：";
                    break;
            }
            viewHolder.tv_content.setText(completeWork+reportInfos.get(position).completedWork);
            return convertView;
        }
        /**
         * Caches the row's child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        private class ViewHolder{
            TextView tv_name,tv_time,tv_class,tv_content,tv_read_status;
            ImageView iv_head;
        }
    }
}
